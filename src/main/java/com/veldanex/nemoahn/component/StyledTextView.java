/*
 * TextView subclass whose constructors call two empty hooks, so it currently draws exactly like a
 * plain TextView. isInEditMode only forwards to the superclass.
 */
package com.veldanex.nemoahn.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyledTextView extends TextView {

    public StyledTextView(Context context) {
        super(context);
        initialize();
    }
    
    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(context, attrs);
    }
    
    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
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
    }
}
