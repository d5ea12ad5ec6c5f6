/*
 * Runs the screen that requests a transfer paid by cheque to an address the user types. The device
 * location is read once at creation, and a dialog offers the location settings when no location is
 * available. The transfer button checks amount, password, balance and the 500 minimum in that
 * order. When online, it then posts the amount, password, address, location and type in the
 * background and shows the server's "results" text in an alert.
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

public class MoneytransferByCheque extends Activity {
	private TextView tvAccName;
	private TextView tvAddress;
	private TextView tvAmmount;
	private TextView tvPass;
	private TextView tvHeader;
	private TextView tvBack;
	
	private EditText etAccName;
	/**
	 * The address is the only free-text field sent with the request. The account holder name in
	 * etAccName is not part of the parameters.
	 */
	private EditText etAddress;
	private EditText etAmmount;
	private EditText etpass;
	private Typeface normal, bold;
	private Button cancel;
	private Button transfer;
	private AlertActivity alertActivity = new AlertActivity();
	private NetworkConnection networkConnection = new NetworkConnection();
	
	private GPSTracker gps;
	/**
	 * Stays at the default 0.0 when GPSTracker cannot give a location, and 0.0 is then what the
	 * request sends.
	 */
	private double user_Latitute;
	private double user_Longitute;
	/**
	 * Reset to false on each location read and set to true when the user opens the location
	 * settings from the dialog.
	 */
	private boolean reGpsTrace; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this line comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_transfer_cheque);
		initComponents();
		initListiners();
		// If no location can be read, the settings dialog appears right after the screen is built.
		initLocation();
	}
	
	private void initComponents(){
		normal=Fonts.getTextFont(MoneytransferByCheque.this);
		bold=Fonts.getTextBoldFont(MoneytransferByCheque.this);
		tvHeader=(TextView) findViewById(R.id.tv_header_text);
		tvBack=(TextView) findViewById(R.id.tv_header_back);
		tvHeader.setText("Money Transfer By Cheque");
		tvAccName=(TextView) findViewById(R.id.tv_money_transfer_acc_holder);
		tvAddress=(TextView) findViewById(R.id.tv_money_transfer_bank);
		tvAmmount=(TextView) findViewById(R.id.tv_money_transfer_password);
		tvPass=(TextView) findViewById(R.id.tv_money_transfer_amount);
		etAccName=(EditText) findViewById(R.id.et_money_transfer_acc_holder);
		etAddress=(EditText) findViewById(R.id.et_money_transfer_bank);
		etpass=(EditText) findViewById(R.id.et_money_transfer_password);
		etAmmount=(EditText) findViewById(R.id.et_money_transfer_amount);
		cancel=(Button) findViewById(R.id.btn_money_transfer_cancel);
		transfer=(Button) findViewById(R.id.btn_money_transfer_submit);
		tvHeader.setTypeface(normal);
		tvAccName.setTypeface(normal);
		tvAddress.setTypeface(normal);
		tvAmmount.setTypeface(normal);
		tvPass.setTypeface(normal);
		etAccName.setTypeface(normal);
		etAddress.setTypeface(normal);
		etpass.setTypeface(normal);
		etAmmount.setTypeface(normal);
		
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
		transfer.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Each check stops at the first failure, and a tap either shows one alert or
				// starts one request.
				transfer.setTextColor(Color.WHITE);
				// The balance check comes before the 500 minimum, so an amount that fails both
				// gets the balance message. With ACCOUNT_BALANCE "300", an amount of 400 gets "not
				// more than Current Amount".
				if(etAmmount.getText().toString().replace(".", "").length() == 0){
					alertActivity.showAlert(MoneytransferByCheque.this, "Amount is required.", "Alert");
				}else if(etpass.getText().toString().length() == 0 && etpass.getText().toString().equalsIgnoreCase("")){
					alertActivity.showAlert(MoneytransferByCheque.this, "Password is required.", "Alert");
				}else if(TextUtils.isEmpty(SP.getUserValue(MoneytransferByCheque.this, "ACCOUNT_BALANCE")) || Double.parseDouble(etAmmount.getText().toString())> (Double.parseDouble(SP.getUserValue(MoneytransferByCheque.this, "ACCOUNT_BALANCE")))){
					alertActivity.showAlert(MoneytransferByCheque.this, "Amount is not more than Current Amount.", "Alert");
				}else if(Double.parseDouble(etAmmount.getText().toString())<500){
					alertActivity.showAlert(MoneytransferByCheque.this, "Amount Should be greater than or equal to 500.", "Alert");				
				}else if(networkConnection.isOnline(getApplicationContext())){
					new AccounttransferAsncTask().execute();
				}
			}
		});
	}
	private void initLocation() {
		getGpsLocation();
	}
	/**
	 * Reads the location once. The coordinates are not updated later by this method.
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
	 * Choosing "Settings" starts the system location screen and marks reGpsTrace, and "Cancel"
	 * just closes the dialog.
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
	/**
	 * Posts the cheque transfer and reports the outcome. The form values are copied into
	 * parameters in onPreExecute on the UI thread, and doInBackground only performs the POST.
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
			// The user id comes from the default shared preferences, and it is sent as "" when
			// none is stored.
			urlParameter.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			urlParameter.add(new BasicNameValuePair("lat", ""+user_Latitute+""));
			urlParameter.add(new BasicNameValuePair("lng", ""+user_Longitute+""));
			urlParameter.add(new BasicNameValuePair("password", etpass.getText().toString()));
			urlParameter.add(new BasicNameValuePair("amount", etAmmount.getText().toString()));
			// The address is sent exactly as typed. No check above requires it to be filled.
			urlParameter.add(new BasicNameValuePair("address", etAddress.getText().toString()));
			// This type string is sent exactly as written here.
			urlParameter.add(new BasicNameValuePair("type", "Cheuque"));	
			progressDialog=new ProgressDialog(MoneytransferByCheque.this);
			progressDialog.setTitle("Processing");
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This is the same method value as the bank-account screen, and the type and address
			// parameters set this request apart.
			response=CustomHttpClient.executeHttpPost("https://www.payments-api.example/api.php", urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.v("Response", "" + response);
			progressDialog.dismiss();
			try {
				// With a null response, or one that is not JSON, the user is asked to try again.
				if (response != null) {
					JSONObject jObj = new JSONObject(response);
					// optString gives "" when "results" is absent, so such a reply shows an empty
					// alert.
					alertActivity.showAlert(MoneytransferByCheque.this, jObj.optString("results"), "Alert");
				} else {
					alertActivity.showAlert(MoneytransferByCheque.this, "Please Try After Some Time.", "Alert");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				alertActivity.showAlert(MoneytransferByCheque.this, "Please Try After Some Time.", "Alert");
			}
		}
		
	}
}
