/*
 * Collects a user's occupation, vehicle, city and locality, adds the device's GPS coordinates and
 * the gender, name and birth date passed in by the launching intent, and posts them as a profile
 * update before moving on to ProfilePicUpdate. Occupation, vehicle and city options come from a
 * cached JSON response read from SP, while localities are fetched from the server each time for
 * the chosen city. Every picker writes the chosen name into a value TextView's text and the chosen
 * id into its tag. Validation reads the text, but the update request sends the tags. The
 * searchable city and locality dialogs share myalertDialog, which their item-click handlers use to
 * close whichever dialog is open.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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

public class DetailFeelingTwo extends Activity {

	/**
	 * The tvOccupation, tvVehicle, tvCity and tvLocality views hold the current choice: the name
	 * as text and the id as tag. The views ending in Text are labels that only receive the font.
	 */
	private TextView tvOccupation, tvVehicle, tvCityText, tvLocality,
			tvLocalityText, tvCity, tvMoreDetailText,tvOccupationText,tvVehicleText;

	private LinearLayout llOccupation, llVehicle, llCity, llLocality;

	private Button btnSubmit;

	/**
	 * Each items array is filled in step with the matching al list, so position i names the same
	 * entry in both. This is what lets a dialog's "which" index be used directly on the list.
	 */
	private CharSequence[] itemsOccupation, itemsVehicle, itemsCity,
			itemsLocality;

	private ArrayList<AllListPojo> alOccupation, alVehicle, alCity,
			alLocality;

	/**
	 * Copied from the intent extras in initComponents. A value is null when its extra is absent,
	 * and gender_id, name and dob are sent unchanged on submit.
	 */
	private String gender_id, gender, name, dob;

	/**
	 * Holds the most recent searchable dialog, whether city or locality. It is assigned from
	 * show(), and the list item clicks dismiss it through this field.
	 */
	private AlertDialog myalertDialog = null;

	private GPSTracker gps;

	/**
	 * Set only when the user is sent to the location settings screen, so the next onResume reads
	 * GPS once more.
	 */
	protected boolean reGpsTrace;

	/**
	 * Stays at 0.0 unless the GPS read succeeds. Both values are sent as the lat and lng
	 * parameters.
	 */
	private double user_Latitute, user_Longitute;

	private Typeface normal;

	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();

	/**
	 * requestWindowFeature has to run before setContentView adds content, so the no-title request
	 * comes first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** method to remove title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_feeling_two);

		// initComponents has to run first because the listeners and setValues use the views and
		// the font it assigns.
		initComponents();
		initListeners();
		initLocation();
		setValues();
	}

	// Fills the city, occupation and vehicle lists from the stored response
	private void setValues() {

		// The full list response cached under WebUrl.ALL_LIST. When it is null, nothing is filled
		// and alCity stays null, which the city click handler checks for.
		String responce = SP.getUserValue(getApplicationContext(),
				WebUrl.ALL_LIST);
		try {

			if (responce != null) {

				// The expected shape is an object with Cities.City, Occupation.Occupation and
				// Vehicle.Vehicle arrays, where each entry has Id and Name.
				JSONObject jsonObject = new JSONObject(responce);

				JSONObject jsonObject2 = jsonObject.optJSONObject("Cities");

				JSONArray CityArray = jsonObject2.optJSONArray("City");

				// The name array and the pojo list are built in the same index order, so dialog
				// positions map onto list entries.
				alCity = new ArrayList<AllListPojo>();
				itemsCity = new CharSequence[CityArray.length()];

				for (int i = 0; i < CityArray.length(); i++) {

					JSONObject CityObject = CityArray.optJSONObject(i);

					AllListPojo pojo = new AllListPojo();

					// optString gives an empty string when Name or Id is missing, so such an entry
					// appears as a blank row instead of being skipped.
					itemsCity[i] = CityObject.optString("Name");
					pojo.setId(CityObject.optString("Id"));
					pojo.setName(CityObject.optString("Name"));

					Log.v("City", CityObject.optString("Name") + "");
					alCity.add(pojo);
				}

				JSONObject occujsonObject2 = jsonObject
						.optJSONObject("Occupation");

				Log.v("occu", occujsonObject2 + "");

				JSONArray OccuArray = occujsonObject2
						.optJSONArray("Occupation");

				alOccupation = new ArrayList<AllListPojo>();
				itemsOccupation = new CharSequence[OccuArray.length()];

				for (int i = 0; i < OccuArray.length(); i++) {

					JSONObject OccupationObject = OccuArray.optJSONObject(i);

					AllListPojo pojo = new AllListPojo();

					itemsOccupation[i] = OccupationObject.optString("Name");
					pojo.setId(OccupationObject.optString("Id"));
					pojo.setName(OccupationObject.optString("Name"));

					Log.v("Occupation", OccupationObject.optString("Name")
							+ "");
					alOccupation.add(pojo);
				}

				JSONObject VehicleObject2 = jsonObject
						.optJSONObject("Vehicle");

				Log.v("Vehicle", VehicleObject2 + "");

				JSONArray VehicleArray = VehicleObject2
						.optJSONArray("Vehicle");

				alVehicle = new ArrayList<AllListPojo>();
				itemsVehicle = new CharSequence[VehicleArray.length()];

				for (int i = 0; i < VehicleArray.length(); i++) {

					JSONObject VehicleObject = VehicleArray.optJSONObject(i);

					AllListPojo pojo = new AllListPojo();

					itemsVehicle[i] = VehicleObject.optString("Name");
					pojo.setId(VehicleObject.optString("Id"));
					pojo.setName(VehicleObject.optString("Name"));

					Log.v("Vehicle", VehicleObject.optString("Name") + "");
					alVehicle.add(pojo);
				}
				
				
			}
		} catch (JSONException e) {
			// A JSONException stops parsing at that point, and any list not yet built keeps its
			// earlier value.
			e.printStackTrace();
		}
	}

	private void initListeners() {
		llOccupation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Builder builder = new Builder(DetailFeelingTwo.this);
				builder.setTitle("Select Occupation");

				// -1 leaves no item pre-checked. "which" indexes both itemsOccupation and
				// alOccupation because they share order.
				builder.setSingleChoiceItems(itemsOccupation, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The text is what isValidAllFields checks. The tag is the id that
								// UpdateDetailAsyn posts as occupation.
								tvOccupation.setText(alOccupation.get(which)
										.getName());
								tvOccupation.setTag(alOccupation.get(which)
										.getId());
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		llVehicle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Builder builder = new Builder(DetailFeelingTwo.this);
				builder.setTitle("Select Vehicle");

				builder.setSingleChoiceItems(itemsVehicle, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Same pattern as occupation: the name is shown and the id is
								// stored in the tag for the vehicle parameter.
								tvVehicle.setText(alVehicle.get(which)
										.getName());
								tvVehicle.setTag(alVehicle.get(which).getId());
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		llCity.setOnClickListener(new OnClickListener() {

			 // Shared by the item-click handler and the text filter, so a clicked position always
			 // refers to the list currently shown.
			 private ArrayList<AllListPojo> array_sort;

			@Override
			public void onClick(View v) {
				if (alCity == null) { // the lists have not come
					alertActivity.showAlert(DetailFeelingTwo.this, "Please Try After Some Time.", "Alert");
					return;
				}

				final Builder myDialog = new Builder(DetailFeelingTwo.this);

				myDialog.setTitle("Select City");

				final EditText editText = new EditText(DetailFeelingTwo.this);
				final ListView listview = new ListView(DetailFeelingTwo.this);
				
				// A copy, so that clearing it while filtering never empties alCity. It starts
				// equal to alCity, so positions match the first adapter until the first keystroke.
				array_sort= new ArrayList<AllListPojo>(alCity);
				
				LinearLayout layout = new LinearLayout(DetailFeelingTwo.this);
				
				layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				
				editText.setTypeface(normal);
				
				layout.setBackgroundColor(Color.WHITE);

				layout.setOrientation(LinearLayout.VERTICAL);
				
				layout.addView(editText);

				layout.addView(listview);
				
				myDialog.setView(layout);

				CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(
						DetailFeelingTwo.this, alCity);
				listview.setAdapter(arrayAdapter);
				listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// myalertDialog was set by show() at the end of onClick, before any item
						// could be tapped.
						myalertDialog.dismiss();
						
						tvCity.setText(array_sort.get(arg2).getName());
						tvCity.setTag(array_sort.get(arg2).getId());
						// Localities belong to one city, so changing the city clears the locality
						// text and tag to stop a stale locality id from being kept.
						tvLocality.setText("");
						tvLocality.setTag(null);

					}
				});

				// Filters the city list by the typed text
				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, 0);

						// The length is of the untrimmed text, but the match uses trimmed text.
						// For example, typing "Goa " gives length 4, so the three-letter "Goa" is
						// dropped even though "goa" would match.
						int textlength = editText.getText().length();

						array_sort.clear();

						for (int i = 0; i < alCity.size(); i++) {
							// Example: typed "pun" has length 3. "Pune" has length 4, and "pune"
							// contains "pun", so it is kept. "Goa" is excluded. An empty box
							// matches every name and restores the full list.
							if (textlength <= alCity.get(i).getName().length()) {

								if (alCity
										.get(i)
										.getName()
										.toLowerCase()
										.contains(
												editText.getText().toString()
														.toLowerCase().trim())) {
									array_sort.add(alCity.get(i));
								}
							}

						}

						// A new adapter is set on each keystroke so list positions line up with
						// the rebuilt array_sort.
						CustomAlertAdapter adapter = new CustomAlertAdapter(
								DetailFeelingTwo.this, array_sort);

						listview.setAdapter(adapter);

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				myalertDialog= myDialog.show();
			}
		});

		llLocality.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The locality lookup runs only after a real city is chosen, meaning the text is
				// neither empty nor the "Select City" placeholder. Each tap fetches the localities
				// again.
				if (!tvCity.getText().toString()
						.equalsIgnoreCase("Select City")
						&& tvCity.getText().toString().length() != 0) {

					if (networkconnection
							.isOnline(getApplicationContext())) {
						new LocalityListAsyn().execute();
					} else {
						alertActivity.showAlert(DetailFeelingTwo.this,
								"Internet is not connected", "Alert");
					}
				}
			}
		});

		// Tapping the value text itself follows the same rule as tapping its row.
		tvLocality.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!tvCity.getText().toString()
						.equalsIgnoreCase("Select City")
						&& tvCity.getText().toString().length() != 0) {

					if (networkconnection
							.isOnline(getApplicationContext())) {
						new LocalityListAsyn().execute();
					} else {
						alertActivity.showAlert(DetailFeelingTwo.this,
								"Internet is not connected", "Alert");
					}
				}
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Validation runs before the connectivity check, so a missing field is reported
				// even when offline.
				if (isValidAllFields()) {

					if (networkconnection.isOnline(getApplicationContext())) {
						new UpdateDetailAsyn().execute();
					} else {
						alertActivity.showAlert(DetailFeelingTwo.this,
								"Internet is not connected", "Alert");
					}
				}

			}
		});
	}

	@Override
	protected void onResume() {

		// True only after the user went to location settings from showGPSSettingsAlert.
		// getGpsLocation clears the flag again.
		if (reGpsTrace) {
			getGpsLocation();
		}
		super.onResume();
	}

	// Gets the location of the device using GPS
	private void getGpsLocation() {

		// A new tracker is created on every call. Clearing the flag first means a later resume
		// does not read again unless the settings dialog sets it.
		gps = new GPSTracker(DetailFeelingTwo.this);
		reGpsTrace = false;

		// check if GPS enabled
		if (gps.canGetLocation()) {

			// Read once here. Nothing in this class updates the coordinates afterwards.
			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();

		} else {

			showGPSSettingsAlert();
		}
	}

	// Asks the user to enable GPS if it is not enabled
	public void showGPSSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				DetailFeelingTwo.this);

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
						// Makes the return from the settings screen trigger one more GPS read in
						// onResume.
						reGpsTrace = true;
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling leaves the coordinates at whatever they held, which is 0.0 if
						// no read ever succeeded.
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	

	private void initLocation() {
		getGpsLocation();
	}

	public boolean isValidAllFields() {
		// The checks run in a fixed order and stop at the first missing field, so only one alert
		// appears per submit. Placeholder text is compared without regard to case.
		boolean isValidate = true;
		AlertActivity alertActivity = new AlertActivity();

		if (tvOccupation.getText().toString().length() == 0
				|| tvOccupation.getText().toString()
						.equalsIgnoreCase("Select Occupation")) {
			alertActivity.showAlert(this, "Occupation is required.", "Alert");
			isValidate = false;
		} else if (tvVehicle.getText().toString().length() == 0
				|| tvVehicle.getText().toString()
						.equalsIgnoreCase("Select vehicle")) {
			alertActivity.showAlert(this, "Vehicle is required.", "Alert");
			isValidate = false;
		} else if (tvCity.getText().toString().length() == 0
				|| tvCity.getText().toString().equalsIgnoreCase("Select City")) {
			alertActivity.showAlert(this, "City is required.", "Alert");
			isValidate = false;
		} else if (tvLocality.getText().toString().length() == 0
				|| tvLocality.getText().toString()
						.equalsIgnoreCase("Select locality")) {
			alertActivity.showAlert(this, "Locality is required.", "Alert");
			isValidate = false;
		}

		return isValidate;
	}

	// Initializes layout components
	private void initComponents() {

		// Loaded before the views are looked up because every text view below is given this font.
		normal = Fonts.getTextFont(getApplicationContext());

		try {
			gender_id = getIntent().getStringExtra("gender_id");
			gender = getIntent().getStringExtra("gender");
			name = getIntent().getStringExtra("name");
			dob = getIntent().getStringExtra("dob");
		} catch (Exception e) {
			e.printStackTrace();
		}

		llOccupation = (LinearLayout) findViewById(R.id.ll_detail_feeling_two_occupation);
		llVehicle = (LinearLayout) findViewById(R.id.ll_detail_feeling_two_vehicle);
		llCity = (LinearLayout) findViewById(R.id.ll_detail_feeling_two_city);
		llLocality = (LinearLayout) findViewById(R.id.ll_detail_feeling_two_locality);
		
		tvMoreDetailText = (TextView) findViewById(R.id.tv_detail_feeling_two_text);
		tvOccupationText = (TextView) findViewById(R.id.tv_detail_feeling_two_occupation_text);
		tvVehicleText = (TextView) findViewById(R.id.tv_detail_feeling_two_vehicle_text);
		tvCityText = (TextView) findViewById(R.id.tv_detail_feeling_two_city_text);
		tvLocalityText = (TextView) findViewById(R.id.tv_detail_feeling_two_locality_text);
		
		tvOccupation = (TextView) findViewById(R.id.tv_detail_feeling_two_occupation);
		tvVehicle = (TextView) findViewById(R.id.tv_detail_feeling_two_vehicle);
		tvCity = (TextView) findViewById(R.id.tv_detail_feeling_two_city);
		tvLocality = (TextView) findViewById(R.id.tv_detail_feeling_two_locality);
		
		btnSubmit = (Button) findViewById(R.id.btn_detail_feeling_two_submit);
		
		tvMoreDetailText.setTypeface(normal);
		tvOccupationText.setTypeface(normal);
		tvVehicleText.setTypeface(normal);
		tvCityText.setTypeface(normal);
		tvLocalityText.setTypeface(normal);
		
		tvOccupation.setTypeface(normal);
		tvVehicle.setTypeface(normal);
		tvCity.setTypeface(normal);
		tvLocality.setTypeface(normal);

	}

	/**
	 * Shows a progress dialog, posts every collected field in the background, then opens
	 * ProfilePicUpdate when the server answers OK or shows its message otherwise.
	 */
	private class UpdateDetailAsyn extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Starts empty rather than null. If the request throws before assignment, the empty string
		 * fails JSON parsing in onPostExecute and ends in the retry alert.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressDialog = new ProgressDialog(DetailFeelingTwo.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setMessage("Loading");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				urlParameters.add(new BasicNameValuePair("method",
						WebUrl.PROFILE_UPDATE));
				// The stored user id, or an empty string if none was saved in the default
				// preferences.
				urlParameters.add(new BasicNameValuePair(
						"user_id", PreferenceManager
								.getDefaultSharedPreferences(
										getApplicationContext()).getString(
										"user_id", "")));
				
				
				urlParameters.add(new BasicNameValuePair("name",
						name));
				// The tags set by the pickers are posted here, not the display names. If a tag is
				// missing, toString throws inside the try and the request is skipped.
				urlParameters.add(new BasicNameValuePair(
						"locality", tvLocality
								.getTag().toString()));
				urlParameters.add(new BasicNameValuePair(
						"city", tvCity.getTag()
								.toString()));
				// String.valueOf on the stored double, for example "0.0" when GPS never gave a
				// fixed position.
				urlParameters.add(new BasicNameValuePair("lat",
						String.valueOf(user_Latitute)));
				urlParameters.add(new BasicNameValuePair("lng",
						String.valueOf(user_Longitute)));
				
				urlParameters.add(new BasicNameValuePair(
						"gender", gender_id));
				urlParameters
						.add(new BasicNameValuePair("dob", dob));
				urlParameters.add(new BasicNameValuePair(
						"occupation", tvOccupation
								.getTag().toString()));
				urlParameters.add(new BasicNameValuePair(
						"vehicle", tvVehicle
								.getTag().toString()));

				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.appserver.example/api.php", urlParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);

			// Dismissed before parsing so the dialog closes on every path, including failures.
			progressDialog.dismiss();

			try {
				if (checkResponse != null) {

					String mystatus = new JSONObject(checkResponse)
							.optString("results");

					// An OK result in any letter case moves to the picture screen. finish()
					// removes this screen from the back stack.
					if (mystatus.equalsIgnoreCase("OK")) {

						startActivity(new Intent(DetailFeelingTwo.this,
								ProfilePicUpdate.class));
						finish();

					} else {
						// Any other results value, including an empty one when the key is absent,
						// is shown to the user as is.
						alertActivity.showAlert(DetailFeelingTwo.this, mystatus, "Alert");
					}

				} else {
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(DetailFeelingTwo.this, "Please Try After Some Time.", "Alert");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Malformed or empty responses end here with the generic retry message.
				alertActivity.showAlert(DetailFeelingTwo.this, "Please Try After Some Time.", "Alert");
			}
		}

	}

	// Gets the localities of the selected city and shows them in a searchable list
	private class LocalityListAsyn extends AsyncTask<Void, Void, Void> {

		/**
		 * Same empty-string start as in UpdateDetailAsyn, so a failed request surfaces as a parse
		 * failure and the retry alert.
		 */
		private String checkResponse = "";
		private ArrayList<AllListPojo> array_sort;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				urlParameters.add(new BasicNameValuePair("method",
						WebUrl.LOCALITY_LIST));
				
				// The id comes from the city tag set by the city dialog. Text alone is not enough,
				// which is why selecting a city sets both.
				urlParameters.add(new BasicNameValuePair(
						"city_id", tvCity.getTag().toString()));
				
				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.appserver.example/api.php", urlParameters);
				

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

					// The expected shape is Localities.Locality, an array of objects with Id and
					// Name.
					JSONObject jsonObject = new JSONObject(checkResponse);
					JSONObject jsonObject2 = jsonObject
							.optJSONObject("Localities");

					JSONArray LocalityArray = jsonObject2
							.optJSONArray("Locality");

					// Replaced on every fetch, so the list always reflects the city just queried.
					alLocality = new ArrayList<AllListPojo>();
					itemsLocality = new CharSequence[LocalityArray.length()];

					for (int i = 0; i < LocalityArray.length(); i++) {

						JSONObject LocalityObject = LocalityArray
								.optJSONObject(i);

						AllListPojo pojo = new AllListPojo();

						itemsLocality[i] = LocalityObject.optString("Name");
						pojo.setId(LocalityObject.optString("Id"));
						pojo.setName(LocalityObject.optString("Name"));

						alLocality.add(pojo);
					}

					final Builder myDialog = new Builder(DetailFeelingTwo.this);

					myDialog.setTitle("Select Locality");

					final EditText editText = new EditText(DetailFeelingTwo.this);
					final ListView listview = new ListView(DetailFeelingTwo.this);
					
					// The working copy for this task's dialog. Filtering clears and refills it
					// without touching alLocality.
					array_sort= new ArrayList<AllListPojo>(alLocality);
					LinearLayout layout = new LinearLayout(DetailFeelingTwo.this);
					
					layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					editText.setTypeface(normal);
					layout.setBackgroundColor(Color.WHITE);

					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(editText);

					layout.addView(listview);
					
					myDialog.setView(layout);

					CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(
							DetailFeelingTwo.this, alLocality);
					listview.setAdapter(arrayAdapter);
					listview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// myalertDialog now points to this locality dialog, assigned at show()
							// below.
							myalertDialog.dismiss();

							// The position indexes array_sort, the filtered list currently bound
							// to the ListView.
							tvLocality.setText(array_sort.get(arg2)
									.getName());
							tvLocality.setTag(array_sort.get(arg2)
									.getId());
						}
					});

					// Filters the locality list by the typed text
					editText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s,
								int start, int before, int count) {
							editText.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, 0, 0);

							// Same filter as the city dialog: the untrimmed length limit, then a
							// case-insensitive contains on the trimmed text.
							int textlength = editText.getText().length();

							array_sort.clear();

							for (int i = 0; i < alLocality.size(); i++) {
								if (textlength <= alLocality.get(i)
										.getName().length()) {

									if (alLocality
											.get(i)
											.getName()
											.toLowerCase()
											.contains(
													editText.getText()
															.toString()
															.toLowerCase()
															.trim())) {
										array_sort.add(alLocality.get(i));
									}
								}

							}

							CustomAlertAdapter adapter = new CustomAlertAdapter(
									DetailFeelingTwo.this, array_sort);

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

					// Overwrites the previous dialog reference, so only this dialog is closed by a
					// later item click.
					myalertDialog= myDialog.show();

				} else {
					Log.v("checkResponse=", "null");
					// A null body from the HTTP client is treated as a temporary failure.
					alertActivity.showAlert(DetailFeelingTwo.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(DetailFeelingTwo.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
}
