/*
 * Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not served
 * here): a menu inflated from a layout that toggle() shows beside the activity's content, which
 * moves aside, and hides again. No drag gestures and no animation: the menu opens and closes at
 * once, so the touch mode and fade degree are taken and ignored.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout _above;
	private final LinearLayout _behind;
	private final View _shadow;
	private View _menu;
	private int _mode = LEFT;
	private int _behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		_above = new FrameLayout(activity);
		addView(_above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The menu lies over the content's freed side, with the shadow on its inner edge.
		_behind = new LinearLayout(activity);
		_behind.setOrientation(LinearLayout.HORIZONTAL);
		_behind.setVisibility(GONE);
		_shadow = new View(activity);
		_behind.addView(_shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(_behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		_mode = mode;
		layoutBehind();
	}

	public void setShadowWidthRes(int resId) {
		_shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setShadowDrawable(int resId) {
		_shadow.setBackgroundResource(resId);
	}

	/** The width of content left in view beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		_behindOffset = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	/** Moves the activity's content into this view (the app's slide style is SLIDING_CONTENT). */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content view's children are always moved, while the
		// library's SLIDING_WINDOW moves the window's decor child instead.
		ViewGroup host = (ViewGroup) activity.findViewById(android.R.id.content);
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			_above.addView(child);
		}
		host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		if (_menu != null) {
			_behind.removeView(_menu);
		}
		_menu = LayoutInflater.from(getContext()).inflate(layoutResId, _behind, false);
		_behind.addView(_menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		layoutBehind();
	}

	public View getMenu() {
		return _menu;
	}

	private boolean isMenuShowing() {
		return _behind.getVisibility() == VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			_behind.setVisibility(GONE);
			_above.setTranslationX(0);
		} else {
			_behind.setVisibility(VISIBLE);
			int menuWidth = Math.max(0, getWidth() - _behindOffset);
			_above.setTranslationX(_mode == RIGHT ? -menuWidth : menuWidth);
		}
	}

	/** Keeps the menu (and its shadow) on the chosen side, leaving the behind offset free. */
	private void layoutBehind() {
		LayoutParams params = (LayoutParams) _behind.getLayoutParams();
		int shadowWidth = _shadow.getLayoutParams().width;
		int margin = Math.max(0, _behindOffset - shadowWidth);
		_behind.removeView(_shadow);
		if (_mode == RIGHT) {
			params.leftMargin = margin;
			params.rightMargin = 0;
			_behind.addView(_shadow, 0);
		} else {
			params.leftMargin = 0;
			params.rightMargin = margin;
			_behind.addView(_shadow);
		}
		_behind.setLayoutParams(params);
	}
}
