/*
 * Offers a bank transfer either by account or by cheque, plus a button that opens GetCashAtHome.
 * Tapping either row first restyles both rows, so the tapped one turns red with white text and
 * shows its image. It then starts the matching transfer screen and keeps this one open underneath.
 * The header back text and the back key both start TransferActivity and finish this screen, and
 * the list button finishes it as well.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

public class TransferBankAccountActivity extends Activity {

		private LinearLayout llAccount;
		private LinearLayout llCheque;

		private TextView tvTransfer;
		private TextView tvMinimum;
		private TextView tvText;
		private TextView tvHeader;
		private TextView tvBack;
		private TextView tvCheque;
		private TextView tvAccount;

		private ImageView ivCheque;
		private ImageView ivAccount;

		private Button btnList;
		/**
		 * Shared text font from Fonts, applied to every label and header in initComponents.
		 */
		private Typeface normal;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_transfer_account);
			initComponents();
			initListiners();			
		}

		private void initComponents() {
			normal = Fonts.getTextFont(this);
			tvBack = (TextView) findViewById(R.id.tv_header_back);
			btnList = (Button) findViewById(R.id.btn_list_acc);

			tvCheque = (TextView) findViewById(R.id.tv_transfer_cheque);
			tvAccount = (TextView) findViewById(R.id.tv_transfer_account);
			tvHeader = (TextView) findViewById(R.id.tv_header_text);
			tvHeader.setText("Transfer to Bank");
			tvTransfer = (TextView) findViewById(R.id.tv_home_ad_galaxy);
			tvMinimum = (TextView) findViewById(R.id.tv_transfer_bank_money);
			tvText = (TextView) findViewById(R.id.tv_text);

			ivCheque = (ImageView) findViewById(R.id.iv_cheque);
			ivAccount = (ImageView) findViewById(R.id.iv_accounts);
			llCheque = (LinearLayout) findViewById(R.id.ll_cheque);
			llAccount = (LinearLayout) findViewById(R.id.ll_account);
			tvHeader.setTypeface(normal);
			tvCheque.setTypeface(normal);
			tvAccount.setTypeface(normal);
			tvTransfer.setTypeface(normal);
			tvText.setTypeface(normal);
			tvMinimum.setTypeface(normal);

		}

		private void initListiners() {
			llAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two rows act as a pair of tabs: each click sets the colours and images
					// of both rows, so only the tapped one looks selected.
					ivCheque.setVisibility(View.GONE);
					ivAccount.setVisibility(View.VISIBLE);
					llAccount.setBackgroundColor(Color.RED);
					llCheque.setBackgroundColor(Color.WHITE);
					tvAccount.setTextColor(Color.WHITE);
					tvCheque.setTextColor(Color.BLACK);
					Intent intent = new Intent(TransferBankAccountActivity.this,
							MoneytransferByAccount.class);
					// This screen is not finished, so returning from the account screen shows it
					// again with the account row still highlighted.
					startActivity(intent);

				}
			});

			llCheque.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ivCheque.setVisibility(View.VISIBLE);
					ivAccount.setVisibility(View.GONE);

					llCheque.setBackgroundColor(Color.RED);
					llAccount.setBackgroundColor(Color.WHITE);
					tvCheque.setTextColor(Color.WHITE);
					tvAccount.setTextColor(Color.BLACK);

					Intent intent = new Intent(TransferBankAccountActivity.this,
							MoneytransferByCheque.class);
					// Same as the account row: this screen stays open underneath, showing the
					// cheque row selected.
					startActivity(intent);

				}
			});

			tvBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The header back text behaves like onBackPressed, starting TransferActivity
					// afresh and closing this screen.
					Intent intent = new Intent(TransferBankAccountActivity.this,
							TransferActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
			btnList.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferBankAccountActivity.this,
							GetCashAtHome.class);
					startActivity(intent);
					// Unlike the row taps, the list button finishes this screen, so it is not left
					// underneath GetCashAtHome.
					finish();
				}
			});
		}
		
		@Override
		public void onBackPressed() {
			// TransferActivity finished itself when it opened this screen, so it must be started
			// again rather than returned to.
			Intent intent = new Intent(TransferBankAccountActivity.this, TransferActivity.class);
			startActivity(intent);
			finish();
			super.onBackPressed();
		}
}
