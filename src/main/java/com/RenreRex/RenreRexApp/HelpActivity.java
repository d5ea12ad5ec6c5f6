/*
 * Sends a free-text help message to the backend along with the user's id and reports the outcome
 * in an alert. The submit handler refuses a blank message or an offline device before any request
 * starts. Otherwise HelpAsyncTask builds the request on the main thread, posts it in the
 * background, and on an OK reply clears the text box and confirms.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** The user writes to the team for help; the message is sent as method 33. */
public class HelpActivity extends Activity {
	private TextView tvBack, tvHeader;
	private EditText etMessage;
	private Button btnSubmit;
	private Typeface normal;
	AlertActivity alertActivity = new AlertActivity();
	NetworkConnection networkconnection = new NetworkConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initComponent();
		initListener();
	}

	private void initComponent() {
		normal = Fonts.getTextFont(this);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		etMessage = (EditText) findViewById(R.id.et_help_message);
		btnSubmit = (Button) findViewById(R.id.btn_help_submit);
		tvHeader.setText("Help");
		tvHeader.setTypeface(normal);
		etMessage.setTypeface(normal);
	}

	private void initListener() {
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming only decides whether the message is empty: a message of only spaces is
				// refused, but a valid message is sent with its surrounding spaces.
				if (etMessage.getText().toString().trim().length() == 0) {
					alertActivity.showAlert(HelpActivity.this, "Message is Required..", "Alert");
				} else if (networkconnection.isOnline(getApplicationContext())) {
					new HelpAsyncTask().execute();
				} else {
					alertActivity.showAlert(HelpActivity.this, "Internet connection required.", "Alert");
				}
			}
		});
	}

	private class HelpAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		/**
		 * Built in onPreExecute on the main thread, so doInBackground reads no views.
		 */
		private ArrayList<NameValuePair> urlParameters;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.HELP));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			urlParameters.add(new BasicNameValuePair("message", etMessage.getText().toString()));
			progressDialog = new ProgressDialog(HelpActivity.this);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Whatever executeHttpPost returns, including null, reaches onPostExecute through
			// response.
			response = CustomHttpClient.executeHttpPost(WebUrl.BASE_URL, urlParameters);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (response == null) {
					// A null response is reported with the same text as the offline check in the
					// click handler.
					alertActivity.showAlert(HelpActivity.this, "Internet connection required.", "Alert");
				} else if (new JSONObject(response).optString("results").equalsIgnoreCase("OK")) {
					etMessage.setText("");
					alertActivity.showAlert(HelpActivity.this, "Your message has been sent.", "Alert");
				} else {
					// The reply is parsed a second time for this branch, and any other results
					// text from the server is shown to the user unchanged; a reply that is not
					// JSON throws and is only printed.
					alertActivity.showAlert(HelpActivity.this, new JSONObject(response).optString("results"), "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
