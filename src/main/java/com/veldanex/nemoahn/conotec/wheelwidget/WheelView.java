/*
 * Custom view that keeps one current index into a WheelAdapter and changes it only through
 * setCurrentItem. Touch drags and callers both go through that method, so every change is reported
 * to the listeners before the view redraws. onMeasure sizes the view from the adapter's longest
 * item and the label. onDraw paints the current item in black with one gray neighbour above and
 * one below.
 */
package com.veldanex.nemoahn.conotec.wheelwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item of its adapter between its neighbours, with an optional
 * label beside it. A vertical drag moves the current item by one for each item height dragged;
 * every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Used only to size the measured height; onDraw always paints exactly three rows.
     */
    private static final int VISIBLE_ITEMS = 3;

    private WheelAdapter adapter;
    private String label;
    private boolean cyclic;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the 20sp text size. It is both the row spacing in onDraw and the drag distance that
     * moves the wheel by one item.
     */
    private final float itemHeight;
    private float lastTouchY;
    /**
     * Drag distance since the last step that has not yet become a whole item. It is positive for
     * upward drags and reset on down and up.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textSize * 2;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets the index without calling the listeners, so a listener never hears about an
        // adapter swap.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item index; a cyclic wheel wraps an index outside the adapter, another one ignores
     * it. Listeners hear of a real change only.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic)
                return;
            // Wraps negative values too. With count 5, -1 gives ((-1 % 5) + 5) % 5 = 4, and 7
            // gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again, including after wrapping, leaves the listeners unnotified
        // and skips the redraw.
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners)
            listener.onChanged(this, old, currentItem);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragging up shows the next items
                dragged += lastTouchY - event.getY();
                lastTouchY = event.getY();
                // The cast truncates toward zero, and only whole steps are taken. A drag of 2.5
                // item heights gives 2 steps and keeps 0.5; -1.5 gives -1 and keeps -0.5, so the
                // remainder carries into the next move.
                int steps = (int) (dragged / itemHeight);
                if (steps != 0) {
                    dragged -= steps * itemHeight;
                    int target = currentItem + steps;
                    if (!cyclic)
                        target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
                    setCurrentItem(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragged = 0;
                return true;
        }
        // Other actions, such as cancel, go to View; dragged is cleared again on the next down.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Counts characters: the adapter's longest item, or 2 with no adapter, plus the label and
        // its separating space. A 3-character range with label "min" gives 3 + 4 = 7.
        int chars = (adapter != null ? adapter.getMaximumLength() : 2) + (label != null ? label.length() + 1 : 0);
        // Adds two characters of padding and uses the width of "0" as the character width, so the
        // 7 above becomes 9 zero-widths.
        int width = (int) (valuePaint.measureText("0") * (chars + 2));
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        float centerX = getWidth() / 2f;
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the text is centred vertically on the view.
        float centerY = getHeight() / 2f - (valuePaint.descent() + valuePaint.ascent()) / 2;
        String value = adapter.getItem(currentItem);
        canvas.drawText(label != null ? value + " " + label : value, centerX, centerY, valuePaint);
        int count = adapter.getItemsCount();
        // Offsets -1 and +1 paint the previous item above and the next below. A cyclic wheel wraps
        // them around. Otherwise an adapter that returns null outside its range leaves that slot
        // blank.
        for (int offset = -1; offset <= 1; offset += 2) {
            int index = currentItem + offset;
            if (cyclic)
                index = ((index % count) + count) % count;
            String text = adapter.getItem(index);
            if (text != null)
                canvas.drawText(text, centerX, centerY + offset * itemHeight, itemPaint);
        }
    }
}
