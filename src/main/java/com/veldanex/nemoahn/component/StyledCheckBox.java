/*
 * CheckBox that, in every constructor, sets black text, a custom check drawable and a fixed left
 * padding. The attribute hook does nothing.
 */
package com.veldanex.nemoahn.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.veldanex.nemoahn.R;

public class StyledCheckBox extends CheckBox {

    public StyledCheckBox(Context context) {
        super(context);
        initialize();
    }
    
    public StyledCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(context, attrs);
    }
    
    public StyledCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(context, attrs);
    }
    
    private void initialize() {
    	
    	this.setTextColor(Color.BLACK);
    	this.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox));
    	
    	// The padding is 50 raw pixels and is not scaled for density. It replaces padding from
    	// XML, because it runs after the super constructor has applied the attributes.
    	this.setPadding(50, 0, 0, 0);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) {

    }
}
