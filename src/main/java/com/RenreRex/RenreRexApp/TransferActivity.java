/*
 * Lets the user choose between two transfer targets, on a screen that also carries the shared
 * slide menu. Each image starts its transfer screen and finishes this one, and back starts
 * HomeScreen, so this screen never stays underneath the screens it opens.
 */
package com.RenreRex.RenreRexApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexMobileApp.R;

public class TransferActivity extends BaseClass {

	private SlidingMenu menu;
	private ImageView ivTransBank;
	private ImageView ivTransRenreRex;

	private ImageView menuView;
	private TextView tvHeaderEarnMoney;
	private MenuSlider menuSlider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		initComponents();
		initListiners();
	}

	private void initComponents() {
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		menuSlider = new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		// As on the other menu screens, the slide menu actually used is the one slidemenu returns.
		menu = menuSlider.slidemenu(this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);
		ivTransBank = (ImageView) findViewById(R.id.iv_transfer_bank);
		ivTransRenreRex = (ImageView) findViewById(R.id.iv_transfer_renrerex);
	}

	protected void onResume() {
		// Refreshes the slide menu's shown fields whenever the screen returns to the front.
		menuSlider.UpdateFields();
		super.onResume();
	}

	private void initListiners() {
		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

		ivTransRenreRex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransferActivity.this, TransferRenrerexAccountActivity.class);
				startActivity(intent);
				// Because this screen is finished, the transfer screens start TransferActivity
				// again from their own back handling instead of relying on the back stack.
				finish();
			}
		});

		ivTransBank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransferActivity.this, TransferBankAccountActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always lands on HomeScreen, not on the previous screen in the task.
		Intent intent = new Intent(TransferActivity.this, HomeScreen.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

}
