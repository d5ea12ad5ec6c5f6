/*
 * Runs once per process, before any activity starts. It initializes Parse with the app id and
 * client key from string resources, names Splash as the activity to open from a push, and stores
 * this installation's id in the default shared preferences. Any failure while getting or storing
 * the id is printed and ignored, so startup continues.
 */
package com.RenreRex.RenreRexApp;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RenreRex.RenreRexMobileApp.R;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

public class RenreRex extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		Parse.initialize(this, getString(R.string.App_Id), getString(R.string.Client_Key));
		
		PushService.setDefaultPushCallback(this,Splash.class);
		
		try {
			ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		    Log.v("regId Parse", installation.getInstallationId());
		    
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext()).edit();
            // Other screens can read the id from the default preferences under "parse_object_id".
            prefs.putString("parse_object_id", installation.getInstallationId());
            // commit writes synchronously on the main thread during startup.
            prefs.commit(); 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	
}
	}
