/*
 * Shows the signed-in user's profile, always rendering from a cached JSON reply and refreshing
 * that cache from the server when online. onCreate calls SetValues so stored data appears at once,
 * then GetProfileAsynTask posts the user_id, saves the raw reply under WebUrl.GET_PROFILE_DATA and
 * calls SetValues again to redraw. SetValues copies fields out of the JSON into this activity's
 * fields, mirrors several into their own SP keys and fills the TextViews. The edit icon passes
 * those same fields to EditProfile as extras. checkResponse is shared by the background task and
 * SetValues.
 */
package com.RenreRex.RenreRexApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.DateValidator;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends BaseClass
{

	
	private TextView tvHeaderEarnMoney,tvNameText,tvGenderText,tvDOBText,tvOccupationText,tvVehicleText,tvCityText,tvLocalityText,tvName,tvGender,tvDOB,tvOccupation,tvVehicle,tvCity,tvLocality;
	private LinearLayout llNameContainer,llGenderContainer,llDobContainer,llOccupation,llVehicle,llCity,llLocality;
	private SlidingMenu menu;
	private Typeface bold;
	private Typeface normal;
	private MenuSlider menuSlider;
	private ImageView imEdit;
	private ImageView menuView;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	/**
	 * Holds either the latest network reply or the value read back from SP; SetValues overwrites
	 * it with the stored copy each time it runs.
	 */
	private String checkResponse ="";
	public String name;
	public String gender;
	private String gender_id;
	public String dob;
	public String city_id;
	public String city_name;
	public String locality_id;
	public String locality_name;
	public String occupation;
	public String occupation_name;
	public String vehicle_type;
	public String vehicle_name;
	public String total_amount;
	public String current_amount;
	public String expected_amount;
	public String referal_no;
	public String current_level;
	public String profile_security;
	public String security;
	private TextView tvProfile,tvMyProfileText,tvCompleteProfileText;
	private String profile_pic;
	private DateValidator dateValidator;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		initComponents();
		initListeners();
		// Runs before any network call, so a cached profile is shown immediately; when offline
		// this is the only data shown and no alert appears.
		SetValues();
		if(networkconnection.isOnline(getApplicationContext()))
		{
			new GetProfileAsynTask().execute();
		}
	}

	private void initListeners() {
		imEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras are whatever SetValues last parsed; if no successful parse has
				// happened yet these fields are still null.
				startActivity(new Intent(MyProfile.this, EditProfile.class).putExtra("name", name).putExtra("gender", gender)
						.putExtra("dob", dob).putExtra("city_name", city_name).putExtra("city_id", city_id).putExtra("locality_id", locality_id).
						putExtra("locality_name", locality_name).putExtra("occupation", occupation).putExtra("occupation_name", occupation_name)
						.putExtra("vehicle_type", vehicle_type).putExtra("vehicle_name", vehicle_name).putExtra("security", security)
						.putExtra("profile_security",profile_security));
			}
		});
		
		menuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on menu having been set from slidemenu in initComponents.
				menu.toggle();
			}
		});
	}

	private void initComponents() {
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		menuSlider = new MenuSlider(this,this, menu, tvHeaderEarnMoney);
		// The SlidingMenu used by the menu icon's toggle comes from this call.
		menu = menuSlider.slidemenu(this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);
		dateValidator = new DateValidator();
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
		llNameContainer = (LinearLayout) findViewById(R.id.ll_my_profile_name);
		llGenderContainer = (LinearLayout) findViewById(R.id.ll_my_profile_gender);
		llDobContainer = (LinearLayout) findViewById(R.id.ll_my_profile_dob);
		llOccupation = (LinearLayout) findViewById(R.id.ll_my_profile_two_occupation);
		llVehicle = (LinearLayout) findViewById(R.id.ll_my_profile_two_vehicle);
		llCity = (LinearLayout) findViewById(R.id.ll_my_profile_two_city);
		llLocality = (LinearLayout) findViewById(R.id.ll_my_profile_two_locality);
		tvNameText = (TextView) findViewById(R.id.tv_my_profile_name_text);
		tvGenderText = (TextView) findViewById(R.id.tv_my_profile_gender_text);
		tvDOBText = (TextView) findViewById(R.id.tv_my_profile_dob_text);
		tvOccupationText = (TextView) findViewById(R.id.tv_my_profile_two_occupation_text);
		tvVehicleText = (TextView) findViewById(R.id.tv_my_profile_two_vehicle_text);
		tvCityText = (TextView) findViewById(R.id.tv_my_profile_two_city_text);
		tvLocalityText = (TextView) findViewById(R.id.tv_my_profile_two_locality_text);
		tvName = (TextView) findViewById(R.id.tv_my_profile_name);
		tvGender = (TextView) findViewById(R.id.tv_my_profile_gender);
		tvDOB = (TextView) findViewById(R.id.tv_my_profile_dob);
		tvOccupation = (TextView) findViewById(R.id.tv_my_profile_two_occupation);
		tvVehicle = (TextView) findViewById(R.id.tv_my_profile_two_vehicle);
		tvCity = (TextView) findViewById(R.id.tv_my_profile_two_city);
		tvLocality = (TextView) findViewById(R.id.tv_my_profile_two_locality);
		tvProfile = (TextView) findViewById(R.id.tv_my_profile_visibility);
		imEdit = (ImageView) findViewById(R.id.im_my_profile_edit);
		
		
		tvMyProfileText = (TextView) findViewById(R.id.tv_my_profile_text);
		tvCompleteProfileText = (TextView) findViewById(R.id.tv_my_profile_complete_text);
		tvMyProfileText.setTypeface(normal);
		tvCompleteProfileText.setTypeface(normal);
		tvName.setTypeface(normal);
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
		tvProfile.setTypeface(normal);
		
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including after EditProfile is closed.
		menuSlider.UpdateFields();
		super.onResume();
	}
	
	private class GetProfileAsynTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try
			{
			ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_PROFILE_DATA));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// If the post throws, checkResponse keeps the cached string SetValues loaded in
			// onCreate, so onPostExecute stores that same value again and redraws unchanged data.
			checkResponse = CustomHttpClient.executeHttpPost("https://www.appserver.example/api.php", urlParameters);
			
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			try {
				// A null reply leaves the cache and the screen as they were.
				if (checkResponse != null)
				{
					// cache the profile response under the request's method id
					SP.setUserValue(getApplicationContext(),WebUrl.GET_PROFILE_DATA, checkResponse);
					Log.v("checkResponse of add user=", checkResponse);
					SetValues();
				} else {
					Log.v("checkResponse=", "null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

	}

	@Override
	public void SetValues() {
		// Reads back the value onPostExecute has just stored, so both the startup path and the
		// refresh path parse the same source.
		checkResponse=SP.getUserValue(getApplicationContext(),WebUrl.GET_PROFILE_DATA);
		try {
			if (checkResponse != null)
			{
			JSONObject jsonObject = new JSONObject(checkResponse);
			// optString gives an empty string for a missing key, so a reply without "results"
			// fails this test and every field keeps its previous value.
			if (jsonObject.optString("results").equalsIgnoreCase("OK"))
			{
				// optString never yields null, so after a successful parse absent keys become
				// empty strings rather than null.
				name=jsonObject.optString("name");
				gender=jsonObject.optString("gender_name");
				gender_id=jsonObject.optString("gender");
				dob=jsonObject.optString("dob");
				city_name=jsonObject.optString("city_name");
				locality_name=jsonObject.optString("locality_name");
				occupation_name=jsonObject.optString("occupation_name");
				vehicle_name=jsonObject.optString("vehicle_name");
				total_amount=jsonObject.optString("total_amount");
				current_amount=jsonObject.optString("current_amount");
				profile_pic=jsonObject.optString("profile_pic");
				expected_amount=jsonObject.optString("expected_amount");
				referal_no=jsonObject.optString("referal_no");
				current_level=jsonObject.optString("current_level");
				profile_security=jsonObject.optString("profile_security");
				security=jsonObject.optString("security");
				locality_id=jsonObject.optString("locality_id");
				city_id=jsonObject.optString("city_id");
				occupation=jsonObject.optString("occupation");
				vehicle_type=jsonObject.optString("vehicle_type");
				
				// Stores selected values under separate keys alongside the full JSON cached under
				// GET_PROFILE_DATA.
				SP.setUserValue(getApplicationContext(), "GENDER_ID",gender_id);
				SP.setUserValue(getApplicationContext(), "EXPECTED_EARNING",expected_amount);
				SP.setUserValue(getApplicationContext(), "ACCOUNT_BALANCE",current_amount);
				SP.setUserValue(getApplicationContext(), "TOTAL_AMOUNT",total_amount);
				SP.setUserValue(getApplicationContext(), "NAME",name);
				SP.setUserValue(getApplicationContext(), "REFERAL_NUMBER",referal_no);
				SP.setUserValue(getApplicationContext(), "PROFILE_PIC",profile_pic);
				SP.setUserValue(getApplicationContext(), "CITY_ID",city_id);
				
			}
			}
		}
		catch (JSONException e) {
			// Malformed cached JSON is only logged; the TextViews below are still filled from
			// whatever the fields held before.
			e.printStackTrace();
		}
		// Runs whether or not parsing succeeded, so the views always show the fields' current
		// values.
		tvName.setText(name);
		tvGender.setText(gender);
		tvDOB.setText(dob);
		tvCity.setText(city_name);
		tvLocality.setText(locality_name);
		tvOccupation.setText(occupation_name);
		tvVehicle.setText(vehicle_name);
		// profile_security is shown as received, with no mapping to other text.
		tvProfile.setText(profile_security);
	}
	@Override
	public void onBackPressed() {
		// Back always opens HomeScreen and closes this screen instead of returning to whatever
		// screen came before.
		startActivity(new Intent(MyProfile.this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
