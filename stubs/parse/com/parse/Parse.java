/*
 * Stand-in for the Parse push SDK, whose served versions lack PushService.setDefaultPushCallback.
 * It holds only what the app calls; it talks to no server and delivers no pushes.
 */
package com.parse;

import android.content.Context;

public class Parse {
	static Context context;

	public static void initialize(Context context, String applicationId, String clientKey) {
		// The application id and client key are ignored here, while the Parse SDK uses them to
		// reach its server.
		Parse.context = context.getApplicationContext();
	}
}
