/*
 * Shows the questions passed in the launching Intent, with one tappable row per option, next to a
 * rating bar and an interest toggle, then submits the answers to the server. onCreate builds the
 * option rows and groups them per question in allistParent. Tapping a row stores its option id,
 * plus a comma, in the slot field for that question's index. On submit, isValidAllFields joins the
 * slots and compares them position by position with the right answers. RatingAsynTask then posts
 * the rating, location, toggle state and chosen options. On an "OK" reply, GetProfileAsynTask
 * refreshes the cached profile through SetValues and returns to HomeScreen.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.RenreRex.RenreRexApp.pojo.AdInfoPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.GPSTracker;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout CustomAdView, rlOptionParent, rlOptionSubParent; 
	private TextView tvHeader, tvRatingText, tvIntrestedText,tvback;
	private String CheckOPtion;
	private LinearLayout llQuestionContainer, llOptionContainer;
	ArrayList<HashMap<String, String>> alOptionlist;
	ArrayList<RelativeLayout> alOptionlayouts;
	/**
	 * One list of option rows per question, in question order. The outer index is the same index
	 * the click handler switches on, and it is shown to the user as question number index + 3.
	 */
	ArrayList<ArrayList<RelativeLayout>> allistParent = new ArrayList<ArrayList<RelativeLayout>>();
	ArrayList<AdInfoPojo> alAdsInfo;
	private RatingBar ratingBar;
	/**
	 * Right answers, each followed by a comma, in question order. For example, right answers 12
	 * and 7 give "12,7,", which isValidAllFields later splits on commas.
	 */
	String strCorrectOptions = "";
	/**
	 * One slot per question index 0 to 6, each either empty or "optionId,". Taps on rows of a
	 * question at index 7 or higher match no case in the switch, so they record nothing.
	 */
	protected String firstOptionId = "", SecoundOptionId = "", ThirdOptionId = "", fourthOptionId = "", fiveOptionId = "",
			sixOptionId = "", sevenOptionId = "";
	private Button btn_submit;
	private Typeface normal, bold;
	NetworkConnection networkconnection = new NetworkConnection();
	private ImageView imOptionRight;
	private TextView tvOption;
	AlertActivity alertActivity=new AlertActivity();
	/**
	 * Last value reported by the rating bar. 0 counts as not rated and blocks submission.
	 */
	protected float newRating;
	private GPSTracker gps;
	/**
	 * Sent unchanged as the isFuture request parameter. The toggle flips it between "true" and
	 * "false".
	 */
	protected String isFuture="false";
	private ToggleButton toggle;
	private String locality_id,city_id;
	private double user_Latitute;
	private double user_Longitute;
	/**
	 * Set when the user picks Settings in the GPS dialog, so that onResume reads the location
	 * again once they come back.
	 */
	private boolean reGpsTrace;
	private String ad_id,  per_person;
	private String ad_name;
	private String profileResponse;
	private String name;
	private String gender;
	private String dob;
	private String city_name;
	private String locality_name;
	private String occupation_name;
	private String profile_pic;
	private String vehicle_name;
	private String total_amount;
	private String current_amount;
	private String expected_amount;
	private String current_level;
	private String profile_security;
	private String security;
	private String occupation;
	private String vehicle_type;
	private String referal_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating);
		// initComponents must run first: it loads alAdsInfo and finds the views that the loop
		// below and initListeners use.
		initComponents();
		initLocation();
		initListeners();
		
		for (int i = 0; i < alAdsInfo.size(); i++) {
			TextView tvQuestion = new TextView(this);
			// Numbering starts at 3 (i + 3), which matches the question number reported in the
			// wrong-answer alert.
			tvQuestion.setText((i + 3 ) + "." + alAdsInfo.get(i).getQues());
			tvQuestion.setTypeface(normal);
			tvQuestion.setPadding(0, 20, 0, 10);
			tvQuestion.setTextColor(Color.parseColor("#444444"));
			llQuestionContainer.addView(tvQuestion);

			alOptionlist = alAdsInfo.get(i).getAlOption();
			// Builds the comma-terminated answer key in the same order as the answer slots.
			strCorrectOptions = strCorrectOptions
					+ alAdsInfo.get(i).getRightAns() + ",";
			alOptionlayouts = new ArrayList<RelativeLayout>();
			for (int j = 0; j < alOptionlist.size(); j++) {
				HashMap<String, String> hm = alOptionlist.get(j);
				CustomAdView = (RelativeLayout) inflater.inflate(
						R.layout.rating_option, null);
				rlOptionParent = (RelativeLayout) CustomAdView
						.findViewById(R.id.rl_option_parent);
				rlOptionSubParent = (RelativeLayout) CustomAdView	
						.findViewById(R.id.rl_option_subparent);
				tvOption = (TextView) CustomAdView
						.findViewById(R.id.tv_option_text);
				imOptionRight = (ImageView) CustomAdView
						.findViewById(R.id.im_option_right);
				tvOption.setTypeface(normal);
				tvOption.setText(hm.get("option"));
				// The option id is stored as the row's tag so the click handler can read it back
				// with getTag.
				rlOptionParent.setTag(hm.get("option_id"));
				alOptionlayouts.add(rlOptionParent);
				llQuestionContainer.addView(CustomAdView);
			}  
			allistParent.add(alOptionlayouts);
		}
		// This second pass wires the listeners after every group exists. temp and alTemp are final
		// copies, so each listener knows which question and which group of rows it belongs to.
		for (int j = 0; j < allistParent.size(); j++) {
			Log.v("allistParent", allistParent.size() + "");
			final ArrayList<RelativeLayout> alTemp = allistParent.get(j);
			Log.v("alTemp", alTemp.size() + "");
			final int temp = j;
			for (int k = 0; k < alTemp.size(); k++) { 
				alTemp.get(k).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap overwrites the question's slot, so choosing another option
						// replaces the earlier choice instead of adding to it.
						switch (temp) {	
						case 0:
							firstOptionId = v.getTag().toString() + ",";
							break;
						case 1:
							SecoundOptionId = v.getTag().toString() + ",";
							break;
						case 2:
							ThirdOptionId = v.getTag().toString() + ",";
							break;
						case 3:
							fourthOptionId = v.getTag().toString() + ",";
							break;
						case 4:
							fiveOptionId = v.getTag().toString() + ",";
							break;
						case 5:
							sixOptionId = v.getTag().toString() + ",";
							break;
						case 6:
							sevenOptionId = v.getTag().toString() + ",";
							break;

						default:
							break;
						}
						// Resets every row of this question to the unselected look before
						// highlighting the tapped row, which keeps one visible choice per
						// question.
						for (int a = 0; a < alTemp.size(); a++) {
							alTemp.get(a).setBackgroundResource(R.drawable.verify_field);
							imOptionRight = (ImageView) ((RelativeLayout)alTemp.get(a)).findViewById(R.id.im_option_right);
							imOptionRight.setVisibility(View.GONE);
							
							imOptionRight = (ImageView) ((RelativeLayout)alTemp.get(a)).findViewById(R.id.im_option_right);
							imOptionRight.setVisibility(View.GONE);
							tvOption = (TextView) ((RelativeLayout)alTemp.get(a)).findViewById(R.id.tv_option_text);
							tvOption.setTextColor(Color.parseColor("#444444"));
						}
						imOptionRight = (ImageView) v.findViewById(R.id.im_option_right);
						imOptionRight.setVisibility(View.VISIBLE);
						tvOption = (TextView) v.findViewById(R.id.tv_option_text);
						tvOption.setTextColor(Color.parseColor("#ffffff"));
						
						v.setBackgroundResource(R.drawable.redfeild_bar);
					}
				});
			}
		}

	}

	@Override
	protected void onResume() {
		// Runs only after the user has been sent to location settings from the dialog.
		if (reGpsTrace) {
			getGpsLocation();
		}
		super.onResume();
	}

	/**
	 * Creates a new tracker on every call and clears reGpsTrace first, so another read happens
	 * only if the user picks Settings again. Without a location, the coordinates keep their
	 * earlier values (0.0 at first), and those values are what gets posted.
	 */
	private void getGpsLocation() {
		gps = new GPSTracker(RatingActivity.this);
		reGpsTrace = false;
		// check if GPS enabled
		if (gps.canGetLocation()) {

			user_Latitute = gps.getLatitude();
			user_Longitute = gps.getLongitude();

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			showGPSSettingsAlert();
		}
	}

	/**
	 * Function to show settings alert dialog On pressing Settings button will
	 * lauch Settings Options
	 * */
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
						RatingActivity.this.startActivity(intent);
						// Set after launching settings so that this activity's onResume reads the
						// location again on return.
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

	/**
	 * Returns false and shows an alert unless the rating is non-zero and every slot matches the
	 * right answer. It also leaves CheckOPtion set to the joined answers that RatingAsynTask
	 * posts.
	 */
	public boolean isValidAllFields() {
		AlertActivity alertActivity = new AlertActivity();
		boolean isValid = true;
		// Joins the slots in question order. An unanswered question leaves an empty slot, so the
		// answers after it shift one position left.
		CheckOPtion = firstOptionId + SecoundOptionId + ThirdOptionId
				+ fourthOptionId + fiveOptionId + sixOptionId + sevenOptionId;
		// split drops trailing empty strings, so "12,7," gives ["12","7"]. A string with no
		// answers at all gives [""], of length 1.
		arrAnswerOption = CheckOPtion.split("[,]");
		System.out.println(arrAnswerOption.length);
		String[] arrCorrectOptions = strCorrectOptions.split("[,]");
		System.out.println("strCorrectOption=" + arrCorrectOptions.length);
		// The rating is checked first, so with no rating the "answer all" message appears whatever
		// the answers are.
		if (0==newRating) {
			alertActivity.showAlert(this, "Please answer all the question to submit", "Alert");
			isValid = false;
		} else {
			// Unequal lengths mean that some question has no answer. Example: two questions with
			// only the first answered gives "12,", which is 1 element against 2, so the alert is
			// shown.
			if (arrCorrectOptions.length==arrAnswerOption.length) {
				for (int i = 0; i < arrCorrectOptions.length; i++) {
					// Compares case-insensitively and stops at the first mismatch, reporting it as
					// question i + 3.
					if (!arrCorrectOptions[i].equalsIgnoreCase(arrAnswerOption[i])) {
						alertActivity.showAlert(this, "You have choosed wrong answer of question number " + (i + 3) + " , please try again", "Alert");
						return isValid = false;
					}
				}
			} else {
				alertActivity.showAlert(this, "Please answer all the question to submit.", "Alert");
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Holds the split answers from the last validation. It is read only inside isValidAllFields.
	 */
	private String[] arrAnswerOption;

	private void initListeners() { 
		btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the device is offline, nothing is sent and this handler shows no message.
				if (isValidAllFields()) {

					if (networkconnection.isOnline(getApplicationContext())) {
						new RatingAsynTask().execute();
					}
					
				}
				
			}
		});
		
		// Keeps newRating in step with the bar. isValidAllFields and the request both read it.
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
									boolean fromUser) {
				ratingBar.setRating(rating);
				newRating=rating;
				
			}
		});
		// Keeps the toggle's background and isFuture in step with its checked state.
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toggle.isChecked()) {
					toggle.setBackgroundResource(R.drawable.red_on);
					isFuture="true";
				} else {
					toggle.setBackgroundResource(R.drawable.off);
					isFuture="false";
				}
							
			}
		});
		// The header back control opens HomeScreen and closes this screen.
		tvback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RatingActivity.this,HomeScreen.class));
				finish();
				
			}
		});

	}

	private void initComponents() {
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
		// Failures reading the extras are only logged, and the affected fields stay null. onCreate
		// relies on alAdsInfo being present.
		try {
			alAdsInfo = (ArrayList<AdInfoPojo>) getIntent().getSerializableExtra("question_data");
			try {
				ad_id = getIntent().getStringExtra("ad_id");
				per_person = getIntent().getStringExtra("per_person");
				ad_name = getIntent().getStringExtra("ad_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The inflater is used in onCreate to build one rating_option row per option.
		inflater = getLayoutInflater();
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvRatingText = (TextView) findViewById(R.id.tv_rating_text);
		llQuestionContainer = (LinearLayout) findViewById(R.id.ll_questions_container);
		llOptionContainer = (LinearLayout) findViewById(R.id.ll_option_container);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		toggle = (ToggleButton) findViewById(R.id.toggle_intrested);
		tvIntrestedText = (TextView) findViewById(R.id.tv_intrested_text);
		
		tvHeader.setText("Questions");
		tvHeader.setTypeface(normal);
		tvIntrestedText.setTypeface(normal);
		tvRatingText.setTypeface(normal);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setTypeface(bold);
		tvback=(TextView) findViewById(R.id.tv_header_back);
	}

	
	 /**
	  * Parses the profile JSON cached under the WebUrl.GET_PROFILE_DATA key. Only when "results"
	  * is "OK" does it copy the fields into members, save the mobile number to default preferences
	  * and save selected values through SP. It needs GetProfileAsynTask to have cached the
	  * response first.
	  */
	 public void SetValues() 
	  {  
		  profileResponse = SP.getUserValue(getApplicationContext(), WebUrl.GET_PROFILE_DATA);
			try {
				if (profileResponse != null) {

					JSONObject jsonObject = new JSONObject(profileResponse);
					String strResult = jsonObject.optString("results");
					if (strResult.equalsIgnoreCase("OK")) 
					{	  	  
					  // The profile fields sit at the top level of the response, so the same
					  // object is read directly.
					  JSONObject jObjDetail = jsonObject;
					  
					  name=jObjDetail.optString("name");
					  gender=jObjDetail.optString("gender");
					  Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
					  editor.putString("mobile", jObjDetail.optString("mobile_no"));
					  // commit writes the preference synchronously before parsing goes on.
					  editor.commit();
					  dob=jObjDetail.optString("dob");
					  city_name=jObjDetail.optString("city_name");
					  locality_name=jObjDetail.optString("locality_name");
					  occupation_name=jObjDetail.optString("occupation_name");
					  profile_pic=jObjDetail.optString("profile_pic");
					  vehicle_name=jObjDetail.optString("vehicle_name");
					  total_amount=jObjDetail.optString("total_amount");
					  current_amount=jObjDetail.optString("current_amount");
					  expected_amount=jObjDetail.optString("expected_amount");
					  referal_no=jObjDetail.optString("referal_no");
					  current_level=jObjDetail.optString("current_level");
					  profile_security=jObjDetail.optString("profile_security");
					  security=jObjDetail.optString("security");
					  locality_id=jObjDetail.optString("locality_id");
					  city_id=jObjDetail.optString("city_id");				
					  occupation=jObjDetail.optString("occupation");
					  vehicle_type=jObjDetail.optString("vehicle_type");
					  SP.setUserValue(getApplicationContext(), "EXPECTED_EARNING", expected_amount);
					  SP.setUserValue(getApplicationContext(), "ACCOUNT_BALANCE", current_amount);
					  SP.setUserValue(getApplicationContext(), "TOTAL_AMOUNT", total_amount);
					  SP.setUserValue(getApplicationContext(), "NAME", name);
					  SP.setUserValue(getApplicationContext(), "REFERAL_NUMBER", referal_no);
					  SP.setUserValue(getApplicationContext(), "PROFILE_PIC",profile_pic );
					  SP.setUserValue(getApplicationContext(), "CITY_ID", city_id);				
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    
	  }  
	/**
	 * Fetches the profile for the stored user_id after a successful rating, caches the reply and
	 * applies it through SetValues, then opens HomeScreen in every case.
	 */
	private class GetProfileAsynTask extends
	AsyncTask<Void, Void, Void> {

private ProgressDialog progressDialog;

@Override
protected void onPreExecute() {
	super.onPreExecute();
	progressDialog = new ProgressDialog(RatingActivity.this);
	progressDialog.setIcon(R.drawable.icon);
	progressDialog.setTitle("Processing");
	progressDialog.setMessage("Please wait");
	progressDialog.show();
}

@SuppressWarnings("resource")
@Override
protected Void doInBackground(Void... params) {
	try {
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("method",WebUrl.GET_PROFILE_DATA));
		// Sends an empty user_id when none has been stored.
		urlParameters.add( new BasicNameValuePair("user_id",PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
		profileResponse = CustomHttpClient.executeHttpPost(
				"https://www.rewards-api.example/api.php", urlParameters);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
}

@Override
protected void onPostExecute(Void res) {
	super.onPostExecute(res);
	// The dialog is dismissed before any navigation or parsing.
	progressDialog.dismiss();
	try {
		if (profileResponse != null) {
			SP.setUserValue(getApplicationContext(), WebUrl.GET_PROFILE_DATA, profileResponse);
			Log.v("checkResponse of add user=",profileResponse);
			SetValues();
			startActivity(new Intent(RatingActivity.this,HomeScreen.class));
			finish();
		} else {
			Log.v("checkResponse=", "null");
			// A null reply still goes home, but leaves the cached profile unchanged.
			startActivity(new Intent(RatingActivity.this,HomeScreen.class)); // the rating is in; home asks again
			finish();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	
}
	
	/**
	 * Posts the rating, location, interest flag and chosen options. It starts the profile refresh
	 * only when the reply's "data" field is "OK".
	 */
	private class RatingAsynTask extends
	AsyncTask<Void, Void, Void> {

private ProgressDialog progressDialog;
/**
 * Starts as "", so if the post throws before assigning, parsing "" fails below and the generic
 * retry alert is shown.
 */
private String checkResponse = "";
@Override
protected void onPreExecute() {
	super.onPreExecute();
	try {
		progressDialog = new ProgressDialog(RatingActivity.this);
		progressDialog.setIcon(R.drawable.icon);
		progressDialog.setTitle("Processing");
		progressDialog.setMessage("Please wait");
		progressDialog.show();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@SuppressWarnings("resource")
@Override
protected Void doInBackground(Void... params) {
	try {
		ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("method",WebUrl.RATING_UPDATE));
		urlParameters.add(new BasicNameValuePair("ad_id",ad_id + ""));
		urlParameters.add(new BasicNameValuePair("per_person",per_person	+ ""));
		urlParameters.add(new BasicNameValuePair("user_id",PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
		urlParameters.add(new BasicNameValuePair("lat",user_Latitute+""));
		urlParameters.add(new BasicNameValuePair("lng",user_Longitute+""));
		// The float rating is sent in its string form, for example 3.5 becomes "3.5".
		urlParameters.add(new BasicNameValuePair("rate",newRating+""));
		urlParameters.add(new BasicNameValuePair("brand",ad_name+""));
		urlParameters.add(new BasicNameValuePair("isFuture",isFuture+""));	
		// CheckOPtion was filled by isValidAllFields just before this task was started, for
		// example "12,7,".
		urlParameters.add( new BasicNameValuePair("option",CheckOPtion + ""));
		checkResponse = CustomHttpClient.executeHttpPost(
				"https://www.rewards-api.example/api.php", urlParameters);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
}

@Override
protected void onPostExecute(Void res) {
	super.onPostExecute(res);
	try {
		// Any error while dismissing the dialog is ignored so that the reply is still handled.
		progressDialog.dismiss();
	} catch (Exception e) {
	}
	try {
		if (checkResponse != null) {
			Log.v("checkResponse of add user=",checkResponse);
			
			JSONObject object = new JSONObject(checkResponse);
			
			String resultRating=object.optString("data");
			
			// On "OK", per_person is saved as MONEY_EARN and the profile refresh starts. Any other
			// value shows a dialog whose Ok button returns to HomeScreen.
			if (resultRating.equalsIgnoreCase("OK")) {
				Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				editor.putString("MONEY_EARN", per_person);
				editor.commit();
				new GetProfileAsynTask().execute();
				
			}
			else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(RatingActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("Something went worong.Please try after sometime.");
				alertDialog.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								startActivity(new Intent(RatingActivity.this,HomeScreen.class));
								finish();

							}
						});
				alertDialog.show();
				
			}
			
		

		} else {
			Log.v("checkResponse=", "null");
			// A null reply keeps the user on this screen with their answers, so they can submit
			// again.
			alertActivity.showAlert(RatingActivity.this, "Please Try After Some Time.", "Alert");
		}
	} catch (Exception e) {
		e.printStackTrace();
		alertActivity.showAlert(RatingActivity.this, "Please Try After Some Time.", "Alert");
	}
}
}

	@Override
	public void onBackPressed() {
		// Opens HomeScreen explicitly and finishes, so back never returns to the screen that
		// launched this one.
		startActivity(new Intent(RatingActivity.this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
