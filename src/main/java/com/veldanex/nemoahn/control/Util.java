/*
 * Converts between density-independent units and pixels using the screen's display metrics.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.util.DisplayMetrics;

public class Util {
	
	public static float convertDipToPixel(Context context, float dipValue){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// densityDpi/160 is the scale factor, so at 480 dpi, 10 dip gives 30 px.
		return dipValue * (metrics.densityDpi / 160f);
	}
	
	public static float convertPixelToDip(Context context, float pixelValue){
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return pixelValue / (metrics.densityDpi / 160f);
	}
		
	/**
	 * Multiplies by density, the same direction as convertDipToPixel, and adds 0.5 before
	 * truncating so positive results round to nearest. For example, 7 at density 1.5 gives 10.5 +
	 * 0.5 = 11.
	 */
	public static int GetDipsFromPixel(Context context, float pixels)
	{
	    // Get the screen's density scale
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}
}
