/*
 * Stand-in for the Parse push SDK's ParseInstallation: the installation id is a random id made
 * on the first call and kept on the device, so it stays the same across starts.
 */
package com.parse;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class ParseInstallation {
	private final String installationId;

	private ParseInstallation(String installationId) {
		this.installationId = installationId;
	}

	public static ParseInstallation getCurrentInstallation() {
		SharedPreferences prefs = Parse.context.getSharedPreferences("com.parse", Context.MODE_PRIVATE);
		String id = prefs.getString("installationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("installationId", id).commit();
		}
		return new ParseInstallation(id);
	}

	public String getInstallationId() {
		return installationId;
	}
}
