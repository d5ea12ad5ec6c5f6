/*
 * Lets the user edit a bank name, account number and IFSC code and send them to a remote endpoint.
 * onCreate loads the layout, then initConmponents binds views and fonts, and initListeners wires
 * the back and submit controls. A submit click runs isValidAllFields and, when online, starts
 * updateBankDetailsTask. The task shows a progress dialog, posts the form with the stored user_id
 * off the UI thread, then parses the JSON reply back on the UI thread. An "ok" result confirms and
 * moves to EarnProfile, while a missing or unparseable reply brings up a retry alert.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateBankDetail extends Activity {

	private TextView tvBack;
	private TextView tvHeader;
	/**
	 * Consulted on every submit click, so connectivity is checked again for each request.
	 */
	NetworkConnection networkconnection = new NetworkConnection();
	private EditText etBankName;
	private EditText etAccountNumber;
	private EditText etIfscCode;
	private TextView tvBankNameText;
	private TextView tvAccountNumberText;
	private TextView tvIfscCodeText;
	private Button btnChangeDetails;
	private Typeface normal;
	private Typeface numberNormal;
	private Typeface bold;
	/**
	 * Shared helper that shows every validation and retry message on this screen.
	 */
	AlertActivity alertActivity=new AlertActivity();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_bank_detail);
		// The view fields are null until this runs, and initListeners calls setOnClickListener on
		// them, so this order must be kept.
		initConmponents();
		initListeners();
	}

	private void initListeners() {
		btnChangeDetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A failed validation has already shown its alert. When the device is offline,
				// this listener starts no task and shows no message.
				if (!isValidAllFields())
		            return;
				else
					if (networkconnection.isOnline(getApplicationContext())) {
						new updateBankDetailsTask().execute();
					}
					
			}
		});
		tvBack.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				// Closes the screen without sending anything, so unsaved edits are dropped.
				finish();
			}
		});
		
	}

	 /**
	  * The fields are checked in order and the chain stops at the first empty one, so a click
	  * gives at most one alert. For example, with both bank name and account number blank, only
	  * "Bank Name is Required." appears. Text is not trimmed, so a field holding only spaces
	  * passes.
	  */
	 public boolean isValidAllFields() {
		   boolean valid=true;
		   if (etBankName.getText().toString().length() == 0 && etBankName.getText().toString().equalsIgnoreCase("")){
			   alertActivity.showAlert(this, "Bank Name is Required.", "Alert");
			   valid=false;
		   }

		   else
			   if (etAccountNumber.getText().toString().length() == 0 && etAccountNumber.getText().toString().equalsIgnoreCase("")){
				   alertActivity.showAlert(this, "Account Number is Required.", "Alert");
				   valid=false;
		   }

		   else
			   if (etIfscCode.getText().toString().length() == 0 && etIfscCode.getText().toString().equalsIgnoreCase("")){
				   alertActivity.showAlert(this, "IFSC Code is Required.", "Alert");
				   valid=false;
		   }
		   
		   
		   return valid;
		 }
	
	/**
	 * As an inner class, it reads the activity's edit texts and context directly, and the fields
	 * are read on the background thread.
	 */
	private class updateBankDetailsTask extends AsyncTask<Void, Void, Void> {
		private String checkResponse;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// Created here on the UI thread and dismissed in onPostExecute, so it stays up for the
			// whole request.
			progressDialog = new ProgressDialog(UpdateBankDetail.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// API method 21: update bank details
				nameValuePairs.add(new BasicNameValuePair("method", WebUrl.UPDATE_BANK_DETAIL));
				// user_id comes from default shared preferences. If it was never stored, an empty
				// string is sent.
				nameValuePairs
						.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
				nameValuePairs
				.add(new BasicNameValuePair("bank_name", ""+etBankName.getText().toString()));
				nameValuePairs
				.add(new BasicNameValuePair("bank_acc", ""+etAccountNumber.getText().toString()));
				nameValuePairs
				.add(new BasicNameValuePair("ifsc", ""+etIfscCode.getText().toString()));
				
				// Any failure in building or sending the request leaves checkResponse null, so
				// onPostExecute asks the user to try again.
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.payoutservice.example/api.php", nameValuePairs);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed first so that the result or retry dialog is not hidden behind it.
			progressDialog.dismiss();
			JSONObject jObj;
			try {
				
				if (checkResponse!=null){
					jObj = new JSONObject(checkResponse);
					// optString returns an empty string when the key is absent, so a reply without
					// "results" is handled like any non-ok value.
					String results = jObj.optString("results");
				
					// Matched case-insensitively. Any other value shows no message, and only the
					// progress dialog closes.
					if (results.equalsIgnoreCase("ok")) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateBankDetail.this);
				        alertDialog.setTitle("Alert");	
				        alertDialog.setMessage("Successfully Updated.");
				        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog,int which) {
				            	// EarnProfile is started and this screen is then finished, so Back
				            	// does not return to the submitted form.
				            	startActivity(new Intent(UpdateBankDetail.this,EarnProfile.class));
								finish();
				            	dialog.dismiss();
				            }                      
				        });        
				        alertDialog.show();
					} 
				
				} else {
					alertActivity.showAlert(UpdateBankDetail.this, "Please Try After Some Time.", "Alert");
				}
				
				
			} catch (Exception e) {
				// A malformed reply body throws from the JSONObject constructor and ends up here,
				// showing the same retry alert as a null response.
				e.printStackTrace();
				alertActivity.showAlert(UpdateBankDetail.this, "Please Try After Some Time.", "Alert");
			}
			
			

		}
	}
	private void initConmponents() {

		bold = Fonts.getTextBoldFont(UpdateBankDetail.this);
		normal = Fonts.getTextFont(UpdateBankDetail.this);
		numberNormal = Fonts.getNumberFont(UpdateBankDetail.this);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvBack=(TextView)findViewById(R.id.tv_header_back);
		etBankName=(EditText)findViewById(R.id.et_update_profile_bank_name);
		tvBankNameText=(TextView)findViewById(R.id.tv_update_profile_bank_name_text);
		etAccountNumber=(EditText)findViewById(R.id.et_update_profile_bank_acc_no);
		tvAccountNumberText=(TextView)findViewById(R.id.tv_update_profile_bank_acc_no_text);
		etIfscCode=(EditText)findViewById(R.id.et_update_profile_ifsc_code);
		tvIfscCodeText=(TextView)findViewById(R.id.tv_update_profile_ifsc_code_text);
		btnChangeDetails=(Button)findViewById(R.id.btn_change_details);
		tvHeader.setText("Bank Details");
		// The header uses the number font, while every label and input uses the normal text font.
		tvHeader.setTypeface(numberNormal);
		etBankName.setTypeface(normal);
		tvBankNameText.setTypeface(normal);
		etBankName.setTypeface(normal);
		etAccountNumber.setTypeface(normal);
		tvAccountNumberText.setTypeface(normal);
		etIfscCode.setTypeface(normal);
		tvIfscCodeText.setTypeface(normal);
	}

}
