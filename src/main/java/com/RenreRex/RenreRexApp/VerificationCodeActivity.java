/*
 * Drives the phone-verification screen: a one-minute progress countdown runs while the user waits
 * for an SMS code, and an SMS receiver copies the first all-digit word of an incoming message into
 * the code field. Verify posts that code with the saved mobile number to the server. Resend posts
 * the number, saved registration id and GPS coordinates to request a new SMS. Skip routes on the
 * status saved in default preferences. A verified response stores user_id, password and status:
 * status "1" leads to DetailFeelingOne, while status "0" first fetches the profile, caches its
 * fields through SP, then opens HomeScreen.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.GPSTracker;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends Activity {

	// Defined Variables
	private LinearLayout llResendContainer;
	private TextView tvVerifyCodeText, tvSkip, tvJustAMin, tvResend;
	private Button btnVerify;
	private ProgressBar pbVerifyCode;
	int i = 1;
	/**
	 * Seconds elapsed in the countdown, starting at 1. updateTimerThread raises it once per second
	 * up to 60, and the progress bar shows it as a percentage.
	 */
	protected int timer_counter = 1;
	/**
	 * Created on the main thread, so it uses that thread's looper and the timer runnable can
	 * update views directly.
	 */
	Handler customHandler = new Handler();
	private EditText etVerifyCode;
	private Runnable updateTimerThread;
	/**
	 * Read once from default preferences in initComponent and used only by Skip, so later writes
	 * to "status" by the async tasks are not seen by this instance.
	 */
	private String Status;
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private LinearLayout tranceperant_Layout;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();

	private GPSTracker gps;
	/**
	 * Set when the user leaves for location settings, so onResume retries the GPS lookup once on
	 * return.
	 */
	private boolean reGpsTrace = false;
	/**
	 * These stay 0.0 when no fix was obtained; they are sent as lat and lng with the resend
	 * request.
	 */
	private double user_Latitute = 0.0, user_Longitute = 0.0;
	public String password;
	/**
	 * Profile fields filled by SetValues from the cached profile JSON; only some of them are
	 * copied on into SP.
	 */
	private String profileResponse, name, gender, dob,
			city_name, locality_name, occupation_name,
			profile_pic, vehicle_name, total_amount,
			current_amount, expected_amount, referal_no,
			current_level, profile_security, security,
			city_id, occupation, locality_id, vehicle_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code);

		// initComponent must run first, since the listeners and the timer use the views it looks
		// up.
		initComponent();
		initListeners();
		initLocation();

		// Ticks once a second: at counter 30 the bar shows (30 / 60.0) * 100 = 50. Starting from
		// 1, it takes 59 ticks to reach 60 and progress 100. The next run then hides the bar and
		// wait text, shows the Skip/Resend row and posts nothing more, which ends the loop.
		updateTimerThread = new Runnable() {
			@Override
			public void run() {
				// Increment time
				if (timer_counter < 60) {
					timer_counter++;
					Log.v("i=", timer_counter / 60.0 * 100 + "");
					pbVerifyCode.setProgress((int) ((timer_counter / 60.0) * 100));
					customHandler.postDelayed(this, 1000);
				} else if (timer_counter == 60) {
					pbVerifyCode.setVisibility(View.GONE);
					tvJustAMin.setVisibility(View.GONE);
					llResendContainer.setVisibility(View.VISIBLE);
				}

			}

		};
		// The first tick runs as soon as the main thread handles it; each later tick is
		// rescheduled by the runnable itself.
		customHandler.post(updateTimerThread);

	}

	/**
	 * Resend and Verify both check connectivity first and show an alert instead of starting a
	 * request when offline.
	 */
	private void initListeners() {
		tvResend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (networkconnection
						.isOnline(getApplicationContext())) {
					new SendSmsAsyn().execute();
					
				} else {
					alertActivity.showAlert(VerificationCodeActivity.this,
							"Internet connection required.", "Alert");
				}

			}
		});

		tvSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only "1" and "0" navigate; any other saved value, including the empty default,
				// leaves the user on this screen.
				if (Status.equalsIgnoreCase("1")) {

					startActivity(new Intent(VerificationCodeActivity.this,
							DetailFeelingOne.class));
					finish();
				}

				else if (Status.equalsIgnoreCase("0")) {

					startActivity(new Intent(VerificationCodeActivity.this,
							HomeScreen.class));
					finish();
				}

			}
		});

		btnVerify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty code field shows an alert inside isValidAllFields and stops here.
				if (isValidAllFields()) {
					if (networkconnection
							.isOnline(getApplicationContext())) {
						new VerifyNumberAsyn().execute();
					} else {
						alertActivity.showAlert(
								VerificationCodeActivity.this,
								"Internet connection required.", "Alert");
					}

				}

			}
		});

	}

	/**
	 * Only checks that the code field isn't empty; any length or characters are accepted and left
	 * to the server to judge.
	 */
	public boolean isValidAllFields() {
		AlertActivity alertBox = new AlertActivity();
		if (etVerifyCode.getText().toString().length() == 0) {
			alertBox.showAlert(this, "Verification code is required", "Alert");
			return false;
		}

		else {
			return true;
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause, so codes are only picked up while this
	 * screen is in front.
	 */
	BroadcastReceiver receiver_SMS = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SMS_RECEIVED)) {

				Bundle bundle = intent.getExtras();
				SmsMessage[] msgs = null;

				if (bundle != null) {
					// A multi-part SMS arrives as several PDUs, and each one becomes its own
					// SmsMessage.
					Object[] pdus = (Object[]) bundle.get("pdus");
					msgs = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					// Put the first all-digit word of the message into the code field
					for (SmsMessage message : msgs) {
						// Splits on single spaces, so punctuation stays attached. In "Code 4821
						// sent" the word "4821" is taken, but "4821." would be skipped because the
						// dot is a non-digit.
						String msg[] = message.getDisplayMessageBody().split(
								"[ ]");
						for (String code : msg) {
							System.out.println(code);
							Log.v("Hello3 code", code + "");

							// The length check is needed because mobileValidator returns true for
							// an empty string, which split yields for doubled or leading spaces.
							if (code.length() != 0 && mobileValidator(code)) {
								Log.v("Code is", code + "");
								Log.v("First Code", msg[0] + "");
								etVerifyCode.setText(code);
								// Stops at the first match across all parts, so any later numbers
								// are ignored.
								return;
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

		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		registerReceiver(receiver_SMS, filter);
		// Coming back from location settings triggers one more lookup; getGpsLocation clears the
		// flag.
		if (reGpsTrace) {
			getGpsLocation();
		}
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
			// In the normal lifecycle onPause has already unregistered the receiver. This call
			// then throws IllegalArgumentException, which the catch only logs.
			unregisterReceiver(receiver_SMS);
		} catch (Exception ee) {
			Log.e("UnRegister Receiver Error", "> " + ee.getMessage());
		}
		super.onDestroy();
	}// end of onDestroy method.

	/* -------custom method to get GPS Location----- */

	private void getGpsLocation() {
		// A fresh GPSTracker is made on each call. The flag is cleared before the check, so a
		// failed lookup only retries if the user picks Settings again.
		gps = new GPSTracker(this);
		reGpsTrace = false;
		if (gps.canGetLocation()) {
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();

		} else {
			// When no location is available the coordinates keep their previous values, which are
			// 0.0 on first run.
			showGPSSettingsAlert();
		}
	}

	/* ------custom Method akert/dialog confirm for open gps settings------ */
	public void showGPSSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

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
						// Set after launching settings, so onResume repeats the lookup when the
						// user comes back.
						reGpsTrace = true;
					}
				});
		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	private void initLocation() {
		getGpsLocation();
	}

	/* Returns false if the text contains a non-digit character */
	protected boolean mobileValidator(String customer_mobile) {

		// \D matches a single non-digit, so a successful find() always means the text has one.
		// "4821" returns true, "48a1" returns false at "a", and "" returns true because nothing is
		// found.
		Pattern pattern = Pattern.compile("\\D");
		Matcher matcher = pattern.matcher(customer_mobile);
		boolean check_inte = true;
		if (matcher.find()) {

			String out = matcher.group();
			Log.v("====", out + "");
			if (!out.equals("")) {
				check_inte = false;
			} else {
				check_inte = true;
			}

		}
		return check_inte;

	}

	private void initComponent() {
		btnVerify = (Button) findViewById(R.id.btn_verification_code_verify);
		pbVerifyCode = (ProgressBar) findViewById(R.id.pb_verification_code);
		etVerifyCode = (EditText) findViewById(R.id.et_verification_code);
		tvVerifyCodeText = (TextView) findViewById(R.id.tv_verification_code_text);
		tvJustAMin = (TextView) findViewById(R.id.tv_verification_code_just_wait_one_min);
		tvSkip = (TextView) findViewById(R.id.tv_verification_code_skip);
		tvResend = (TextView) findViewById(R.id.tv_verification_code_resend);

		llResendContainer = (LinearLayout) findViewById(R.id.ll_verification_code_skip_resend_container);
		// Hidden until the countdown reaches 60 seconds.
		llResendContainer.setVisibility(View.GONE);

		Status = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("status", "");

	}

	/* ---------------Defining Asynctask for fetching the profile------- */
	private class GetProfileAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posts the GET_PROFILE_DATA method with the user_id stored by VerifyNumberAsyn. If
			// the request fails, profileResponse stays null and onPostExecute only logs.
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_PROFILE_DATA));// get profile
				urlParameters
						.add(new BasicNameValuePair(
								"user_id",
								PreferenceManager
										.getDefaultSharedPreferences(
												getApplicationContext())
										.getString("user_id", "")));
				profileResponse = CustomHttpClient.executeHttpPost(
						"https://www.sample-ads.example/api.php", urlParameters);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			try {
				if (profileResponse != null) {
					// Caches the raw profile JSON under the method name; SetValues reads it back
					// from SP before HomeScreen is opened.
					SP.setUserValue(getApplicationContext(),
							WebUrl.GET_PROFILE_DATA, profileResponse);

					SetValues();
					startActivity(new Intent(VerificationCodeActivity.this,
							HomeScreen.class));
					finish();

				} else {
					Log.v("checkResponse=", "null");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/* ---------------Defining Asynctask for resending the SMS------- */
	private class SendSmsAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		/**
		 * Starts empty, so if the request throws, onPostExecute parses "" and the resulting
		 * JSONException is caught and printed.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(VerificationCodeActivity.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.SEND_SMS));// send message to user
				urlParameters
						.add(new BasicNameValuePair(
								"mobile_no",
								PreferenceManager
										.getDefaultSharedPreferences(
												getApplicationContext())
										.getString("mobile_no", "")));
				urlParameters
						.add(new BasicNameValuePair(
								"reg_id",
								PreferenceManager
										.getDefaultSharedPreferences(
												getApplicationContext())
										.getString("parse_object_id", "")));
				urlParameters.add(new BasicNameValuePair("lat", String
						.valueOf(user_Latitute)));
				urlParameters.add(new BasicNameValuePair("lng", String
						.valueOf(user_Longitute)));
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.sample-ads.example/api.php", urlParameters);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			progressDialog.dismiss();
			try {
				if (checkResponse != null) {
					Log.v("checkResponse of add user=", checkResponse);
					JSONObject job = new JSONObject(checkResponse);
					// On OK the server's user_id and status overwrite the saved ones; any other
					// result changes nothing and shows no message.
					if (job.optString("result").equalsIgnoreCase("OK")) {
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).edit();
						editor.putString("user_id", job.optString("user_id"));
						editor.putString("status", job.optString("status"));
						editor.commit();

					}

				} else {
					Log.v("checkResponse=", "null");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/* ---------------Defining Asynctask for verifying the number------- */
	private class VerifyNumberAsyn extends AsyncTask<Void, Void, Void> {
		private AlertDialog progressDialog;
		/**
		 * Starts empty: if the request throws, "" fails to parse and the catch shows the retry
		 * alert. A null reply takes the explicit null branch with the same alert.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(VerificationCodeActivity.this);
				progressDialog.setIcon(R.drawable.icon);
				progressDialog.setTitle("Processing");
				progressDialog.setMessage("Please Wait");
				progressDialog.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.VERIFICATION_NUMBER));// verify number
				urlParameters
						.add(new BasicNameValuePair(
								"mobile_no",
								PreferenceManager
										.getDefaultSharedPreferences(
												getApplicationContext())
										.getString("mobile_no", "")));
				// The code comes from the field, whether typed or filled in by the SMS receiver.
				urlParameters.add(new BasicNameValuePair("ver_id",
						etVerifyCode.getText().toString()));
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.sample-ads.example/api.php", urlParameters);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			try {
				// Dismissal is guarded separately, so a failure here doesn't skip handling the
				// response.
				progressDialog.dismiss();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (checkResponse != null) {
					// The response carries the password, so its body is not logged
					Log.v("checkResponse of add user=", "received");
					JSONObject job = new JSONObject(checkResponse);
					// The saved status decides the route: "1" shows the info dialog and then
					// DetailFeelingOne, and "0" loads the profile first and then HomeScreen. Any
					// other status stores the values and stays on this screen.
					if (job.optString("result").equalsIgnoreCase("OK")) {
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).edit();
						editor.putString("user_id", job.optString("user_id"));
						editor.putString("password", job.optString("password"));
						editor.putString("status", job.optString("status"));
						editor.commit();
						password = job.optString("password");
						if (job.optString("status").equalsIgnoreCase("1")) {
							// Setting Dialog Title
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									VerificationCodeActivity.this);
							alertDialog.setTitle("Info");
							// Setting Dialog Message
							alertDialog
									.setMessage("Your verification is successfull. Your password is"
											+ password
											+ ". "
											+ "First change your password.");

							// on pressing ok button
							alertDialog.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											startActivity(new Intent(
													VerificationCodeActivity.this,
													DetailFeelingOne.class));
											finish();
											SharedPreferences.Editor editor = PreferenceManager
													.getDefaultSharedPreferences(
															getApplicationContext())
													.edit();
											// Resets status to "0" so that Skip on a later
											// instance of this screen goes to HomeScreen instead
											// of DetailFeelingOne.
											editor.putString("status", "0");
											editor.commit();
											dialog.dismiss();

										}
									});
							// Showing Alert Message
							alertDialog.show();

						} else if (job.optString("status").equalsIgnoreCase("0")) {
							// Navigation waits until the profile request finishes, in
							// GetProfileAsynTask.onPostExecute.
							new GetProfileAsynTask().execute();

						}

					}

					else {
						// Any result other than OK, including a missing result key (optString
						// gives ""), is reported as an invalid code.
						alertActivity.showAlert(VerificationCodeActivity.this,
								"Invalid Verification code", "Alert");
					}

				} else {
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(VerificationCodeActivity.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				alertActivity.showAlert(VerificationCodeActivity.this, "Please Try After Some Time.", "Alert");
			}
		}
	}

	/* Store Values */
	public void SetValues() {
		// Reads the profile back from SP rather than the field. It checks for a "results" key
		// equal to OK and otherwise leaves every field unchanged.
		profileResponse = SP.getUserValue(getApplicationContext(),
				WebUrl.GET_PROFILE_DATA);
		try {
			if (profileResponse != null) {
				JSONObject job = new JSONObject(profileResponse);
				if (job.optString("results").equalsIgnoreCase("OK")) {
					name = job.optString("name");
					gender = job.optString("gender");

					SharedPreferences.Editor mobile = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext())
							.edit();
					// The profile's mobile_no is saved under "mobile", a key separate from the
					// "mobile_no" the requests send.
					mobile.putString("mobile", job.optString("mobile_no"));
					mobile.commit();

					dob = job.optString("dob");
					city_name = job.optString("city_name");
					locality_name = job.optString("locality_name");
					occupation_name = job.optString("occupation_name");
					profile_pic = job.optString("profile_pic");
					vehicle_name = job.optString("vehicle_name");
					total_amount = job.optString("total_amount");
					current_amount = job.optString("current_amount");
					expected_amount = job.optString("expected_amount");
					referal_no = job.optString("referal_no");
					current_level = job.optString("current_level");
					profile_security = job.optString("profile_security");
					security = job.optString("security");
					locality_id = job.optString("locality_id");
					city_id = job.optString("city_id");
					occupation = job.optString("occupation");
					vehicle_type = job.optString("vehicle_type");

					// Only these seven values are copied into SP; the other parsed fields stay on
					// this activity instance.
					SP.setUserValue(getApplicationContext(),
							"EXPECTED_EARNING", expected_amount);
					SP.setUserValue(getApplicationContext(),
							"ACCOUNT_BALANCE", current_amount);
					SP.setUserValue(getApplicationContext(),
							"TOTAL_AMOUNT", total_amount);
					SP.setUserValue(getApplicationContext(), "NAME",
							name);
					SP.setUserValue(getApplicationContext(),
							"REFERAL_NUMBER", referal_no);
					SP.setUserValue(getApplicationContext(),
							"PROFILE_PIC", profile_pic);
					SP.setUserValue(getApplicationContext(), "CITY_ID",
							city_id);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
