/*
 * Runs the screen that sends money from the user's balance to the bank account on record. On
 * creation it fills the bank name, account number and IFSC fields from a JSON response cached
 * through SP. If the device is online, it then fetches fresh bank details in the background,
 * caches them and fills the fields again. The device location is read once at start and kept in
 * two fields that go out with the transfer. The transfer button checks the form in a fixed order,
 * and if every check passes while online, it posts the request and shows the server's "results"
 * text in an alert.
 */
package com.RenreRex.RenreRexApp;

import android.text.TextUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.GPSTracker;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneytransferByAccount extends Activity {
	private TextView tvAccName;
	private TextView tvBankName;
	private TextView tvAccNumber;
	private TextView tvIFSCCode;
	private TextView tvAmmount;
	private TextView tvPass;
	private TextView tvHeader;
	private TextView tvBack;

	private EditText etAccName;
	private TextView etBankName;
	private EditText etpass;
	private EditText etAmmount;
	private TextView etIfscCode;
	private TextView etAccNumber;
	private Typeface normal, bold;
	private Button cancel;
	private Button transfer;
	private AlertActivity alertActivity = new AlertActivity();
	private NetworkConnection networkConnection = new NetworkConnection();
	/**
	 * Raw JSON of the bank details. setBankDetails fills it from the cache, and
	 * GetBankDetailAsynTask overwrites it from the network on a background thread.
	 */
	public String bankresponse;
	/**
	 * Parsed from bankresponse only when its "results" is "OK". Otherwise they keep earlier
	 * values, which are null on the first parse.
	 */
	public String bank_name,  bank_acc, ifsc;
	
	private GPSTracker gps;
	/**
	 * Set only when GPSTracker can give a location. Otherwise it stays at the default 0.0, and 0.0
	 * is what the transfer sends.
	 */
	private double user_Latitute;
	private double user_Longitute;
	/**
	 * Reset to false on each location read and set to true when the user opens the location
	 * settings from the GPS dialog.
	 */
	private boolean reGpsTrace; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_transfer_account);
		initComponents();
		initListiners();
		initLocation();
		// Cached details are shown at once, before the network fetch below can replace them.
		setBankDetails();
		// When offline, the bank fields show only what was cached by an earlier fetch.
		if(networkConnection.isOnline(getApplicationContext())){
			new GetBankDetailAsynTask().execute();
		}	
	}
	
	private void initComponents(){
		normal=Fonts.getTextFont(MoneytransferByAccount.this);
		bold=Fonts.getTextBoldFont(MoneytransferByAccount.this);
		tvHeader=(TextView) findViewById(R.id.tv_header_text);
		tvBack=(TextView) findViewById(R.id.tv_header_back);
		tvHeader.setText("Money Transfer By Account");
		tvAccName=(TextView) findViewById(R.id.tv_money_transfer_acc_holder);
		tvBankName=(TextView) findViewById(R.id.tv_money_transfer_bank);
		tvAccNumber=(TextView) findViewById(R.id.tv_money_transfer_acc_number);
		tvIFSCCode=(TextView) findViewById(R.id.tv_money_transfer_ifsc);
		tvAmmount=(TextView) findViewById(R.id.tv_money_transfer_password);
		tvPass=(TextView) findViewById(R.id.tv_money_transfer_amount);
		etAccName=(EditText) findViewById(R.id.et_money_transfer_acc_holder);
		etBankName=(TextView) findViewById(R.id.et_money_transfer_bank);
		etIfscCode=(TextView) findViewById(R.id.et_money_transfer_ifsc);
		etpass=(EditText) findViewById(R.id.et_money_transfer_password);
		etAccNumber=(TextView) findViewById(R.id.et_money_transfer_acc_number);
		etAmmount=(EditText) findViewById(R.id.et_money_transfer_amount);
		cancel=(Button) findViewById(R.id.btn_money_transfer_cancel);
		transfer=(Button) findViewById(R.id.btn_money_transfer_submit);
		tvHeader.setTypeface(normal);
		tvAccName.setTypeface(normal);
		tvBankName.setTypeface(normal);
		tvAccNumber.setTypeface(normal);
		tvIFSCCode.setTypeface(normal);
		tvAmmount.setTypeface(normal);
		tvPass.setTypeface(normal);
		etAccName.setTypeface(normal);
		etBankName.setTypeface(normal);
		etIfscCode.setTypeface(normal);
		etpass.setTypeface(normal);
		etAccNumber.setTypeface(normal);
		etAmmount.setTypeface(normal);
		
	}
	/**
	 * Parses the cached bank-details JSON into the three fields and copies them into the read-only
	 * views. It is called at start and again after each successful fetch.
	 */
	public void setBankDetails() {
		// bank details are cached under the API method id "20"
		bankresponse = SP
				.getUserValue(getApplicationContext(), WebUrl.GET_BANK_DETAIL);
		try {
			if (bankresponse != null) {
				JSONObject jObj = new JSONObject(bankresponse);
				if (bankresponse != null) {
					// A "results" value other than "OK" (compared ignoring case) leaves bank_name,
					// bank_acc and ifsc unchanged.
					if (jObj.optString("results").equalsIgnoreCase("OK")) {
						bank_name = jObj.optString("bank_name");
						bank_acc = jObj.optString("bank_acc");
						ifsc = jObj.optString("ifsc");
				}
			}

		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// These views run whether or not the parse succeeded, so they always mirror the current
		// field values.
		etIfscCode.setText(ifsc);
		etBankName.setText(bank_name);
		etAccNumber.setText(bank_acc);
	}
	private void initLocation() {
		getGpsLocation();
	}
	/**
	 * Reads the location once. The coordinates are not refreshed by this method after the first
	 * read.
	 */
	private void getGpsLocation(){
		gps = new GPSTracker(this);
		reGpsTrace = false;
		// check if GPS enabled
		if(gps.canGetLocation()){
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();
		}else{
			showGPSSettingsAlert();
		}
	}
	
	/**
	 * Offers to open the system location settings. Choosing "Settings" only starts that screen and
	 * marks reGpsTrace, and "Cancel" just closes the dialog.
	 */
	public void showGPSSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      
       alertDialog.setTitle("GPS settings");
      
       alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

     
       alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog,int which) {
               Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
               startActivity(intent);
               reGpsTrace = true;
               }
      });

    
      alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
               }
       });

    
       alertDialog.show();
       }
	
	private void initListiners(){
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel.setTextColor(Color.WHITE);
				finish();
			}
		});
		// Validation stops at the first failing check: bank fields, amount, password, 500 minimum,
		// balance, then network.
		transfer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				transfer.setTextColor(Color.WHITE);
				// Blocks the transfer when any of the three bank views is empty, for example when
				// neither the cache nor the fetch produced an "OK" response.
				if(etBankName.getText().toString().length() == 0 && etBankName.getText().toString().equalsIgnoreCase("") ||
				   etIfscCode.getText().toString().length() == 0 && etIfscCode.getText().toString().equalsIgnoreCase("") ||
				   etAccNumber.getText().toString().length() == 0 && etAccNumber.getText().toString().equalsIgnoreCase("")	){
					alertActivity.showAlert(MoneytransferByAccount.this, "All bank account is required.", "Alert");
				}
				else if(etAmmount.getText().toString().replace(".", "").length() == 0){
					alertActivity.showAlert(MoneytransferByAccount.this, "Amount is required.", "Alert");
				}else if(etpass.getText().toString().length() == 0 && etpass.getText().toString().equalsIgnoreCase("")){
					alertActivity.showAlert(MoneytransferByAccount.this, "Password is required.", "Alert");
				}else if(Double.parseDouble(etAmmount.getText().toString())<500){
					alertActivity.showAlert(MoneytransferByAccount.this, "Amount Should be greater than or equal to 500.", "Alert");				
				}else if(TextUtils.isEmpty(SP.getUserValue(MoneytransferByAccount.this,"ACCOUNT_BALANCE")) || Double.parseDouble(etAmmount.getText().toString()) > Double.parseDouble(SP.getUserValue(MoneytransferByAccount.this,"ACCOUNT_BALANCE"))){
					alertActivity.showAlert(MoneytransferByAccount.this, "Amount is not more than Current Amount.", "Alert");
				}else if(networkConnection.isOnline(getApplicationContext())){
					new AccounttransferAsncTask().execute();
				}else{
					alertActivity.showAlert(MoneytransferByAccount.this, "Internet is not Connected.", "Alert");
				}
			}
		});
	}
	/**
	 * Posts the transfer and reports the outcome. Parameters are built in onPreExecute on the UI
	 * thread, where the views can be read, so doInBackground only performs the POST.
	 */
	class AccounttransferAsncTask extends AsyncTask<Void,Void, Void> {

		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			urlParameter=new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.TRANSFER_BANK));
			// The user id comes from the default shared preferences, and it is sent as "" when no
			// "user_id" is stored.
			urlParameter.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// The doubles are turned into decimal strings here, for example 0.0 when no location
			// was read.
			urlParameter.add(new BasicNameValuePair("lat", ""+user_Latitute+""));
			urlParameter.add(new BasicNameValuePair("lng", ""+user_Longitute+""));
			urlParameter.add(new BasicNameValuePair("password", etpass.getText().toString()));
			urlParameter.add(new BasicNameValuePair("amount", etAmmount.getText().toString()));
			// The request carries no account fields, only the type "Bank".
			urlParameter.add(new BasicNameValuePair("type", "Bank"));
			progressDialog=new ProgressDialog(MoneytransferByAccount.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			response=CustomHttpClient.executeHttpPost("https://www.payments-api.example/api.php", urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With a null response, or one that is not JSON, the user is asked to try again.
			Log.v("Response", "" + response);
			progressDialog.dismiss();
			try {
				if (response != null) {
					JSONObject jObj = new JSONObject(response);
					// optString returns "" when the reply has no "results" key, so such a reply
					// shows an empty alert.
					alertActivity.showAlert(MoneytransferByAccount.this, jObj.optString("results"), "Alert");
				} else {
					alertActivity.showAlert(MoneytransferByAccount.this, "Please Try After Some Time.", "Alert");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				alertActivity.showAlert(MoneytransferByAccount.this, "Please Try After Some Time.", "Alert");
			}
		}
		
	}
	/**
	 * Fetches the user's bank details with a progress dialog, caches the raw reply under
	 * WebUrl.GET_BANK_DETAIL and refreshes the views through setBankDetails.
	 */
	private class GetBankDetailAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MoneytransferByAccount.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_BANK_DETAIL));
				urlParameters.add(new BasicNameValuePair("user_id",
						PreferenceManager.getDefaultSharedPreferences(
								getApplicationContext()).getString("user_id",
								"")));
				// The reply is written straight into the activity's bankresponse. If the POST
				// throws, the field keeps the cached value, and onPostExecute then stores and
				// parses that value again.
				bankresponse = CustomHttpClient.executeHttpPost(
						"https://www.payments-api.example/api.php", urlParameters);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			progressDialog.dismiss();
			try {

				if (bankresponse != null) {

					// The reply is cached before parsing, even when "results" is not "OK". The
					// next screen opening therefore starts from this reply.
					SP.setUserValue(getApplicationContext(), WebUrl.GET_BANK_DETAIL,
							bankresponse);
					Log.v("bankresponse of add user=", bankresponse);
					// Runs on the UI thread, so it is safe for setBankDetails to update the views
					// here.
					setBankDetails();
				}

				else {
					Log.v("checkResponse=", "null");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
