/*
 * Shows the user's current profile values, which arrive as Intent extras, and lets the user change
 * name, occupation, vehicle, city, locality and visibility through pick dialogs before posting the
 * result to the server. onCreate first fills the views, then wires the listeners, then, if online,
 * starts GetAllListAsyn; that task caches the raw option lists under WebUrl.ALL_LIST, and
 * setValues parses them into parallel label arrays and AllListPojo lists. Every chosen value is
 * kept twice on its TextView: the display name as text and the server id as tag, and
 * updateProfileAsynTask sends the tags. Localities are fetched again on each tap for the city
 * whose id is in tvCity's tag. myalertDialog is shared by the city and locality dialogs so their
 * row listeners can close them.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AllListPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.DateValidator;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Activity {
	private TextView tvNameText,tvGenderText,tvDOBText,tvOccupationText,
					tvCityText,tvVehicleText,tvLocalityText,tvSecurityText,
					tvProfileText,tvGender,
					tvOccupation,tvCity,tvVehicle,tvLocality,tvDOB,tvHeaderTitle,
					tvHeaderBack,tvTopProfileText,tvSecurity;
	private LinearLayout llNameContainer,llGenderContainer,llDobContainer,
					llOccupation,llVehicle,llCity,llLocality,llVisibility;
	private EditText etName;
	private Typeface bold,normal;
	/**
	 * Label arrays filled by setValues; entry i always matches entry i of the AllListPojo list of
	 * the same kind, so a dialog's clicked index also finds the id. They stay null until the
	 * option lists have been parsed.
	 */
	private CharSequence[] items,itemsCity,itemsVehicle,itemsOccupation;
	private ArrayList<AllListPojo> alGender,alCity,alVehicle,alOccupation;
	private Button btnCancel,btnSave;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	private DateValidator dateValidator;
	/**
	 * Raw values from the launching Intent; any extra that was not supplied stays null.
	 */
	private String name,gender,dob,city_name,city_id,locality_id,locality_name,
	occupation,occupation_name,vehicle_type,vehicle_name,security,profile_security;
	/**
	 * Rebuilt from scratch by every LocalityListAsyn run, so it only ever holds the localities of
	 * the city last queried.
	 */
	public ArrayList<AllListPojo> alLocality;
	public CharSequence[] itemsLocality;
	/**
	 * The index order matters: position 0 gets tag "0" and position 1 gets tag "1" in the
	 * visibility picker.
	 */
	private CharSequence[] itemsSecurity = {"Public","Private"};
	/**
	 * Holds the most recently shown searchable dialog; show() only returns it after the list
	 * listeners are attached, so those listeners reach it through this field when a row is tapped.
	 */
	private AlertDialog myalertDialog=null;
	final Calendar c = Calendar.getInstance();
	/**
	 * Date picker state; month is zero-based as in Calendar, so the display adds 1.
	 */
	int year,month,day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		// Has to come before initListeners, since the listeners are attached to views that are
		// only looked up here.
		initComponents();
		initListeners();
		// The lists are only requested when a connection exists; offline, alCity stays null and
		// the city picker shows the retry alert instead of opening.
		if (networkconnection.isOnline(getApplicationContext())) {
			new GetAllListAsyn().execute();
		}
	}

	private void initListeners() {
		llOccupation.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
				builder.setTitle("Select Occupation");
				// -1 leaves no row pre-checked. The clicked index selects from itemsOccupation,
				// which mirrors alOccupation, so the third row (which = 2) puts
				// alOccupation.get(2)'s name in the text and its id in the tag.
				builder.setSingleChoiceItems(itemsOccupation,-1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						tvOccupation.setText(alOccupation.get(which).getName());
						tvOccupation.setTag(alOccupation.get(which).getId());
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		llVehicle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
				builder.setTitle("Select Vehicle");
				// Same index mapping as occupation, using itemsVehicle and alVehicle.
				builder.setSingleChoiceItems(itemsVehicle,-1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						tvVehicle.setText(alVehicle.get(which).getName());
						tvVehicle.setTag(alVehicle.get(which).getId());
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		llCity.setOnClickListener(new View.OnClickListener() {	
			// Filtered copy of alCity that backs the visible rows; it is recreated on every tap so
			// an earlier search does not carry over.
			private ArrayList<AllListPojo> array_sort;
			
			@Override
			public void onClick(View v) {
				if (alCity == null) { // the lists have not come yet
					alertActivity.showAlert(EditProfile.this, "Please Try After Some Time.", "Alert");
					return;
				}
				AlertDialog.Builder myDialog = new AlertDialog.Builder(EditProfile.this);
				myDialog.setTitle("Select City");
				final EditText editText = new EditText(EditProfile.this);
				final ListView listview = new ListView(EditProfile.this);
				// The copy keeps alCity's order, so before any typing, row positions in the first
				// adapter (built on alCity itself) point at the same entries in array_sort.
				array_sort=new ArrayList<AllListPojo>(alCity);
				LinearLayout layout=new LinearLayout(EditProfile.this);
				layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				editText.setTypeface(normal);
				layout.setBackgroundColor(Color.WHITE);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(editText);
				layout.addView(listview);
				myDialog.setView(layout);
				CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(EditProfile.this, alCity);
				listview.setAdapter(arrayAdapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						myalertDialog.dismiss();
						// arg2 is the row position in whatever adapter is showing; after a search
						// that is array_sort, not alCity, so the lookup has to go through
						// array_sort.
						tvCity.setText(array_sort.get(arg2).getName());
						tvCity.setTag(array_sort.get(arg2).getId());
					}
				});
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						// Case-insensitive substring filter rebuilt on every keystroke from the
						// full alCity. Names shorter than the typed length are skipped first; the
						// length counts untrimmed text while the match uses the trimmed query, so
						// "ab " (3 chars) excludes a city named "Ab". Example: typing "ban" keeps
						// "Bangalore" and drops "Hubli".
						int textlength = editText.getText().length();
						array_sort.clear();
						for (int i = 0; i < alCity.size(); i++) {
							if (textlength <= alCity.get(i).getName().length()) {
								if (alCity.get(i)
										.getName()
										.toLowerCase()
										.contains(
												editText.getText().toString()
														.toLowerCase().trim())) {
									array_sort.add(alCity.get(i));
								}
							}
						}
						// A new adapter is set each time so the list shows the freshly rebuilt
						// array_sort.
						CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(
								EditProfile.this, array_sort);
						listview.setAdapter(arrayAdapter);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				 // The returned dialog is stored so the row listener above can dismiss it.
				 myalertDialog = myDialog.show();
			}
		});
		llLocality.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (!(tvCity.getText().toString().equalsIgnoreCase("Select locality"))
						&& !(tvCity.getText().toString().length() == 0)) {
					if (networkconnection.isOnline(getApplicationContext())) {
					// Runs a fresh request on every tap; the locality dialog is built and shown
					// only when the response arrives, in onPostExecute.
					new LocalityListAsyn().execute();
					}
				}
			}
		});
		tvHeaderBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		tvHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		// Leaves without sending anything; changes made on screen are dropped.
		btnCancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();				
			}
		});	
		btnSave.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Offline taps do nothing and show no message.
				if (networkconnection.isOnline(getApplicationContext())) {
				new updateProfileAsynTask().execute();
				}
			}
		});	
		llVisibility.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
				builder.setTitle("Select Security");
				builder.setSingleChoiceItems(itemsSecurity,-1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						// Public is stored as tag "0" and Private as "1"; the tag, not the label,
						// is what the save task sends as security.
						if (which==0) {
							tvSecurity.setText(itemsSecurity[which]);
							tvSecurity.setTag("0");
						}else if (which==1) {
							tvSecurity.setText(itemsSecurity[which]);
							tvSecurity.setTag("1");
						}
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}
	// Date picker defaults to today's date seven years back
	public void setCurrentDateOnView() {
		// Seeds year, month and day from the clock rather than from the shown date of birth, so
		// the picker does not start at the user's stored value.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR)-7;
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * Keeps the chosen date in the fields and shows it as day/month/year with month + 1 and no
	 * zero padding, so month index 0 with day 5 displays as "5/1/…".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			tvDOB.setText(day+"/"+(month + 1)+"/"+year+"");
		}
	};
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// 999 is the only dialog id handled; any other id returns null.
		switch (id) {
		case 999:
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		}
		return null;
	}
	private void initComponents() {
		// getStringExtra returns null for absent keys rather than throwing, so each missing extra
		// simply leaves its field null.
		try {
			name = getIntent().getStringExtra("name");
			gender = getIntent().getStringExtra("gender");
			dob = getIntent().getStringExtra("dob");
			city_name = getIntent().getStringExtra("city_name");
			city_id = getIntent().getStringExtra("city_id");
			locality_id = getIntent().getStringExtra("locality_id");
			locality_name = getIntent().getStringExtra("locality_name");
			occupation = getIntent().getStringExtra("occupation");
			occupation_name = getIntent().getStringExtra("occupation_name");
			vehicle_type = getIntent().getStringExtra("vehicle_type");
			vehicle_name = getIntent().getStringExtra("vehicle_name");
			security = getIntent().getStringExtra("security");
			profile_security = getIntent().getStringExtra("profile_security");
		}catch (Exception e) {
			e.printStackTrace();
		}
		dateValidator=new DateValidator();
		bold=Fonts.getTextBoldFont(this);
		normal=Fonts.getTextFont(this);

		llNameContainer = (LinearLayout) findViewById(R.id.ll_edit_profile_name);
		llGenderContainer = (LinearLayout) findViewById(R.id.ll_edit_profile_gender);
		llDobContainer = (LinearLayout) findViewById(R.id.ll_edit_profile_dob);
		llOccupation = (LinearLayout) findViewById(R.id.ll_edit_profile_two_occupation);
		llVehicle = (LinearLayout) findViewById(R.id.ll_edit_profile_two_vehicle);
		llCity = (LinearLayout) findViewById(R.id.ll_edit_profile_two_city);
		llLocality = (LinearLayout) findViewById(R.id.ll_edit_profile_two_locality);
		llVisibility= (LinearLayout) findViewById(R.id.ll_edit_profile_visibility);
		tvNameText =  (TextView) findViewById(R.id.tv_edit_profile_name_text);
		tvGenderText = (TextView) findViewById(R.id.tv_edit_profile_gender_text);
		tvDOBText = (TextView) findViewById(R.id.tv_edit_profile_dob_text);
		tvOccupationText = (TextView) findViewById(R.id.tv_edit_profile_two_occupation_text);
		tvVehicleText = (TextView) findViewById(R.id.tv_edit_profile_two_vehicle_text);
		tvCityText = (TextView) findViewById(R.id.tv_edit_profile_two_city_text);
		tvLocalityText= (TextView) findViewById(R.id.tv_edit_profile_two_locality_text);
	     
		etName =  (EditText) findViewById(R.id.et_edit_profile_name);
		tvGender =  (TextView) findViewById(R.id.tv_edit_profile_gender);
		tvDOB =  (TextView) findViewById(R.id.et_edit_profile_dob);
		tvOccupation =  (TextView) findViewById(R.id.tv_edit_profile_two_occupation);
		tvVehicle =  (TextView) findViewById(R.id.tv_edit_profile_two_vehicle);
		tvCity =  (TextView) findViewById(R.id.tv_edit_profile_two_city);
		tvLocality =  (TextView) findViewById(R.id.tv_edit_profile_two_locality);
		tvSecurity = (TextView) findViewById(R.id.tv_edit_profile_visibility);

		tvSecurityText = (TextView) findViewById(R.id.tv_edit_profile_visibility_text);
		tvProfileText = (TextView) findViewById(R.id.tv_edit_profile_profile_text);
		tvHeaderTitle =  (TextView) findViewById(R.id.tv_header_text);
		tvHeaderBack =  (TextView) findViewById(R.id.tv_header_back);
		tvTopProfileText=(TextView) findViewById(R.id.tv_edit_profile_text);
		btnCancel= (Button) findViewById(R.id.btn_edit_profile_cancel);
		btnSave= (Button) findViewById(R.id.btn_edit_profile_save);
		tvHeaderTitle.setTypeface(normal);
		tvHeaderTitle.setText("Edit Profile");
		
		etName.setTypeface(normal);
		tvNameText.setTypeface(normal);
		tvGender.setTypeface(normal);
		tvGenderText.setTypeface(normal);
		tvDOB.setTypeface(normal);
		tvDOBText.setTypeface(normal);
		tvOccupation.setTypeface(normal);
		tvOccupationText.setTypeface(normal);
		tvCity.setTypeface(normal);
		tvCityText.setTypeface(normal);
		tvVehicle.setTypeface(normal);
		tvVehicleText.setTypeface(normal);
		tvLocality.setTypeface(normal);
		tvLocalityText.setTypeface(normal);
		tvSecurity.setTypeface(normal);
		tvSecurityText.setTypeface(normal);
		tvProfileText.setTypeface(normal);
		tvTopProfileText.setTypeface(normal);
		
		// Text shows names while the tags below hold ids; a field the user never touches still
		// sends its original id on save.
		etName.setText(name);
		tvGender.setText(gender);
		tvDOB.setText(dob);
		tvOccupation.setText(occupation_name);
		tvVehicle.setText(vehicle_name);
		tvCity.setText(city_name);
		tvLocality.setText(locality_name);
		tvSecurity.setText(profile_security);
		tvSecurity.setTag(security);
		// Appending "" turns each tag into a non-null String even when the extra was missing (the
		// text becomes "null"), so the save task's getTag().toString() can run on these four.
		tvLocality.setTag(locality_id+"");
		tvVehicle.setTag(vehicle_type+"");
		tvOccupation.setTag(occupation+"");
		tvCity.setTag(city_id+"");
		setCurrentDateOnView();
	}

	/**
	 * Parses the cached ALL_LIST response rather than the network string directly, so it works
	 * from whatever GetAllListAsyn last stored. It expects each category as an object holding an
	 * array under the same or a related key, for example Cities holding City.
	 */
	private void setValues() {
		String responce = SP.getUserValue(getApplicationContext(), WebUrl.ALL_LIST);
		try {
			// Nothing is parsed when no response has been cached yet, leaving all lists null.
			if (responce != null) {
				JSONObject jsonObject = new JSONObject(responce);
				JSONObject genderjsonObject = jsonObject.optJSONObject("Gender");
				Log.v("Gender",""+genderjsonObject);
				// If a category key is absent, optJSONObject returns null and this line throws
				// NullPointerException, which is not a JSONException; it reaches GetAllListAsyn's
				// catch, which shows the retry alert.
				JSONArray genderArray = genderjsonObject.optJSONArray("Gender");
				alGender = new ArrayList<AllListPojo>();
				// Sized to the JSON array so index i here always lines up with alGender's entry i.
				items = new CharSequence[genderArray.length()];
				for (int i = 0; i < genderArray.length(); i++) {
					JSONObject genderObject = genderArray.optJSONObject(i);
					AllListPojo pojo = new AllListPojo();
					items[i] = genderObject.optString("Name");
					pojo.setId(genderObject.optString("Id"));
					pojo.setName(genderObject.optString("Name"));
					Log.v("Gender",genderObject.optString("Name")+"");
					alGender.add(pojo);
				}
				JSONObject CityjsonObject = jsonObject.optJSONObject("Cities");
				JSONArray CityArray = CityjsonObject.optJSONArray("City");
				// Assigning alCity here is what lets the city picker open; it stays null until
				// this point.
				alCity = new ArrayList<AllListPojo>();
				itemsCity = new CharSequence[CityArray.length()];
				for (int i = 0; i < CityArray.length(); i++) {
					JSONObject CityObject = CityArray.optJSONObject(i);
					AllListPojo pojo = new AllListPojo();
					itemsCity[i] = CityObject.optString("Name");
					pojo.setId(CityObject.optString("Id"));
					pojo.setName(CityObject.optString("Name"));
					Log.v("City", CityObject.optString("Name"));
					alCity.add(pojo);
				}
				JSONObject occujsonObject2 = jsonObject.optJSONObject("Occupation");
				Log.v("occu", occujsonObject2+"");
				JSONArray OccuArray = occujsonObject2.optJSONArray("Occupation");
				alOccupation = new ArrayList<AllListPojo>();
				itemsOccupation = new CharSequence[OccuArray.length()];
				for (int i = 0; i < OccuArray.length(); i++) {
					JSONObject OccupationObject = OccuArray.optJSONObject(i);
					AllListPojo pojo = new AllListPojo();
					itemsOccupation[i] = OccupationObject.optString("Name");
					pojo.setId(OccupationObject.optString("Id"));
					pojo.setName(OccupationObject.optString("Name"));
					Log.v("Occupation",OccupationObject.optString("Name"));
					alOccupation.add(pojo);
				}
				JSONObject VehicleObject2 = jsonObject.optJSONObject("Vehicle");
				Log.v("Vehicle", VehicleObject2+"");
				JSONArray VehicleArray = VehicleObject2.optJSONArray("Vehicle");
				alVehicle = new ArrayList<AllListPojo>();
				itemsVehicle = new CharSequence[VehicleArray.length()];
				for (int i = 0; i < VehicleArray.length(); i++) {
					JSONObject VehicleObject = VehicleArray.optJSONObject(i);
					AllListPojo pojo = new AllListPojo();
					itemsVehicle[i] = VehicleObject.optString("Name");
					pojo.setId(VehicleObject.optString("Id"));
					pojo.setName(VehicleObject.optString("Name"));
					Log.v("Vehicle", VehicleObject.optString("Name"));
					alVehicle.add(pojo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches every option list in the background and hands the raw text to the UI thread in
	 * onPostExecute.
	 */
	private class GetAllListAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		/**
		 * Starts as "", so if the request throws it stays "" and new JSONObject("") in
		 * onPostExecute fails, leading to the retry alert.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("method", WebUrl.ALL_LIST));
				String url = "https://www.app-server.example/api.php";
				checkResponse = CustomHttpClient.executeHttpPost(url, nameValuePairs);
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
					new JSONObject(checkResponse); // only lists that read replace the kept ones
					// Stored before parsing because setValues reads the value back from SP rather
					// than taking it as a parameter.
					SP.setUserValue(getApplicationContext(), WebUrl.ALL_LIST, checkResponse);
					setValues();
				} else {
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(EditProfile.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(EditProfile.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
	/**
	 * Fetches localities for the city id held in tvCity's tag, then builds and shows a searchable
	 * picker, all in onPostExecute on the UI thread.
	 */
	private class LocalityListAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String checkResponse = "";
		private ArrayList<AllListPojo> array_sort;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("method", WebUrl.LOCALITY_LIST));
				// Read on the background thread from the tag set either in initComponents or by
				// the city picker.
				nameValuePairs.add(new BasicNameValuePair("city_id",tvCity.getTag().toString()));
				String url = "https://www.app-server.example/api.php";
				checkResponse = CustomHttpClient.executeHttpPost(url, nameValuePairs);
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
					JSONObject jsobject = new JSONObject(checkResponse);
					JSONObject LocalityjsonObject = jsobject.optJSONObject("Localities");
					JSONArray LocalityArray = LocalityjsonObject.optJSONArray("Locality");
					// Replaced on every run, so the filter below searches only this city's
					// localities.
					alLocality = new ArrayList<AllListPojo>();
					itemsLocality = new CharSequence[LocalityArray.length()];
					for (int i = 0; i < LocalityArray.length(); i++) {
						JSONObject LocalityObject = LocalityArray.optJSONObject(i);
						AllListPojo pojo = new AllListPojo();
						itemsLocality[i] = LocalityObject.optString("Name");
						pojo.setId(LocalityObject.optString("Id"));
						pojo.setName(LocalityObject.optString("Name"));
						alLocality.add(pojo);
					}
					
					AlertDialog.Builder myDialog = new AlertDialog.Builder(EditProfile.this);
					myDialog.setTitle("Select Locality");
					final EditText editText = new EditText(EditProfile.this);
					final ListView listview = new ListView(EditProfile.this);
					// Filtered copy in the same order as alLocality; row taps index into it, as in
					// the city picker.
					array_sort=new ArrayList<AllListPojo>(alLocality);
					LinearLayout layout=new LinearLayout(EditProfile.this);
					layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					editText.setTypeface(normal);
					layout.setBackgroundColor(Color.WHITE);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(editText);
					layout.addView(listview);
					myDialog.setView(layout);
					CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(EditProfile.this, alLocality);
					listview.setAdapter(arrayAdapter);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
							// Shares myalertDialog with the city picker; it is assigned when this
							// dialog is shown, below.
							myalertDialog.dismiss();
							tvLocality.setText(array_sort.get(arg2).getName());
							tvLocality.setTag(array_sort.get(arg2).getId());
						}
					});
					editText.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							int textlength = editText.getText().length();
							array_sort.clear();
							for (int i = 0; i < alLocality.size(); i++) {
								// Same case-insensitive substring rule as the city search, rebuilt
								// each keystroke from the full alLocality.
								if (textlength <= alLocality.get(i).getName().length()) {
									if (alLocality.get(i)
										.getName()
										.toLowerCase()
										.contains(editText.getText().toString().toLowerCase().trim())) {
										array_sort.add(alLocality.get(i));
									}
								}
							}
							CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(EditProfile.this, array_sort);
							listview.setAdapter(arrayAdapter);
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					
					 myalertDialog = myDialog.show();
				} else {
					// A null response is only logged here; unlike the other tasks no alert is
					// shown.
					Log.v("checkResponse=", "null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends the edited profile and, when the server replies results = OK, opens MyProfile and
	 * closes this screen.
	 */
	private class updateProfileAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the request and closed in
			// onPostExecute on every path.
			progressDialog = new ProgressDialog(EditProfile.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("method", WebUrl.EDIT_PROFILE_UPDATE));
				// user_id comes from the default shared preferences and is "" when none was saved.
				nameValuePairs.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
				nameValuePairs.add(new BasicNameValuePair("name", etName.getText().toString()));
				// Ids come from the view tags, not their text. security's tag is set straight from
				// the extra without "", so a missing extra makes toString() throw here;
				// checkResponse then stays "" and onPostExecute shows the retry alert.
				nameValuePairs.add(new BasicNameValuePair("locality", tvLocality.getTag().toString()));
				nameValuePairs.add(new BasicNameValuePair("city",tvCity.getTag().toString()));
				nameValuePairs.add(new BasicNameValuePair("gender", SP.getUserValue(getApplicationContext(), "GENDER_ID")));
				nameValuePairs.add(new BasicNameValuePair("dob", tvDOB.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("occupation", tvOccupation.getTag().toString()));
				nameValuePairs.add(new BasicNameValuePair("vehicle", tvVehicle.getTag().toString()));
				nameValuePairs.add(new BasicNameValuePair("security", tvSecurity.getTag().toString()));
				
				String url = "https://www.app-server.example/api.php";
				checkResponse = CustomHttpClient.executeHttpPost(url, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			// Dismissed before parsing so the dialog closes whether the response succeeds, fails
			// or cannot be read.
			progressDialog.dismiss();
			try {
				if (checkResponse != null) {
					JSONObject jsobject = new JSONObject(checkResponse);
					String result = jsobject.optString("results");
					// Any result other than OK leaves the screen open with no message.
					if (result.equalsIgnoreCase("OK")) {
						startActivity(new Intent(EditProfile.this, MyProfile.class));
						finish();
					}
				} else {
					Log.v("checkResponse=", "null");
					alertActivity.showAlert(EditProfile.this, "Please Try After Some Time.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(EditProfile.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
}
