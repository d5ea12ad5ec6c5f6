/*
 * Stores string and int values in one private SharedPreferences file, which every method reopens
 * on each call. Writes use commit, so they save before returning. A missing string key reads as
 * null and a missing int key reads as 0.
 */
package com.RenreRex.RenreRexApp.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SP {

	public static String getUserValue(Context ctx, String key) {

		SharedPreferences pref = ctx.getSharedPreferences("SP_renreRex",
				Context.MODE_PRIVATE);

		return pref.getString(key, null);
	}

	public static void setUserValue(Context ctx, String key, String value) {

		SharedPreferences pref = ctx.getSharedPreferences("SP_renreRex",
				Context.MODE_PRIVATE);
		pref.edit().putString(key, value).commit();

	}

	public static int getUserIntValue(Context ctx, String key) {

		SharedPreferences pref = ctx.getSharedPreferences("SP_renreRex",
				Context.MODE_PRIVATE);

		return pref.getInt(key, 0);
	}

	public static void setUserIntValue(Context ctx, String key, int value) {

		SharedPreferences pref = ctx.getSharedPreferences("SP_renreRex",
				Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();

	}

	/**
	 * Clears every key in the file and returns the success flag from commit.
	 */
	public static boolean resetUser(Context ctx) {

		SharedPreferences pref = ctx.getSharedPreferences("SP_renreRex",
				Context.MODE_PRIVATE);
		return pref.edit().clear().commit();

	}

}
