/*
 * Lets a user set a new password once the forgot-password check has passed. The old-password row
 * and the forgot link are hidden, the two new-password fields are checked locally, and a
 * background task posts the confirmed value together with the stored user id. onCreate builds the
 * views before wiring the listeners, so initComponents must run before initListners reads
 * btnChangePassword and tvBack. The task shows a progress dialog, fills checkResponse off the main
 * thread, then reads the JSON "results" field to either open EarnProfile or show an alert.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ForgotChangePassword extends Activity{
	private Typeface bold,normal, numberNormal;
	private LinearLayout llOldPasswadContainer;
	private EditText etOldPassword,etNewPassword,etConfirmPassword;
	private TextView tvHeader,tvBack,tvOldPasswordText,tvNewPasswordText,tvConfirmPasswordText,tvForgotPassword;
	private Button btnChangePassword;
	AlertActivity alertActivity=new AlertActivity();
	NetworkConnection networkconnection=new NetworkConnection();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initComponents();
		initListners();
	}
	private void initListners() {
		btnChangePassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The task starts only when validation passes and isOnline reports a connection;
				// otherwise this listener starts nothing and shows nothing itself.
				if (isValidAllFields()) {
					if (networkconnection.isOnline(getApplicationContext())) {
						new ChangePasswordAsyncTask().execute();
					}
				}
			}
		});
		tvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * this method is for Validation
	 */
	public boolean isValidAllFields() {
		
		// The checks run in order and stop at the first failure, so at most one alert appears. For
		// example, new "abc1" with confirm "abc2" passes both emptiness checks and fails the
		// case-sensitive equality check.
		boolean status=true;
		if (etNewPassword.getText().toString().length()==0 && etNewPassword.getText().toString().equalsIgnoreCase("")) {
			alertActivity.showAlert(this, "New Password is Required..", "Alert");
			status=false;
		}else if(etConfirmPassword.getText().toString().length()==0 && etConfirmPassword.getText().toString().equalsIgnoreCase("")){
			alertActivity.showAlert(this, "Confirm Password is Required..", "Alert");
			status=false;
		}
		else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
			alertActivity.showAlert(this, "Both Password should be identical.", "Alert");
			status=false;
		}
		return status;
	}// ------------- end of isValidAllFields()---------------//
	
	private void initComponents() {
		bold=Fonts.getTextBoldFont(this);
		normal=Fonts.getTextFont(this);
		numberNormal=Fonts.getNumberFont(getApplicationContext());
		tvHeader=(TextView)findViewById(R.id.tv_header_text);
		tvBack=(TextView)findViewById(R.id.tv_header_back);
		tvOldPasswordText=(TextView)findViewById(R.id.tv_change_password_old_text);
		etOldPassword=(EditText)findViewById(R.id.et_change_password_old);
		tvNewPasswordText=(TextView)findViewById(R.id.tv_change_password_new_text);
		etNewPassword=(EditText)findViewById(R.id.et_change_password_new);
		// The old-password row is hidden because the request sends only the new value;
		// etOldPassword is still looked up and styled below.
		llOldPasswadContainer=(LinearLayout)findViewById(R.id.ll_change_password_old);
		llOldPasswadContainer.setVisibility(View.GONE);
		tvConfirmPasswordText=(TextView)findViewById(R.id.tv_change_password_confirm_text);
		etConfirmPassword=(EditText)findViewById(R.id.et_change_password_confirm);
		tvForgotPassword=(TextView)findViewById(R.id.tv_forgot_password);
		btnChangePassword=(Button)findViewById(R.id.btn_change_password);
		tvForgotPassword.setVisibility(View.GONE);
		tvHeader.setText("Change Password");
		tvHeader.setTypeface(numberNormal);
		tvOldPasswordText.setTypeface(normal);
		etOldPassword.setTypeface(normal);
		tvNewPasswordText.setTypeface(normal);
		etNewPassword.setTypeface(normal);
		tvConfirmPasswordText.setTypeface(normal);
		etConfirmPassword.setTypeface(normal);
	}
	private class ChangePasswordAsyncTask extends AsyncTask<Void, Void, Void>{
		private ProgressDialog progressDialog;
		private String checkResponse;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog belongs to the activity and is dismissed at the start of
				// onPostExecute.
				progressDialog=new ProgressDialog(ForgotChangePassword.this);
				progressDialog.setTitle("Processing");
				progressDialog.setMessage("Please wait");
				progressDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("method",WebUrl.FORGOT_CHANGE_PASSWORD));
					// Reads user_id from the default shared preferences, so the server receives an
					// empty value if none was stored.
					urlParameters.add(new BasicNameValuePair("user_id",PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
					// Sends the confirm field; validation has already required it to equal the new
					// field.
					urlParameters.add(new BasicNameValuePair("pwd",etConfirmPassword.getText().toString()+""));
					checkResponse=CustomHttpClient.executeHttpPost("https://www.app-backend.example/api.php", urlParameters);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The dialog is dismissed before any branch, so it closes on every outcome.
				progressDialog.dismiss();
				try {
					if (checkResponse!=null) {
						Log.v("checkResponse of add user=", checkResponse);
						JSONObject jsonObject=new JSONObject(checkResponse);
						String methodName=jsonObject.optString("results");
						// A reply without "results" gives "" from optString, which falls through
						// to the else branch.
						if (methodName.equalsIgnoreCase("OK")) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotChangePassword.this);
							alertDialog.setTitle("Alert");
							alertDialog.setMessage("Your Password Successfully Changed.");
							alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int which) {
								  // Finishing after starting EarnProfile keeps the back button
								  // from returning to this screen.
								  Intent intent=new Intent(ForgotChangePassword.this, EarnProfile.class);
								  startActivity(intent);
								  finish();
								  dialog.dismiss();
							} });
							alertDialog.show();
						}else{
							alertActivity.showAlert(ForgotChangePassword.this, "Verification Code is Incorrect.", "Alert");
						}
					}else{
						Log.v("checkResponse=","null");
						alertActivity.showAlert(ForgotChangePassword.this, "Please Try After Some Time.", "Alert");
					}
				} catch (Exception e) {
					e.printStackTrace();
					alertActivity.showAlert(ForgotChangePassword.this, "Please Try After Some Time.", "Alert");
				}
			}

	}
}
