/*
 * Hands out one shared instance, created on the first getInstance call, whose getTypeface returns
 * the static font field.
 */
package com.veldanex.nemoahn.control;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontFactory {
	private static Typeface font;
	private static FontFactory _instance=null;
	
	public static FontFactory getInstance(AssetManager assets)
	{
		if(_instance==null)
		{
			_instance = new FontFactory();
		}
		
		return _instance;
	}
	
	public Typeface getTypeface(){
		return font;
	}
	
}
