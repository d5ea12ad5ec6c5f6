/*
 * Collects a mobile number, checks that it is exactly ten characters long, and posts it with the
 * device's coordinates to the server's SMS-sending method. Location is read once in onCreate
 * through GPSTracker. If that fails, a dialog offers the location settings screen, and a flag
 * makes onResume read the location again when the user returns. The Register click validates the
 * field, checks connectivity, stores the number under "mobile_no" in the default shared
 * preferences, then starts SendSmsAsyn. On an "OK" reply the task saves "user_id" and "status" and
 * replaces this screen with VerificationCodeActivity; any other outcome shows an alert and leaves
 * the user here.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.GPSTracker;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VerifyNumber extends Activity {

	private Button btnRegister;
	private EditText etMobileNumber;
	private TextView tvTitle, tvSubTitle;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();

	// GPS location variable
	private double user_Latitute, user_Longitute;
	private LocationManager locationManager;
	private String provider;
	private GPSTracker gps;
	/**
	 * Set when the user opens the location settings screen, so that onResume reads the location
	 * again on return; getGpsLocation clears it before each read.
	 */
	private boolean reGpsTrace;
	private Location location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_number);
		// Views are looked up first because initListener attaches to btnRegister, and initLocation
		// may show a dialog over the already-set layout.
		initComponents();
		initLocation();
		initListener();
	}

	/**
	 * Only the length is checked, not whether the characters are digits. Exactly ten characters
	 * passes, and the three conditions are mutually exclusive, so at most one alert appears. For
	 * example, "98765" (5 characters) fails the third check, a 12-character entry fails the
	 * second, and an empty field fails the first.
	 */
	public boolean isValidAllFields() {

		boolean flag = true;
		AlertActivity alertActivity = new AlertActivity();
		if (etMobileNumber.getText().toString().length() == 0) {
			alertActivity.showAlert(VerifyNumber.this,
					"Moblie number is required", "Alert");
			flag = false;
		}
		if (etMobileNumber.getText().toString().length() != 0
				&& etMobileNumber.getText().toString().length() > 10) {
			alertActivity.showAlert(VerifyNumber.this,
					"Moblie number is required", "Alert");
			flag = false;
		}
		if (etMobileNumber.getText().toString().length() != 0
				&& etMobileNumber.getText().toString().length() < 10) {
			alertActivity.showAlert(VerifyNumber.this,
					"Moblie number is required", "Alert");
			flag = false;
		}

		return flag;

	}

	private void initListener() {
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValidAllFields()) {
					// The number is saved before the request is sent, so it stays in preferences
					// even if the request later fails.
					if (networkconnection.isOnline(getApplicationContext())) {
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).edit();
						editor.putString("mobile_no",
								etMobileNumber.getText().toString());
						editor.commit();
						// Each click starts a new task; the task's progress dialog covers the
						// screen while it runs.
						new SendSmsAsyn().execute();
					} else {

						alertActivity.showAlert(VerifyNumber.this,
								"Internet connection required.", "Alert");
					}
				}
			}
		});
	}

	/************************************************************************************
	 * Method Overriding
	 ************************************************************************************/

	@Override
	protected void onResume() {
		// Reads the location again only after the settings dialog sent the user away, not on every
		// resume.
		if (reGpsTrace == true)
			getGpsLocation();
		super.onResume();
	}

	/************************************************************************************
	 * Get User Location via GPS
	 ************************************************************************************/

	private void getGpsLocation() {
		// A new tracker is built on every call, so each read reflects the current provider
		// settings.
		gps = new GPSTracker(VerifyNumber.this);
		// The flag is cleared before reading, so a later resume repeats the read only if the
		// settings dialog sets it again.
		reGpsTrace = false;
		// check if GPS enabled
		if (gps.canGetLocation()) {

			// If no read ever succeeds, both fields keep their default 0.0 and are posted as
			// "0.0".
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			showGPSSettingsAlert();
		}
	}

	public void showGPSSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				VerifyNumber.this);
		// Setting Dialog Title
		alertDialog.setTitle("GPS settings");
		// Setting Dialog Message
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						// Raised after the settings activity starts, so returning from it triggers
						// onResume and a fresh getGpsLocation.
						reGpsTrace = true;
					}
				});
		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling leaves the coordinates as they were, which is 0.0 when no
						// earlier read succeeded.
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	private void initLocation() {
		getGpsLocation();
	}

	private void initComponents() {
		btnRegister = (Button) findViewById(R.id.btn_verify_register);
		etMobileNumber = (EditText) findViewById(R.id.et_verify_mobile_number);
		tvTitle = (TextView) findViewById(R.id.tv_verify_number_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_verify_number_subtitle);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network exists, and the null check guards
		// against that before isConnected is called.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public boolean isGpsAvailable() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is tested; network-based location does not count here.
		boolean isGPS = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return isGPS;
	}

	/*************************************************
	 * Asyn class to Sending message
	 *********************************************/

	private class SendSmsAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		/**
		 * Starts empty rather than null. If the post throws, the empty string makes the JSON parse
		 * in onPostExecute fail, which shows the retry alert.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(VerifyNumber.this);
				progressDialog.setIcon(R.drawable.icon);
				progressDialog.setTitle("Processing");
				progressDialog.setMessage("Please wait");
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.SEND_SMS));
				urlParameters.add(new BasicNameValuePair("mobile_no",
						etMobileNumber.getText().toString()));
				// reg_id comes from the preference "parse_object_id" and is sent as an empty
				// string when that key was never stored.
				urlParameters.add(new BasicNameValuePair("reg_id",
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("parse_object_id", "")));
				// The coordinates are sent as their decimal string forms, concatenated onto an
				// empty string.
				urlParameters.add(new BasicNameValuePair("lat", ""
						+ user_Latitute));
				urlParameters.add(new BasicNameValuePair("lng", ""
						+ user_Longitute));

				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.api-host.example/api.php", urlParameters);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {

			super.onPostExecute(res);
			try {
				// The dismiss is wrapped because the dialog is null if construction failed in
				// onPreExecute.
				progressDialog.dismiss();
			} catch (Exception ex) {
			}

			try {
				if (checkResponse != null) {
					Log.v("checkResponse of add user=", checkResponse + "");
					JSONObject jsonObject = new JSONObject(checkResponse);
					// optString gives "" for a missing key, so the comparison never meets null.
					// The match is case-insensitive, so "ok" also counts.
					if (jsonObject.optString("result").equalsIgnoreCase("OK")) {

						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).edit();

						// Both values are stored for the verification-code screen to read. A key
						// missing from the reply is stored as an empty string.
						editor.putString("user_id",
								jsonObject.optString("user_id"));
						editor.putString("status",
								jsonObject.optString("status"));
						editor.commit();
						startActivity(new Intent(VerifyNumber.this,
								VerificationCodeActivity.class));
						// Finishing removes this screen, so Back from the next screen does not
						// return here.
						finish();

					} else {
						// The server's own result text becomes the alert message; it is empty if
						// the reply lacks "result".
						alertActivity.showAlert(VerifyNumber.this, jsonObject.optString("result"), "Alert");
					}
				} else {
					// A null response means the HTTP helper produced no body, as opposed to an
					// exception, which leaves the initial empty string.
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(VerifyNumber.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(VerifyNumber.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
}
