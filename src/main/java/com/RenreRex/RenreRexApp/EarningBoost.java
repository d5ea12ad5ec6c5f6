/*
 * Shows a mostly static earning-boost screen with the shared sliding menu. initComponents builds
 * the menu, binds the header and text views, and gives the details text the number font.
 * initListeners then makes the header icon toggle the menu. Back always leads to HomeScreen.
 */
package com.RenreRex.RenreRexApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

public class EarningBoost extends BaseClass{
	
	private TextView tvHeaderEarnMoney;
	private ImageView menuView;
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private TextView tvEarningBoost;
	private TextView tvEarningBoostDetails;

	private Typeface numberNormal;
	private Typeface bold;
	private Typeface normal;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earning_boost);



		// initComponents must run first because the listener uses menuView and menu, which are
		// assigned there.
		initComponents();
		initListeners();

	}

	private void initListeners() {

		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

	}

	private void initComponents() {

		tvHeaderEarnMoney=(TextView) findViewById(R.id.tv_header_earn_money);
		// menu is still null when passed here; it is assigned from menuSlider on the next line.
		menuSlider=new MenuSlider(this, this, menu,tvHeaderEarnMoney);
		menu=menuSlider.slidemenu(this);

		initImage();
		menuView=(ImageView)findViewById(R.id.iv_header_menu);

		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);

		// bold and normal are loaded, but only the number font is applied, to the details text.
		numberNormal = Fonts.getNumberFont(this);

		tvEarningBoost = (TextView) findViewById(R.id.tv_earning_boost);
		tvEarningBoostDetails = (TextView) findViewById(R.id.tv_earning_boost_details);

		tvEarningBoostDetails.setTypeface(numberNormal);
	}
	@Override
	protected void onResume() {
		menuSlider.UpdateFields();
		super.onResume();
	}

	/**
	 * Opens HomeScreen and closes this screen rather than returning to the previous entry on the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
