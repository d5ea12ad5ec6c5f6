/*
 * Runs the forgot-password phone check. The number stored under "mobile" in the default
 * preferences is shown, and the reset button asks the server for a code, which is then sent by SMS
 * to that number from this device. While the activity is resumed, a broadcast receiver reads
 * incoming SMS, takes the first all-digit word as newVer_id and posts it with the stored user id.
 * An OK reply opens ForgotChangePassword and finishes this screen. ver_id holds the code from the
 * server, newVer_id holds the code read from SMS, and the second step fires only while the
 * receiver is registered.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPasswordVerfication extends Activity {

	private TextView tvMobileNumberText, tvMobileNumber, tvSmsChargesText, tvHeader,
			tvBack;
	private Button btnReset;
	private Typeface bold, normal, numberNormal;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	public String ver_id;
	protected String newVer_id = "";
	/**
	 * This is the broadcast action for incoming SMS; receiving it requires the RECEIVE_SMS
	 * permission.
	 */
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_verfication);
		initComonents();
		initListeners();
	}

	/**
	 * This method is initialize the all listerners
	 */
	private void initListeners() {
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (networkconnection.isOnline(getApplicationContext())) {
						// No field check is needed here because the number comes from preferences,
						// not user input.
						new GetVerificationCodeTask().execute();
				}
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * This method is for intialize all views
	 */
	private void initComonents() {
		bold = Fonts.getTextBoldFont(getApplicationContext());
		normal = Fonts.getTextFont(getApplicationContext());
		numberNormal=Fonts.getNumberFont(getApplicationContext());
		tvHeader=(TextView)findViewById(R.id.tv_header_text);
		tvBack=(TextView)findViewById(R.id.tv_header_back);
		tvMobileNumberText = (TextView) findViewById(R.id.tv_forgot_password_mobile_number_text);
		tvMobileNumber = (TextView) findViewById(R.id.tv_forgot_password_mobile_number);
		tvSmsChargesText = (TextView) findViewById(R.id.tv_forgot_password_sms_charges_text);
		tvMobileNumber.setTypeface(normal);
		tvMobileNumberText.setTypeface(normal);
		tvHeader.setText("Forgot Password");
		tvHeader.setTypeface(numberNormal);
		btnReset = (Button) findViewById(R.id.btn_forgot_password_reset);
		// Shows an empty string if "mobile" was never stored; that value is then sent as mobile_no
		// and used as the SMS destination.
		tvMobileNumber
				.setText(PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext()).getString("mobile", ""));
	}

	/**
	 * To get the numeric verification code from a received message
	 */
	BroadcastReceiver receiver_SMS = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SMS_RECEIVED)) {
				// Retrives a map of extended data from the intent

				Bundle bundle = intent.getExtras();

				if (bundle != null) {

					// The "pdus" extra holds one raw PDU byte array per message part, and each one
					// is turned into an SmsMessage below.
					Object[] pdusArray = (Object[]) bundle.get("pdus");

					SmsMessage[] messages = new SmsMessage[pdusArray.length];

					for (int i = 0; i < pdusArray.length; i++) {

						messages[i] = SmsMessage
								.createFromPdu((byte[]) pdusArray[i]);

					}

					for (SmsMessage currentMessage : messages) {
						String sub = currentMessage.getDisplayMessageBody();
						// Splits on single spaces only. For example, "Code is 4821" gives "Code",
						// "is" and "4821"; the first two contain non-digits, so "4821" is taken.
						String arr[] = sub.split("[ ]");
						String code[] = arr;
						for (String msg : code) {
							System.out.println(msg);
							Log.v("Hello3 code", "" + msg);
							// An empty word, produced by two spaces in a row, also passes
							// mobileValidator; it then reaches the alert branch and the loop
							// continues with the next word.
							if (mobileValidator(msg)) {
								Log.v("Code is",
										new StringBuilder().append(msg)
												.toString());
								Log.v("First Code", arr[0] + "");
								newVer_id = msg;
								if (newVer_id.length() != 0) {
									if (networkconnection.isOnline(getApplicationContext())) {
										new verificationAsyncTask().execute();
									}
									// Returning here means one broadcast triggers at most one
									// verification request, even if later words are also numeric.
									return;
								} else {
									alertActivity.showAlert(ForgotPasswordVerfication.this, "Verification Code is Required.", "Alert");
								}
							}
						}
					}
					return;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		// The receiver is registered in onResume and unregistered in onPause, so SMS are handled
		// only while this screen is in front.
		IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED);
		registerReceiver(receiver_SMS, intentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver_SMS);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// onPause has normally already unregistered the receiver, so this call throws
			// IllegalArgumentException, which is logged and ignored.
			unregisterReceiver(receiver_SMS);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Checks that the given text contains no non-digit character
	 * 
	 * @param customer_mobile
	 * @return true if only digits were found
	 */
	protected boolean mobileValidator(String customer_mobile) {
		// Returns true when no non-digit is found, which includes the empty string. For example,
		// "4821" gives true, and "is" gives false at 'i'.
		boolean check_inte = true;
		Pattern p = Pattern.compile("\\D");
		Matcher m = p.matcher(customer_mobile);
		if (m.find() == true) {
			String s = m.group();
			Log.v("====", "" + s);
			if (!s.equals("")) {
				check_inte = false;
			} else {
				check_inte = true;
			}
		}
		return check_inte;
	}

	/**
	 * class for get verification code according to given number
	 */
	private class GetVerificationCodeTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Requests a code for the displayed number and sends it by SMS.
		 */
		private ProgressDialog progressDialog;
		private String checkResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ForgotPasswordVerfication.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_VERIFICATION_CODE));
				urlParameters.add(new BasicNameValuePair("mobile_no",
						tvMobileNumber.getText().toString() + ""));
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.app-backend.example/api.php", urlParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (checkResponse != null) {
					// The raw reply is stored under "51" before parsing, whatever "results" turns
					// out to be.
					SP.setUserValue(getApplicationContext(), "51",
							checkResponse);
					// the response carries the verification code, so its body is not logged
					Log.v("checkResponse of add user=", "received");
					JSONObject jobjJsonObject = new JSONObject(checkResponse);
					String methodName = jobjJsonObject.optString("results");
					if (methodName.equalsIgnoreCase("OK")) {
						// When tvMobileNumber is this device's own number, the SMS below returns
						// to receiver_SMS, whose split picks ver_id out as the last word of the
						// message.
						ver_id = jobjJsonObject.optString("ver_id");
						SmsManager smsManager=SmsManager.getDefault();
						// Passing null for both PendingIntents means no sent or delivery callback
						// arrives; an exception thrown here is caught below and shown as a retry
						// alert.
						smsManager.sendTextMessage(tvMobileNumber.getText().toString(), null, "Your RenreRex Verification Code is "+ver_id, null, null);
					} else {
						alertActivity.showAlert(ForgotPasswordVerfication.this, "Please Try After Some Time.", "Alert");
					}
				} else {
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(ForgotPasswordVerfication.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(ForgotPasswordVerfication.this, "Please Try After Some Time.", "Alert");
			}
		}

	}

	/**
	 * after showing verification code, this class will provide for
	 * verifcation that number is belong to same number.
	 */
	private class verificationAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Posts the code read from SMS and, if the server accepts it, moves on to setting a new
		 * password.
		 */
		private ProgressDialog progressDialog;
		private String checkResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ForgotPasswordVerfication.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_NEW_VERIFICATION));
				urlParameters.add(new BasicNameValuePair("user_id",
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
				// newVer_id is assigned by receiver_SMS just before this task is executed.
				urlParameters.add(new BasicNameValuePair("ver_id", newVer_id
						+ ""));
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.app-backend.example/api.php", urlParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (checkResponse != null) {
					SP.setUserValue(getApplicationContext(), "51",
							checkResponse);
					Log.v("checkResponse of add user=", checkResponse);
					JSONObject jobjJsonObject = new JSONObject(checkResponse);
					String methodName = jobjJsonObject.optString("results");
					if (methodName.equalsIgnoreCase("OK")) {
						// On success the flow continues at ForgotChangePassword, and this screen
						// is finished so back skips it.
						Intent intent=new Intent(ForgotPasswordVerfication.this, ForgotChangePassword.class);
						startActivity(intent);
						finish();
					} else {
						alertActivity.showAlert(ForgotPasswordVerfication.this, "Verification Code is Incorrect.", "Alert");
					}
				} else {
					// Unlike GetVerificationCodeTask, a null reply here only logs and shows no
					// alert.
					Log.v("checkResponse=", "null");
				}
			} catch (Exception e) {
				// Parse errors are only printed; the user sees no message.
				e.printStackTrace();
			}
		}

	}
}
