/*
 * Stand-in for the Parse push SDK's PushService: it remembers the activity that a push would
 * open. No push ever arrives.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {
	static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		// The context goes unused here, while the Parse SDK uses it to set up its push service.
		defaultPushCallback = cls;
	}
}
