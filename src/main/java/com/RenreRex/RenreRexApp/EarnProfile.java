/*
 * Shows the user's earnings profile and bank details, first from responses kept through SP and
 * then from fresh server answers. onCreate binds the views and renders both kept responses through
 * setBankDetails and SetValues. When NetworkConnection reports the device online, it also starts
 * two AsyncTasks that POST a method name and the stored user_id to the API. Each task's
 * onPostExecute saves the new response back into SP under the same WebUrl key and calls the
 * matching render method again, so the kept copy and the screen match. The header icon toggles the
 * sliding menu, and two edit icons open UpdateBankDetail and ChangePassword.
 */
package com.RenreRex.RenreRexApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.ImageLoader;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnProfile extends BaseClass {

	private TextView tvHeaderEarnMoney;
	private ImageView menuView;
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private TextView tvName,tvMyReferenceNumberText;
	/**
	 * Parsed profile values. Only SetValues assigns them, and only when the response's results is
	 * OK. They keep their last values between calls.
	 */
	public String name, gender, dob, city_id, locality_id,
	occupation, vehicle_type, city_name, occupation_name,
	locality_name, vehicle_name, profile_pic, total_amount,
	current_amount, expected_amount, referal_no, current_level,
	profile_security, security,bank_acc, ifsc, bank_name;
	private TextView tvAccountHolderName,tvBankName,tvAccountNumber,tvIfscCode;

	private ImageView imProfilePic;

	NetworkConnection networkconnection=new NetworkConnection();
	AlertActivity alertActivity= new AlertActivity();

	private Typeface numberNormal;
	private Typeface numberBold;
	private Typeface bold;
	private Typeface normal;

	private TextView tvAccountBalance;
	private TextView tvExpectedEarning;
	private TextView tvTotalEarning;
	private TextView tvMyReferenceNumber;
	private TextView tvPassword;
	private TextView tvAccountHolderNameText;
	private TextView tvBankNameText;
	private TextView tvAccountNumberText;
	private TextView tvIfscCodeText;
	private TextView tvMyBankAccountDetails;
	private TextView tvTotalEarningText;
	private TextView tvAccountBalanceText;
	private TextView tvExpectedEarningText;
	private TextView tvPasswordText;
	private ImageView imPasswordEdit;
	private ImageView imBankDetailEdit;

	private String password;

	/**
	 * Raw JSON text. Both render methods overwrite these from SP, the tasks' doInBackground
	 * overwrite them on a worker thread, and onPostExecute reads them back on the UI thread.
	 */
	public String checkResponse,bankresponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_profile);


		// Views must be bound before setBankDetails and SetValues write into them. Kept data is
		// rendered before any network call, so an offline start still shows the last saved
		// answers.
		initComponents();
		initListeners();
		setBankDetails();
		SetValues();
		// When offline nothing is fetched and there is no retry; only kept data is shown.
		if(networkconnection.isOnline(getApplicationContext())){
			// The two tasks are independent: each writes only its own response field and its own
			// views, so neither relies on the other finishing first.
			new GetProfileAsynTask().execute();
			new GetBankDetailAsynTask().execute();
		}

	}

	@Override
	protected void onResume() {
		menuSlider.UpdateFields();
		super.onResume();
	}
	private void initListeners() {

		imBankDetailEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EarnProfile.this, UpdateBankDetail.class));

			}
		});
		imPasswordEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EarnProfile.this, ChangePassword.class));

			}
		});
		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});


	}

	/**
	 * Reads the kept bank-details response, parses it, and fills the bank name, account number and
	 * IFSC views.
	 */
	public void setBankDetails(){

		// cached response of API method 20 (bank details)
		bankresponse = SP.getUserValue(getApplicationContext(),
				WebUrl.GET_BANK_DETAIL);
		try {
			if(bankresponse != null)
			{
				JSONObject jobj = new JSONObject(bankresponse);
				// optString returns "" for a missing key, so a reply without results is skipped
				// instead of throwing. Malformed text throws JSONException in the constructor,
				// which is caught below and leaves the views untouched.
				if (jobj.optString("results").equalsIgnoreCase("OK")) {

					bank_name = jobj.optString("bank_name");
					bank_acc = jobj.optString("bank_acc");
					ifsc = jobj.optString("ifsc");
					Log.v("ifsc", ifsc);

					// The account holder name is not set here; SetValues fills it from the profile
					// name.
					tvIfscCode.setText(ifsc);
					tvBankName.setText(bank_name);
					tvAccountNumber.setText(bank_acc);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initComponents() {

		tvHeaderEarnMoney =(TextView) findViewById(R.id.tv_header_earn_money);
		// menu is still null at this point; it is only assigned on the next line, from menuSlider.
		menuSlider=new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		menu=menuSlider.slidemenu(this);

		initImage();

		menuView=(ImageView)findViewById(R.id.iv_header_menu);

		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);

		numberBold = Fonts.getNumberBoldFont(getApplicationContext());
		numberNormal = Fonts.getNumberFont(getApplicationContext());

		tvName = (TextView) findViewById(R.id.tv_earn_profile_user_name);
		tvTotalEarning = (TextView) findViewById(R.id.tv_earn_profile_total_earning);
		tvTotalEarningText = (TextView) findViewById(R.id.tv_earn_profile_total_earning_text);
		tvAccountBalance = (TextView) findViewById(R.id.tv_earn_profile_account_balance);
		tvAccountBalanceText = (TextView) findViewById(R.id.tv_earn_profile_account_balance_text);
		tvExpectedEarning = (TextView) findViewById(R.id.tv_earn_profile_expected_earning);
		tvExpectedEarningText = (TextView) findViewById(R.id.tv_earn_profile_expected_earning_text);
		tvMyReferenceNumber = (TextView) findViewById(R.id.tv_earn_profile_my_reference_number);
		tvMyReferenceNumberText =(TextView) findViewById(R.id.tv_earn_profile_my_reference_number_text);
		tvPassword = (TextView) findViewById(R.id.tv_earn_profile_password);
		tvPasswordText = (TextView) findViewById(R.id.tv_earn_profile_password_text);
		tvMyBankAccountDetails = (TextView) findViewById(R.id.tv_earn_profile_my_bank_account_details);
		tvAccountHolderNameText = (TextView) findViewById(R.id.tv_earn_profile_holder_name_text);
		tvAccountHolderName = (TextView) findViewById(R.id.tv_earn_profile_holder_name);
		tvBankName = (TextView) findViewById(R.id.tv_earn_profile_bank_name);
		tvBankNameText = (TextView) findViewById(R.id.tv_earn_profile_bank_name_text);
		tvAccountNumber = (TextView) findViewById(R.id.tv_earn_profile_bank_acc_no);
		tvAccountNumberText = (TextView) findViewById(R.id.tv_earn_profile_bank_acc_no_text);
		tvIfscCode = (TextView) findViewById(R.id.tv_earn_profile_ifsc_code);
		tvIfscCodeText = (TextView) findViewById(R.id.tv_earn_profile_ifsc_code_text);


		imProfilePic = (ImageView) findViewById(R.id.im_earn_profile_user_image);
		imPasswordEdit  = (ImageView) findViewById(R.id.im_earn_profile_password_edit);
		imBankDetailEdit = (ImageView) findViewById(R.id.im_earn_profile_bank_acc_edit);


		// Stays hidden until SetValues finds a kept profile response.
		tvMyReferenceNumber.setVisibility(View.GONE);
		// Amounts use the number font and their labels use the text font.
		tvAccountBalance.setTypeface(numberNormal);
		tvExpectedEarning.setTypeface(numberNormal);
		tvTotalEarning.setTypeface(numberNormal);

		tvAccountBalanceText.setTypeface(normal);
		tvExpectedEarningText.setTypeface(normal);
		tvTotalEarningText.setTypeface(normal);

		tvAccountHolderNameText.setTypeface(normal);	
		tvAccountHolderName.setTypeface(normal);
		tvBankNameText.setTypeface(normal);	
		tvBankName.setTypeface(normal);
		tvAccountNumberText.setTypeface(normal);	
		tvAccountNumber.setTypeface(normal);
		tvIfscCode.setTypeface(normal);
		tvIfscCodeText.setTypeface(normal);

	}
	/**
	 * Reads the kept profile response, copies its fields into members, republishes several of them
	 * to SP and preferences, then writes them to the views and loads the picture.
	 */
	@Override
	public void SetValues() {

		// cached response of API method 12 (profile)
		checkResponse = SP.getUserValue(getApplicationContext(),
				WebUrl.GET_PROFILE_DATA);
		try {
			if(checkResponse!=null)
			{
				JSONObject jobj = new JSONObject(checkResponse);
				if(jobj.optString("results").equalsIgnoreCase("OK"))
				{
					name = jobj.optString("name");
					gender = jobj.optString("gender");
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

					SharedPreferences.Editor editor = prefs.edit();

					// Stores mobile_no in the default SharedPreferences, not through SP. commit
					// writes synchronously on the UI thread.
					editor.putString("mobile", jobj.optString("mobile_no"));

					editor.commit();
					dob = jobj.optString("dob");
					city_name = jobj.optString("city_name");
					locality_name = jobj.optString("locality_name");
					occupation_name = jobj.optString("occupation_name");
					profile_pic = jobj.optString("profile_pic");
					vehicle_name = jobj.optString("vehicle_name");
					total_amount = jobj.optString("total_amount");
					current_amount = jobj.optString("current_amount");
					expected_amount = jobj.optString("expected_amount");
					referal_no= jobj.optString("referal_no");
					current_level = jobj.optString("current_level");  
					profile_security = jobj.optString("profile_security");
					security = jobj.optString("security");
					locality_id = jobj.optString("locality_id");
					city_id = jobj.optString("city_id");
					occupation = jobj.optString("occupation");	
					vehicle_type = jobj.optString("vehicle_type");

					// These SP keys republish the parsed values under fixed names.
					SP.setUserValue(getApplicationContext(), "EXPECTED_EARNING",expected_amount);
					SP.setUserValue(getApplicationContext(), "ACCOUNT_BALANCE",current_amount);
					SP.setUserValue(getApplicationContext(), "TOTAL_AMOUNT",total_amount);
					SP.setUserValue(getApplicationContext(), "NAME",name);
					SP.setUserValue(getApplicationContext(), "REFERAL_NUMBER",referal_no);
					SP.setUserValue(getApplicationContext(), "PROFILE_PIC", profile_pic);
					SP.setUserValue(getApplicationContext(), "CITY_ID", city_id);
				}

				// Runs for any parsable response, even one whose results is not OK. In that case
				// the views get whatever the fields last held.
				tvMyReferenceNumber.setVisibility(View.VISIBLE);
				tvName.setText(name);
				tvAccountBalance.setText(current_amount);
				tvTotalEarning.setText(total_amount);
				tvExpectedEarning.setText(expected_amount);
				tvMyReferenceNumber.setText(referal_no);
				tvAccountHolderName.setText(name);


				// The last path segment becomes the loader's file name, e.g. "a/b/pic.jpg" gives
				// "pic.jpg". A string without "/" is used whole, and trailing empty segments are
				// dropped, so "a/b/" gives "b". A kept answer that was not OK has no picture.
				if (profile_pic != null) {
				String strProf[] = profile_pic.split("[/]");
				ImageLoader loader = new ImageLoader(getApplicationContext());
				loader.DisplayProfile(profile_pic, imProfilePic,strProf[strProf.length-1]);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Fetches the profile from the API on a worker thread, then saves and renders it on the UI
	 * thread.
	 */
	private class GetProfileAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg) {

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("method",
						WebUrl.GET_PROFILE_DATA));
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// When no user_id has been saved, an empty string is still sent.
				String user_id = prefs.getString("user_id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", user_id));



				// If the POST throws, the exception is only printed and checkResponse keeps the
				// text SetValues loaded from SP. onPostExecute then saves and renders that older
				// answer again.
				checkResponse = CustomHttpClient.executeHttpPost("https://www.service-host.example/api.php", nameValuePairs);


			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// onPostExecute runs on the UI thread, which is why SetValues may touch views
				// here. The new text is saved first, because SetValues reads it back from SP
				// rather than from the field.
				if (checkResponse != null) {
					SP.setUserValue(getApplicationContext(), WebUrl.GET_PROFILE_DATA,
							checkResponse);
					SetValues();
				} else {
					Log.v("checkResponse=", "null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Same flow as the profile task, but for bank details; its result goes through setBankDetails.
	 */
	private class GetBankDetailAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg) {

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("method",
						WebUrl.GET_BANK_DETAIL));
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String user_id = prefs.getString("user_id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", user_id));



				// On failure bankresponse keeps the kept copy loaded by setBankDetails, so that
				// copy is saved and shown again.
				bankresponse = CustomHttpClient.executeHttpPost("https://www.service-host.example/api.php", nameValuePairs);


			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// The response is saved before setBankDetails runs, because that method reloads
				// bankresponse from SP.
				if (bankresponse != null) {
					SP.setUserValue(getApplicationContext(), WebUrl.GET_BANK_DETAIL,
							bankresponse);

					Log.v("bankresponse of add user=", bankresponse);

					setBankDetails();
				} else {
					Log.v("checkResponse=", "null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Back always opens HomeScreen and closes this activity instead of simply returning to the
	 * previous screen.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
