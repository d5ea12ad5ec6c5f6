/*
 * Collects a name, a gender and a date of birth on one screen, and passes them to DetailFeelingTwo
 * once all the checks pass. On creation it fetches a combined list from the server in the
 * background and stores the raw reply in SP under WebUrl.ALL_LIST. setValues then reads the gender
 * entries back from that store into the choice dialog's items. The gender dialog and the date
 * picker write their results into tvGender and tvDOB, which the submit check reads. The gender id
 * travels in tvGender's tag.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AllListPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.DateValidator;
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

public class DetailFeelingOne extends Activity {

	private LinearLayout llNameContainer, llGenderContainer, llDobContainer;
	private TextView tvNameText, tvGenderText, tvDOBText, tvGender, tvDOB;
	private Button btnSubmit;
	private EditText etName;
	/**
	 * Built entry for entry alongside items in setValues, so the index the dialog reports picks
	 * the matching id and name here.
	 */
	ArrayList<AllListPojo> alGender;
	CharSequence[] items;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	private DateValidator dateValidator;

	/**
	 * Start date handed to the picker when its dialog is created, and overwritten by each date the
	 * user picks.
	 */
	int year;
	int month;
	int day;
	final Calendar c = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because asking for a window feature after the content
		// is set raises an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_feeling_one);

		// The views must be found before the listeners that use them are attached.
		initComponents();

		initListeners();

		// Without a connection no fetch runs and setValues is never called, so the gender choices
		// stay unset for this screen.
		if (networkconnection.isOnline(getApplicationContext())) {
			new GetAllListAsyn().execute();
		} else {
			alertActivity.showAlert(DetailFeelingOne.this,
					"Internet connection required.", "Alert");
		}
	}

	/*
	 * fill list of allData
	 */
	private void setValues() {

		JSONObject jsonObject = null;
		JSONObject jsonObject2 = null;

		// Reads the cached reply, not the network, so it uses whatever the last accepted fetch
		// stored. A null value leaves alGender and items as they were.
		String responce = SP.getUserValue(getApplicationContext(), WebUrl.ALL_LIST);
		try {
			if (responce != null) {
				jsonObject2 = new JSONObject(responce);

				// The Gender object wraps an array that is also named Gender.
				JSONObject genderjsonObject = jsonObject2.optJSONObject("Gender");
				Log.v("Gender", "" + genderjsonObject);
				JSONArray genderArray = genderjsonObject.optJSONArray("Gender");
				alGender= new ArrayList<AllListPojo>();
				items = new CharSequence[genderArray.length()];
				for (int i = 0; i < genderArray.length(); i++) {
					jsonObject = genderArray.optJSONObject(i);
					AllListPojo pojo=new AllListPojo();
					items[i] = jsonObject.optString("Name");
					pojo.setId(jsonObject.optString("Id"));
					pojo.setName(jsonObject.optString("Name"));
					Log.v("Gender", ""+jsonObject.optString("Name"));
					alGender.add(pojo);
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Sets the default date to seven years before today
	 */

	@SuppressWarnings("deprecation")
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		// Only the year is shifted, so the picker starts on today's day and month, seven years
		// earlier.
		year = c.get(Calendar.YEAR)-7;
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 999 is the id that the date row's click listener passes to showDialog.
		case 999:
		{
			return new DatePickerDialog(this, datePickerListener, year,
					month, day);
		}
		
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// The picker's month is zero-based, hence month + 1. Picking the third month gives
			// month 2, which is shown as 3.
			tvDOB.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(""));

		}
	};

	private void initListeners() {
		llDobContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});

		llGenderContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DetailFeelingOne.this);
				builder.setTitle("Select Gender");
				// -1 opens the list with nothing ticked. The value of which is the tapped row's
				// index into items, and alGender holds the matching entry at that same index.
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvGender.setText(alGender.get(which).getName());
								tvGender.setTag(alGender.get(which).getId());
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four values are passed on only when every check passes. The id comes from
				// the tag set in the gender dialog.
				if (isValidAllFields()) {
					startActivity(new Intent(DetailFeelingOne.this,
							DetailFeelingTwo.class)
							.putExtra("name", etName.getText().toString())
							.putExtra("gender", tvGender.getText().toString())
							.putExtra("dob", tvDOB.getText().toString())
							.putExtra("gender_id", tvGender.getTag().toString()));
				}
			}
		});
	}

	public boolean isValidAllFields() {
		AlertActivity alertActivity = new AlertActivity();
		boolean isValid = true;

		// The checks run in a fixed order (name, gender, presence of a date, then its format) and
		// stop at the first failure, so only one alert shows per press.
		if (etName.getText().toString().length() == 0) {
			isValid = false;
			alertActivity.showAlert(DetailFeelingOne.this,
					"Name is required.", "Alert");
		} else if (tvGender.getText().toString()
				.equalsIgnoreCase("Select Gender")
				|| tvGender.getText().toString().length() == 0) {
			isValid = false;
			alertActivity.showAlert(DetailFeelingOne.this,
					"Gender is required.", "Alert");
		} else if (tvDOB.getText().toString().length() == 0) {
			isValid = false;
			alertActivity.showAlert(DetailFeelingOne.this,
					"DOB is required.", "Alert");
		} else if (tvDOB.getText().toString().length() != 0
				&& !dateValidator.validate(tvDOB.getText().toString())) {
			// DateValidator receives the text in the day/month/year form that onDateSet writes.
			isValid = false;
			alertActivity.showAlert(DetailFeelingOne.this,
					"Vaild DOB is required.", "Alert");
		}

		return isValid;
	}

	private void initComponents() {
		dateValidator = new DateValidator();

		llNameContainer = (LinearLayout) findViewById(R.id.ll_detail_feeling_name);
		llGenderContainer = (LinearLayout) findViewById(R.id.ll_detail_feeling_gender);
		llDobContainer = (LinearLayout) findViewById(R.id.ll_detail_feeling_dob);

		tvNameText = (TextView) findViewById(R.id.tv_detail_feeling_name_text);
		tvGenderText = (TextView) findViewById(R.id.tv_detail_feeling_gender_text);
		tvDOBText = (TextView) findViewById(R.id.tv_detail_feeling_dob_text);

		etName = (EditText) findViewById(R.id.et_detail_feeling_name);

		tvGender = (TextView) findViewById(R.id.tv_detail_feeling_gender);
		tvDOB = (TextView) findViewById(R.id.tv_detail_feeling_dob);

		btnSubmit = (Button) findViewById(R.id.btn_detail_feeling_one_submit);

		// Fills year, month and day before any picker dialog can be created from them.
		setCurrentDateOnView();
	}
	/*
	 * Inner class or Asyntask for load all record
	 */
	private class GetAllListAsyn extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Starts as an empty string, so a request that fails leaves it empty rather than null.
		 */
		private String checkResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(DetailFeelingOne.this);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				// The request names the wanted list with the same key that is used to cache the
				// reply in SP.
				urlParameters.add(new BasicNameValuePair("method", WebUrl.ALL_LIST));

				String url = "https://www.appserver.example/api.php";

				checkResponse = CustomHttpClient.executeHttpPost(url,
						urlParameters);

			} catch (Exception e) {
				// Errors are only logged. checkResponse keeps its earlier value, and onPostExecute
				// decides what to do with it.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			progressDialog.dismiss();
			try {
				if (checkResponse != null) {
					new JSONObject(checkResponse); // only lists that read replace the kept ones
					SP.setUserValue(getApplicationContext(), WebUrl.ALL_LIST,
							checkResponse);
					Log.v("checkResponse of add user=", checkResponse);
					setValues();

				} else {
					Log.v("checkResponse=", "null");
					// A null reply also falls back to whatever lists are already cached.
					setValues();
					alertActivity.showAlert(DetailFeelingOne.this, "Please Try After Some Time.", "Alert");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A reply that does not parse, such as the empty string left by a failed request,
				// ends here. setValues still runs on the older cached lists before the alert is
				// shown.
				setValues();
				alertActivity.showAlert(DetailFeelingOne.this, "Please Try After Some Time.", "Alert");
			}
		}
	}

}
