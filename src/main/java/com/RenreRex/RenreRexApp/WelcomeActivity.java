/*
 * Runs a five-screen welcome carousel inside a HorizontalPager. A row of five dot images marks the
 * current screen, and a button leads to the number verification screen. onCreate removes the title
 * bar and inflates the layout. It then calls initComponents, which looks up the views, attaches
 * the screen-switch listener and applies the bold and normal typefaces to the paired text views.
 * After that, initListners wires the button. The listener shares the dot fields with
 * initComponents, which is where they get assigned.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

public class WelcomeActivity extends Activity {
	private HorizontalPager mPager;
	private Button btnLetsGo;
	private Typeface bold;
	private Typeface normal;
	private ImageView imPointOne;
	private ImageView imPointTwo;
	private ImageView imPointThree;
	private ImageView imPointFour;
	private ImageView imPointFive;

	private TextView tvBoldOne;
	private TextView tvBoldtwo;
	private TextView tvBoldThree;
	private TextView tvBoldFour;
	private TextView tvBoldFive;
	private TextView tvLightOne;
	private TextView tvLighttwo;
	private TextView tvLightThree;
	private TextView tvLightFour;
	private TextView tvLightFive;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initComponents();
		// Must run after initComponents, because btnLetsGo is only assigned there; calling it
		// earlier would throw a NullPointerException.
		initListners();
	}

	private void initListners() {
		btnLetsGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this,VerifyNumber.class));
				// Finishing removes the welcome screen from the back stack, so pressing Back from
				// VerifyNumber does not return to the carousel.
				finish();
			}
		});
	}
	
	/**
	 * Built when the activity is constructed, before onCreate, so it is ready to attach in
	 * initComponents. Each case sets the dot at index screen to the hover drawable and resets the
	 * other four. For example, screen 2 highlights the third dot only. A screen value outside 0 to
	 * 4 matches no case and leaves every dot as it was.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {
		
			switch(screen){
			case 0:
				imPointOne.setBackgroundResource(R.drawable.wlcome_point_hover);
				imPointTwo.setBackgroundResource(R.drawable.wlcome_point);
				imPointThree.setBackgroundResource(R.drawable.wlcome_point);
				imPointFour.setBackgroundResource(R.drawable.wlcome_point);
				imPointFive.setBackgroundResource(R.drawable.wlcome_point);
				break;
			case 1:
				imPointOne.setBackgroundResource(R.drawable.wlcome_point);
				imPointTwo.setBackgroundResource(R.drawable.wlcome_point_hover);
				imPointThree.setBackgroundResource(R.drawable.wlcome_point);
				imPointFour.setBackgroundResource(R.drawable.wlcome_point);
				imPointFive.setBackgroundResource(R.drawable.wlcome_point);
				
				break;
			case 2:
				imPointOne.setBackgroundResource(R.drawable.wlcome_point);
				imPointTwo.setBackgroundResource(R.drawable.wlcome_point);
				imPointThree.setBackgroundResource(R.drawable.wlcome_point_hover);
				imPointFour.setBackgroundResource(R.drawable.wlcome_point);
				imPointFive.setBackgroundResource(R.drawable.wlcome_point);
				
				break;
			case 3:
				imPointOne.setBackgroundResource(R.drawable.wlcome_point);
				imPointTwo.setBackgroundResource(R.drawable.wlcome_point);
				imPointThree.setBackgroundResource(R.drawable.wlcome_point);
				imPointFour.setBackgroundResource(R.drawable.wlcome_point_hover);
				imPointFive.setBackgroundResource(R.drawable.wlcome_point);
				
				break;
			case 4:
				imPointOne.setBackgroundResource(R.drawable.wlcome_point);
				imPointTwo.setBackgroundResource(R.drawable.wlcome_point);
				imPointThree.setBackgroundResource(R.drawable.wlcome_point);
				imPointFour.setBackgroundResource(R.drawable.wlcome_point);
				imPointFive.setBackgroundResource(R.drawable.wlcome_point_hover);
				
				break;
			}
		}
	};

	private void initComponents() {
		// Both typefaces are fetched once here and shared by all ten text views below.
		bold = Fonts.getTextBoldFont(WelcomeActivity.this);
		normal = Fonts.getTextFont(WelcomeActivity.this);

		mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);
		mPager.setOnScreenSwitchListener(onScreenSwitchListener);
		btnLetsGo = (Button) findViewById(R.id.btn_wecome_letsgo);
		imPointOne = (ImageView) findViewById(R.id.im_welcome_dot_one);
		imPointTwo = (ImageView) findViewById(R.id.im_welcome_dot_two);
		imPointThree = (ImageView) findViewById(R.id.im_welcome_dot_three);
		imPointFour = (ImageView) findViewById(R.id.im_welcome_dot_four);
		imPointFive = (ImageView) findViewById(R.id.im_welcome_dot_five);
		// Marks the first dot as current up front, because the listener changes dots only when the
		// pager reports a switch.
		imPointOne.setBackgroundResource(R.drawable.wlcome_point_hover);

		
		tvBoldOne = (TextView) findViewById(R.id.tv_screen_logo_one_text_bold);
		tvBoldtwo = (TextView) findViewById(R.id.tv_screen_logo_two_text_bold);
		tvBoldThree = (TextView) findViewById(R.id.tv_screen_logo_three_text_bold);
		tvBoldFour = (TextView) findViewById(R.id.tv_screen_logo_four_text_bold);
		tvBoldFive = (TextView) findViewById(R.id.tv_screen_logo_five_text_bold);

		tvLightOne = (TextView) findViewById(R.id.tv_screen_logo_one_text_light);
		tvLighttwo = (TextView) findViewById(R.id.tv_screen_logo_two_text_light);
		tvLightThree = (TextView) findViewById(R.id.tv_screen_logo_three_text_light);
		tvLightFour = (TextView) findViewById(R.id.tv_screen_logo_four_text_light);
		tvLightFive = (TextView) findViewById(R.id.tv_screen_logo_five_text_light);

		// The five bold-labelled views get the bold face and the five light-labelled views get the
		// normal face; each pair is one screen's text.
		tvBoldOne.setTypeface(bold);
		tvBoldtwo.setTypeface(bold);
		tvBoldThree.setTypeface(bold);
		tvBoldFour.setTypeface(bold);
		tvBoldFive.setTypeface(bold);

		tvLightOne.setTypeface(normal);
		tvLighttwo.setTypeface(normal);
		tvLightThree.setTypeface(normal);
		tvLightFour.setTypeface(normal);
		tvLightFive.setTypeface(normal);


	}

}
