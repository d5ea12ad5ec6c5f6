/*
 * Shows the splash layout and waits two seconds on a background thread, then routes by whether a
 * user_id is stored. If none is stored, it starts MessageService and opens WelcomeActivity;
 * otherwise it opens HomeScreen. Either way the splash finishes, so back does not return to it.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.RenreRex.RenreRexMobileApp.R;

public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash); 
		
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					String registrationId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "");
					
					// The empty default means no user_id was ever saved.
					if (registrationId.equalsIgnoreCase(""))
					{
						startService(new Intent(Splash.this,MessageService.class));
						startActivity(new Intent(Splash.this, WelcomeActivity.class));
						finish();   
					}else
					{
						startActivity(new Intent(Splash.this,HomeScreen.class));
						finish(); 
					}
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		}).start();
	}
}
