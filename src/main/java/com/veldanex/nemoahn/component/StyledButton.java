/*
 * Button whose look is chosen by a string attribute in XML. The attribute-taking constructors read
 * the Custom styleable and, for five known names, set the text colour and a background drawable.
 * Views built from code only run the empty initialize step, so they keep the default button style.
 */
package com.veldanex.nemoahn.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldanex.nemoahn.R;

public class StyledButton extends Button {



	public StyledButton(Context context) {
        super(context);
        initialize();
    }

    public StyledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        applyAttributes(context, attrs);
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        applyAttributes(context, attrs);
    }
    
    private void initialize() {
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Custom);
        int indexCount = a.getIndexCount();
        // getIndexCount and getIndex visit only the attributes actually set on this view, so unset
        // attributes of the styleable are skipped.
        for(int i=0; i<indexCount; i++) {
            int index = a.getIndex(i);
            switch (index) {  

               // "color" attribute of the Custom styleable
               case 1:  

               {  
                 String color = a.getString(index);  
                 // Names are matched ignoring case, so "Pink" and "pink" pick the same drawable. A
                 // value outside the five listed names leaves the button unchanged.
                 if(color.equalsIgnoreCase("round")) {
                	 setTextColor(Color.WHITE);
                	 this.setBackgroundResource(R.drawable.btn_round);
                 } else if(color.equalsIgnoreCase("pink")) {
                	 setTextColor(Color.WHITE);
                	 this.setBackgroundResource(R.drawable.btn_pink);
                 } else if(color.equalsIgnoreCase("green")) {
                	 setTextColor(Color.WHITE);
                	 this.setBackgroundResource(R.drawable.btn_green);
                 } else if(color.equalsIgnoreCase("red")) {
                	 setTextColor(Color.WHITE);
                	 this.setBackgroundResource(R.drawable.btn_red);
                 } else if(color.equalsIgnoreCase("link")) {
                	 setTextColor(Color.BLACK);
                	 this.setBackgroundResource(R.drawable.btn_link);
                	 // The link style ORs in the underline flag, so any paint flags already set
                	 // are kept.
                	 this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                 }
                  
             }
            } 

        }
    }

}
