package com.RenreRex.RenreRexApp.utility;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	
	public static Typeface getTextFont(Context mContext){
		Typeface myFace = Typeface.createFromAsset(mContext.getAssets(), "Raleway-Regular_0.ttf");
		return myFace;
	}
	
	public static Typeface getTextBoldFont(Context mContext){
		Typeface myFace = Typeface.createFromAsset(mContext.getAssets(), "Raleway-Bold_0.ttf");
		return myFace;
	}
	
	public static Typeface getNumberFont(Context mContext){
		Typeface myFace = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		return myFace;
	}
	
	public static Typeface getNumberBoldFont(Context mContext){
		Typeface myFace = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Bold.ttf");
		return myFace;
	}


}
