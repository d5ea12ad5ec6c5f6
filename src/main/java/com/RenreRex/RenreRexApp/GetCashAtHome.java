/*
 * Collects a request to have cash delivered at home. The form is prefilled with the stored name
 * and mobile number, the device location is read on start, and the landmark row opens a searchable
 * locality picker loaded from the server. On submit, isValidAllFields checks each field and the
 * amount against the stored account balance. Only when that passes and the device is online does
 * CashAtHomeAsyncTask post the request with the last stored coordinates. A server reply of OK
 * shows a confirmation whose button closes the screen, and any other reply text is shown as an
 * alert. The reGpsTrace flag links the GPS settings prompt to onResume so the location is read
 * again after the user comes back.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AllListPojo;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCashAtHome extends Activity {

	private TextView tvTitle, tvHeader, tvPasswordText, tvAmountText,
			tvNameText, tvMobileText, tvAddressText, tvlandMarkText, tvBack;
	private EditText etName, etMobile, etAddress, etlandMark, etPassword,
			etAmount;
	private Button btnSubmit;
	private LinearLayout llLandMark;

	private Typeface bold, normal, numberNormal;
	private GPSTracker gps;
	/**
	 * These hold the last coordinates read in getGpsLocation. They stay 0.0 if no fix was ever
	 * taken, and CashAtHomeAsyncTask sends them as they are.
	 */
	private double user_Latitute, user_Longitute;
	/**
	 * Set only when the user opens location settings from the GPS prompt, so that the next
	 * onResume reads the location once more.
	 */
	private boolean reGpsTrace;
	/**
	 * Filled by LocalityListAsyn from the server reply, and the picker's search filters against
	 * this full list.
	 */
	public ArrayList<AllListPojo> alLocality;
	public CharSequence[] itemsLocality;

	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();

	/**
	 * Holds the locality picker once it is shown, so the list's item click can dismiss it.
	 */
	private android.app.AlertDialog myalertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_cash_at_home);
		initComponents();
		initListners();
		initLocation();

	}

	private void initListners() {

		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each tap fetches the locality list again; when isOnline returns false, no request is
		// made.
		llLandMark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (networkconnection
						.isOnline(getApplicationContext())) {
					new LocalityListAsyn().execute();
				}

			}
		});

		// Validation runs first, so an offline device still sees field alerts; the request is sent
		// only when both checks pass.
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isValidAllFields()
						&& networkconnection
								.isOnline(getApplicationContext())) {
					new CashAtHomeAsyncTask()
							.execute();
				}
			}
		});

	}

	/**
	 * Checks the fields in screen order and stops at the first failure, showing one alert for it;
	 * returns true only when every check passes. The amount must be non-empty once dots are
	 * removed, no larger than the stored ACCOUNT_BALANCE, and at least 250. Example with a balance
	 * of 300: 260 passes, 200 fails the minimum and 400 fails the balance check. A missing stored
	 * balance also fails the balance check.
	 */
	public boolean isValidAllFields() {
		boolean isValid = true;

		if (etName.getText().toString().length() == 0
				&& etName.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this, "Name is Required..",
					"Alert");
			isValid = false;
		} else if (etMobile.getText().toString().length() == 0
				&& etMobile.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this, "Mobile is Required..",
					"Alert");
			isValid = false;
		} else if (etAddress.getText().toString().length() == 0
				&& etAddress.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this, "Address is Required..",
					"Alert");
			isValid = false;
		} else if (etlandMark.getText().toString().length() == 0
				&& etlandMark.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this, "LandMark is Required..",
					"Alert");
			isValid = false;
		} else if (etPassword.getText().toString().length() == 0
				&& etPassword.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this,
					"Password is Required..", "Alert");
			isValid = false;
		} else if (etAmount.getText().toString().replace(".", "").length() == 0) {
			alertActivity.showAlert(this, "Amount is Required..",
					"Alert");
			isValid = false;
		} else if (TextUtils.isEmpty(SP.getUserValue(this, "ACCOUNT_BALANCE"))
				|| Double.parseDouble(etAmount.getText().toString()) > Double
				.parseDouble(SP.getUserValue(this, "ACCOUNT_BALANCE"))) {
			alertActivity.showAlert(this,
					"Amount is not more than Current Amount.",
					"Alert");
			isValid = false;
		} else if (Double.parseDouble(etAmount.getText().toString()) < 250) {
			alertActivity.showAlert(this,
					"Amount Should be greater than or equal to 250.",
					"Alert");
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Looks up every view and applies the fonts. It prefills the name and mobile fields, which
	 * stay editable.
	 */
	private void initComponents() {
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
		numberNormal = Fonts.getNumberFont(this);

		tvTitle = (TextView) findViewById(R.id.tv_cash_at_home_heading);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		llLandMark = (LinearLayout) findViewById(R.id.ll_get_cash_at_home_land_mark);

		tvPasswordText = (TextView) findViewById(R.id.tv_get_cash_at_home_password_text);
		etPassword = (EditText) findViewById(R.id.et_get_cash_at_home_password);

		tvAmountText = (TextView) findViewById(R.id.tv_get_cash_at_home_amount_text);
		etAmount = (EditText) findViewById(R.id.et_get_cash_at_home_amount);

		tvNameText = (TextView) findViewById(R.id.tv_get_cash_at_home_name_text);
		etName = (EditText) findViewById(R.id.et_get_cash_at_home_name);

		tvMobileText = (TextView) findViewById(R.id.tv_get_cash_at_home_mobile_text);
		etMobile = (EditText) findViewById(R.id.et_get_cash_at_home_mobile);

		tvAddressText = (TextView) findViewById(R.id.tv_get_cash_at_home_address_text);
		etAddress = (EditText) findViewById(R.id.et_get_cash_at_home_address);

		tvlandMarkText = (TextView) findViewById(R.id.tv_get_cash_at_home_land_mark_text);
		etlandMark = (EditText) findViewById(R.id.et_get_cash_at_home_land_mark);

		btnSubmit = (Button) findViewById(R.id.btn_get_cash_at_home_submit);

		tvTitle.setTypeface(normal);
		tvHeader.setText("Cash At Home");
		tvHeader.setTextSize(15f);
		tvHeader.setTypeface(normal);

		tvNameText.setTypeface(normal);
		etName.setTypeface(normal);
		tvMobileText.setTypeface(normal);
		etMobile.setTypeface(normal);

		tvAddressText.setTypeface(normal);
		etAddress.setTypeface(normal);
		tvlandMarkText.setTypeface(normal);
		etlandMark.setTypeface(normal);
		btnSubmit.setTypeface(bold);

		tvPasswordText.setTypeface(normal);
		etPassword.setTypeface(normal);
		tvAmountText.setTypeface(normal);
		etAmount.setTypeface(normal);

		// Name and mobile come from different stores: NAME from the user value store, and mobile
		// from the default SharedPreferences, which gives an empty string if it was never saved.
		etName.setText(SP.getUserValue(getApplicationContext(), "NAME"));

		etMobile.setText(PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("mobile", ""));
	}

	/**
	 * The location is read again before super.onResume, but only after the user went to settings
	 * from the GPS prompt.
	 */
	@Override
	protected void onResume() {

		if (reGpsTrace)
			getGpsLocation();

		super.onResume();
	}

	/**
	 * Creates a new GPSTracker on each call and clears reGpsTrace first, so one return from
	 * settings triggers only one reread. Without a location the coordinates keep their previous
	 * values and the settings prompt is shown instead.
	 */
	private void getGpsLocation() {
		gps = new GPSTracker(this);
		reGpsTrace = false;
		if (gps.canGetLocation()) {
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();
		} else {

			showGPSSettingsAlert();
		}
	}

	/**
	 * Settings opens the system location settings and sets reGpsTrace so that onResume retries.
	 * Cancel only closes the dialog and leaves the coordinates unchanged.
	 */
	public void showGPSSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("GPS settings");
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						reGpsTrace = true;
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	private void initLocation() {
		getGpsLocation();
	}
	
	/**
	 * Posts the cash request. Parameters are built in onPreExecute on the UI thread because they
	 * read the form's EditText views, and only the HTTP post runs in the background.
	 */
	private class CashAtHomeAsyncTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.TRANSFER_BANK));
			urlParameter
					.add(new BasicNameValuePair("user_id",
							PreferenceManager
							.getDefaultSharedPreferences(
									getApplicationContext())
							.getString("user_id", "")));

			urlParameter.add(new BasicNameValuePair("lat",
					user_Latitute + ""));

			urlParameter.add(new BasicNameValuePair("lng",
					user_Longitute + ""));

			urlParameter.add(new BasicNameValuePair("password",
					etPassword.getText().toString()));

			urlParameter
					.add(new BasicNameValuePair("amount", etAmount.getText()
							.toString()));
			// The request uses the TRANSFER_BANK method constant with the type fixed to Cash.
			urlParameter.add(new BasicNameValuePair("type", "Cash"));

			// Address and landmark are sent as one value joined by a comma; for example "12 Main
			// Rd" and "Park" become "12 Main Rd,Park".
			urlParameter.add(new BasicNameValuePair("address", etAddress
					.getText().toString()
					+ ","
					+ etlandMark.getText().toString()));

			progressDialog = new ProgressDialog(GetCashAtHome.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// calling the post request
			response = CustomHttpClient.executeHttpPost(
					"https://www.cashapi.example/api.php",
					urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.v("Response", "" + response);
			// The dialog is dismissed before parsing, so it closes on every outcome, including a
			// JSON error.
			progressDialog.dismiss();
			try {
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optString("results").equalsIgnoreCase("OK")) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								GetCashAtHome.this);
						alertDialog.setTitle("Alert");
						alertDialog
								.setMessage("Request has been send sucessfully.");
						alertDialog.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										finish();

										dialog.dismiss();
									}
								});
						alertDialog.show();
					} else {
						alertActivity.showAlert(GetCashAtHome.this,
								jsonObject.optString("results"), "Alert");
					}
				} else {
					alertActivity.showAlert(GetCashAtHome.this,
							"Internet is not Connected.", "Alert");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				alertActivity.showAlert(GetCashAtHome.this, "Please Try After Some Time.", "Alert");
			}

		}

	}

	/**
	 * Fetches the localities for the stored CITY_ID and shows them in a dialog with a search box
	 * above the list. Picking one writes its name into the landmark field and its id into that
	 * field's tag.
	 */
	private class LocalityListAsyn extends AsyncTask<Void, Void, Void> {
		private String checkResponse = "";
		private ProgressDialog progressDialog;
		/**
		 * Working copy of alLocality that the list shows. The search rewrites it in place and item
		 * clicks index into it, so it must match the adapter's rows.
		 */
		private ArrayList<AllListPojo> array_sort;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("method", WebUrl.LOCALITY_LIST));
				urlParameters.add(new BasicNameValuePair("city_id", SP
						.getUserValue(GetCashAtHome.this, "CITY_ID")));

				// If the post throws, checkResponse keeps its initial empty string, which then
				// fails JSON parsing in onPostExecute and is caught there.
				checkResponse = CustomHttpClient
						.executeHttpPost(
								"https://www.cashapi.example/api.php",
								urlParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			try {
				if (checkResponse != null) {

					// A reply without Localities or Locality gives null here, and the resulting
					// exception is caught below, so no dialog opens.
					JSONArray localityArray = new JSONObject(checkResponse)
							.optJSONObject("Localities").optJSONArray(
									"Locality");
					alLocality = new ArrayList<AllListPojo>();
					// itemsLocality holds the names in the same order as alLocality.
					itemsLocality = new CharSequence[localityArray.length()];
					for (int i = 0; i < localityArray.length(); i++) {
						JSONObject LocalityObject = localityArray
								.optJSONObject(i);
						AllListPojo pojo = new AllListPojo();
						itemsLocality[i] = LocalityObject.optString("Name");
						pojo.setId(LocalityObject.optString("Id"));
						pojo.setName(LocalityObject.optString("Name"));

						alLocality.add(pojo);
					}
					AlertDialog.Builder myDialog = new AlertDialog.Builder(
							GetCashAtHome.this);

					myDialog.setTitle("Select Locality");
					final EditText editText = new EditText(GetCashAtHome.this);
					final ListView listview = new ListView(GetCashAtHome.this);
					array_sort = new ArrayList<AllListPojo>(alLocality);

					LinearLayout layout = new LinearLayout(GetCashAtHome.this);
					layout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
					editText.setTypeface(normal);

					layout.setBackgroundColor(Color.WHITE);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(editText);
					layout.addView(listview);
					myDialog.setView(layout);

					CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(
							GetCashAtHome.this, alLocality);

					listview.setAdapter(arrayAdapter);
					listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the position in the filtered list, which is why the lookup
							// uses array_sort and not alLocality.
							myalertDialog.dismiss();
							etlandMark.setText(array_sort.get(arg2).getName());
							etlandMark.setTag(array_sort.get(arg2).getId());

						}
					});

					// Each keystroke rebuilds array_sort from the full list and sets a new
					// adapter. A name matches when it is at least as long as the typed text and,
					// in lower case, contains the trimmed lowercased query. For example, typing AL
					// keeps Palam and Malad but drops Andheri. Empty text keeps every name.
					editText.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

							editText.setCompoundDrawablesWithIntrinsicBounds(0,
									0, 0, 0);
							int textlength = editText.getText().length();
							array_sort.clear();
							for (int i = 0; i < alLocality.size(); i++) {

								if (textlength <= alLocality.get(i).getName()
										.length()) {
									if (alLocality
											.get(i)
											.getName()
											.toLowerCase()
											.contains(
													editText.getText()
															.toString()
															.toLowerCase()
															.trim()))
										array_sort.add(alLocality.get(i));
								}

							}
							CustomAlertAdapter adapter = new CustomAlertAdapter(
									GetCashAtHome.this, array_sort);
							listview.setAdapter(adapter);

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

					// show returns the dialog, which is stored so the item click listener above
					// can dismiss it.
					myalertDialog = myDialog.show();

				} else {
					Log.v("checkResponse=", "null");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
