/*
 * TextView that loads a bundled font asset in each of its constructors and applies it as the
 * typeface. If the asset cannot be loaded, the stack trace is printed and the view keeps its
 * default typeface.
 */
package com.veldanex.nemoahn.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class JSStyledTextView extends TextView {

    public JSStyledTextView(Context context) {
        super(context);
        initialize();
    }
    
    public JSStyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(context, attrs);
    }
    
    public JSStyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(context, attrs);
    }
    
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) {

    }
    
    private void initialize() {
		try {
			// A new Typeface is created from the asset for every view instance, because nothing is
			// cached between instances.
			Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/HYWULM.TTF");
			setTypeface(typeface);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
}
