/*
 * Gives true only when the system reports an active network that is connected at this moment. A
 * missing service or any exception counts as offline.
 */
package com.RenreRex.RenreRexApp.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether an active network is connected now. */
public class NetworkConnection {

	public boolean isOnline(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo() gives null, which yields false here.
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
