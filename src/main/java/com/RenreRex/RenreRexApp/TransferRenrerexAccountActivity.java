/*
 * Sends money from the user's account to another account named by a reference number, and tags the
 * request with the device location. onCreate builds the form and reads a GPS fix. If location is
 * off, it offers the system location settings and sets reGpsTrace, so that onResume reads again
 * once the user comes back. The transfer button checks the form against a 200 minimum and the
 * stored ACCOUNT_BALANCE, then, when online, starts the background task. That task posts the
 * fields with the user id and coordinates, and shows the server's results text in an alert.
 */
package com.RenreRex.RenreRexApp;

import android.text.TextUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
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

public class TransferRenrerexAccountActivity extends Activity {

	private AlertActivity alertActivity = new AlertActivity();
	private NetworkConnection networkConnection = new NetworkConnection();

	private EditText etReferenceNumber;
	private EditText etAmountToTransfer;
	private EditText etYourPass;
	private TextView tvHeader;
	private TextView tvBack;
	private TextView tvFriendReference;
	private TextView tvYourPass;
	private TextView tvAmountToTransfer;
	private Typeface normal;

	private Button btnTransfer;

	/**
	 * Replaced on every location read, so each attempt queries a new tracker.
	 */
	private GPSTracker gps;

	/**
	 * Latitude from the last successful fix; it stays 0.0 until a fix succeeds and is sent either
	 * way.
	 */
	private double user_Latitute;

	private double user_Longitute;

	/**
	 * Set only when the user opens location settings from the alert, so that onResume reads the
	 * location once more after the user comes back.
	 */
	private boolean reGpsTrace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_renrerex);
		initComponents();
		initListiners();
		initLocation();
	}

	private void initComponents() {
		normal = Fonts.getTextFont(this);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		tvHeader.setText("Transfer to Another RenreRex Account");
		btnTransfer = (Button) findViewById(R.id.btn_transfer);
		tvFriendReference = (TextView) findViewById(R.id.tv_transfer_friend_reference);
		tvYourPass = (TextView) findViewById(R.id.tv_transfer_password);
		tvAmountToTransfer = (TextView) findViewById(R.id.tv_transfer_amount);
		etAmountToTransfer = (EditText) findViewById(R.id.et_transfer_amount);
		etYourPass = (EditText) findViewById(R.id.et_transfer_password);
		etReferenceNumber = (EditText) findViewById(R.id.et_transfer_reference);

		tvHeader.setTypeface(normal);
		tvAmountToTransfer.setTypeface(normal);
		tvFriendReference.setTypeface(normal);
		tvYourPass.setTypeface(normal);
		etAmountToTransfer.setTypeface(normal);
		etReferenceNumber.setTypeface(normal);
		etYourPass.setTypeface(normal);
	}

	@Override
	protected void onResume() {
		// Without this flag, every resume would query GPS again and could show the settings alert
		// again after Cancel.
		if (reGpsTrace) {
			getGpsLocation();
		}
		super.onResume();
	}

	private void initLocation() {
		getGpsLocation();
	}

	/*
	 * GPS SETTING
	 */
	private void getGpsLocation() {
		gps = new GPSTracker(this);
		// Cleared before the read, so a failed read does not retry on later resumes unless the
		// user again chooses Settings.
		reGpsTrace = false;
		if (gps.canGetLocation()) {
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();
		} else {
			// On failure the earlier coordinates are kept; on the first attempt they are still
			// 0.0.
			showGPSSettingsAlert();
		}
	}

	public void showGPSSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				TransferRenrerexAccountActivity.this);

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
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						// The activity resumes when the user leaves the settings screen, and
						// onResume then reads the location because of this flag.
						reGpsTrace = true;
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel leaves reGpsTrace false, so a transfer goes out with whatever
						// coordinates are held.
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	private void initListiners() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransferRenrerexAccountActivity.this,
						TransferActivity.class);
				startActivity(intent);
				finish();
			}
		});

		btnTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a fully empty field is rejected; a value made only of spaces passes on to
				// the server.
				if (etReferenceNumber.getText().toString().length() == 0
						&& etReferenceNumber.getText().toString()
								.equalsIgnoreCase("")) {
					alertActivity.showAlert(TransferRenrerexAccountActivity.this,
							"Friend Reference Number is required.", "Alert");
				} else if (etYourPass.getText().toString().length() == 0
						&& etYourPass.getText().toString()
								.equalsIgnoreCase("")) {
					alertActivity.showAlert(TransferRenrerexAccountActivity.this,
							"Password is required.", "Alert");
				} else if (etAmountToTransfer.getText().toString().replace(".", "").length() == 0) {
					alertActivity.showAlert(TransferRenrerexAccountActivity.this,
							"Amount is required.", "Alert");
				} else if (Double.parseDouble(etAmountToTransfer.getText()
						.toString()) < 200) {
					alertActivity.showAlert(TransferRenrerexAccountActivity.this,
							"Amount Should be greater than or equal to 200.", "Alert");
				} else if (TextUtils.isEmpty(SP.getUserValue(TransferRenrerexAccountActivity.this, "ACCOUNT_BALANCE"))
						|| Double.parseDouble(etAmountToTransfer.getText().toString()) > Double
						.parseDouble(SP.getUserValue(TransferRenrerexAccountActivity.this, "ACCOUNT_BALANCE"))) {
					alertActivity.showAlert(TransferRenrerexAccountActivity.this, "Amount is not more than Current Amount.", "Alert");
				} else {
					// When offline nothing happens, and no alert is shown.
					if (networkConnection
							.isOnline(getApplicationContext())) {
						new TransferRenrerexAccountasyncTask().execute();
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back starts TransferActivity again, since that screen finished itself when it opened
		// this one.
		Intent intent = new Intent(TransferRenrerexAccountActivity.this,
				TransferActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	/**
	 * Posts the transfer and reports the outcome: the form is read on the UI thread in
	 * onPreExecute, before the background post starts.
	 */
	class TransferRenrerexAccountasyncTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;

		protected void onPreExecute() {
			super.onPreExecute();

			// Fields are read when the task starts, so edits made while the request runs do not
			// change what is sent.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.TRANSFER_RENREREX));
			// The user id comes from the default shared preferences, not from SP; a missing id is
			// sent as an empty string.
			urlParameter
					.add(new BasicNameValuePair("user_id",
							PreferenceManager
									.getDefaultSharedPreferences(
											getApplicationContext())
									.getString("user_id", "")));
			// Coordinates are sent as decimal text, for example 0.0 when no fix was taken.
			urlParameter.add(new BasicNameValuePair("lat", ""
					+ user_Latitute));
			urlParameter.add(new BasicNameValuePair("lng", ""
					+ user_Longitute));
			urlParameter.add(new BasicNameValuePair("referal_no",
					etReferenceNumber.getText().toString()));
			urlParameter.add(new BasicNameValuePair("amount",
					etAmountToTransfer.getText().toString()));
			urlParameter.add(new BasicNameValuePair("password", etYourPass
					.getText().toString()));
			
			// The dialog is dismissed in onPostExecute whatever the outcome.
			progressDialog = new ProgressDialog(
					TransferRenrerexAccountActivity.this);
			progressDialog.setTitle("Processing");
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		};

		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost(
					"https://www.app-host.example/api.php", urlParameter);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.v("Resopnse", "" + response);
			try {
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					// Whatever the server puts in results is shown as the message, so a missing
					// key shows an empty alert.
					alertActivity.showAlert(TransferRenrerexAccountActivity.this,
							jsonObject.optString("results"), "Alert");
				} else {
					// Unlike the top earners screen, a null answer here shows the try-again
					// message.
					alertActivity.showAlert(TransferRenrerexAccountActivity.this, "Please Try After Some Time.", "Alert");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached when the answer is not valid JSON.
				alertActivity.showAlert(TransferRenrerexAccountActivity.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
}
