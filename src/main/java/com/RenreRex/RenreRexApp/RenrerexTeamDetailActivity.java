/*
 * Shows one team notification: name, date, message text and a profile image, all read from the
 * launching intent's extras. initComponents finds the views and sets the header before onCreate
 * fills them in. The back label simply finishes the screen.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexMobileApp.R;
import com.RenreRex.imageloader.ImageLoader;

public class RenrerexTeamDetailActivity extends Activity {

	private TextView tvHeader,tvname,tvNotiText,tvDateText,tvBack;
	private ImageView ivProfileImage;
	private Typeface Normal;
	private String imagePath,notificationText,dateText,name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renrerex_detail);
		
		// Views must be looked up before any setText call below.
		initComponents();
		initListiners();
		
		// getExtras() must be non-null, so this screen needs at least one extra from its caller or
		// it throws here.
		notificationText=getIntent().getExtras().getString("NOTIFICATION_MSG");
		imagePath=getIntent().getExtras().getString("PROFILE_IMAGE");
		dateText=getIntent().getExtras().getString("DATE");
		name=getIntent().getExtras().getString("NAME");
		Log.v("Account Check val",notificationText +" "+ dateText+" "+name+" "+" "+imagePath);
		tvname.setText(name);
		tvDateText.setText(dateText);
		tvNotiText.setText(notificationText);
		 // The loader shows the app icon while the image at imagePath loads, or if it cannot be
		 // loaded.
		 ImageLoader imgLoader=new ImageLoader(getApplicationContext(),R.drawable.icon);
		 imgLoader.DisplayImage(imagePath, ivProfileImage);
		
	}
	private void initComponents() {
		tvname=(TextView) findViewById(R.id.tv_renrerex_team_detail);
		tvNotiText=(TextView) findViewById(R.id.tv_renrerex_text_detail);
		tvDateText=(TextView) findViewById(R.id.tv_renrerex_date_detail);
		ivProfileImage=(ImageView) findViewById(R.id.iv_profile_renrerex_detail);
		tvBack=(TextView) findViewById(R.id.tv_header_back);
		tvHeader=(TextView) findViewById(R.id.tv_header_text);
		tvHeader.setText("RenreRex Team");
		tvHeader.setTypeface(Normal);
		
	}
	private void initListiners() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to whatever screen launched this one.
				finish();
				
			}
		});
		
	}
}
