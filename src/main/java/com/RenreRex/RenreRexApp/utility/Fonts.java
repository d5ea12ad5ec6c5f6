/*
 * Loads typefaces from the app's assets: Raleway for text and Roboto for numbers, each in regular
 * or bold. Every call creates a new Typeface with no caching, so callers should keep and reuse the
 * result.
 */
package com.RenreRex.RenreRexApp.utility;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	
	public static Typeface getTextFont(Context mContext){
		return Typeface.createFromAsset(mContext.getAssets(), "Raleway-Regular_0.ttf");
	}
	
	public static Typeface getTextBoldFont(Context mContext){
		return Typeface.createFromAsset(mContext.getAssets(), "Raleway-Bold_0.ttf");
	}
	
	public static Typeface getNumberFont(Context mContext){
		return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
	}
	
	public static Typeface getNumberBoldFont(Context mContext){
		return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Bold.ttf");
	}


}
