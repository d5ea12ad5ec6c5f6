/*
 * Lists the user's notifications, loading them from the server in windows of 100 as the user
 * scrolls. Each RenrerexTeamDetail run posts the user_id with the current start/end, appends the
 * returned messages to alNotification, creates the adapter on the first page only and then moves
 * the window forward by 100. canSend keeps at most one scroll-triggered request in flight: the
 * scroll listener clears it before starting a load and only a successful page sets it again. A
 * covering layout is visible while a request is running.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexAdapter.NOtificationAdapter;
import com.RenreRex.RenreRexApp.pojo.NOtificationPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends Activity {

	private TextView tvBack;
	private TextView tvHeader;
	private Typeface normal;
	private ListView listView;
	private AlertActivity alertActivity = new AlertActivity();
	private NetworkConnection networkConnection = new NetworkConnection();
	private LinearLayout llTransparentLayout;
	private ArrayList<NOtificationPojo> alNotification;
	private NOtificationAdapter adapter;
	/**
	 * The request window: the first call sends 0 and 100, the next 100 and 200, and so on.
	 */
	int start = 0;
	int end = 100;
	/**
	 * Starts false so scroll callbacks before the first page arrives cannot start a second
	 * request.
	 */
	protected boolean canSend = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		initCompopnents();
		initLisiners();
		if(networkConnection.isOnline(getApplicationContext()))
		{
			new RenrerexTeamDetail().execute();
		}
		else
		{
			alertActivity.showAlert(NotificationActivity.this, "Internet connection required.",
					"Alert");
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page when scrolling near the end of the list
				if(firstVisibleItem + visibleItemCount >= alNotification.size() - 10)
				{
					// Keeps an empty list from requesting, since 0 >= -10 would otherwise always
					// pass.
					if(alNotification.size()>0)
					{
						if(canSend)
						{
							// Cleared before execute so repeated onScroll callbacks during the
							// load do not start duplicate requests.
							canSend = false;
							new RenrerexTeamDetail().execute();
						}
					}
				}
			}
			
		});
		
		
	}
	
	private void initCompopnents() {
		llTransparentLayout = (LinearLayout) findViewById(R.id.ll_tranceperent_layout);
		normal = Fonts.getTextFont(this);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		listView = (ListView) findViewById(R.id.notification_listView);
		tvHeader.setText("Notification");
		tvHeader.setTypeface(normal);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		alNotification = new ArrayList<NOtificationPojo>();
	}

	private void initLisiners() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NotificationActivity.this, HomeScreen.class));
				finish();
			}
		});
	}
		
	@Override
	public void onBackPressed() {
		startActivity(new Intent(NotificationActivity.this, HomeScreen.class));
		finish();
		super.onBackPressed();
	}

	class RenrerexTeamDetail extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private JSONObject jsObject;
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built in onPreExecute on the UI thread, so start and end are read before the
			// background post begins.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.NOTIFICATION));
			urlParameter.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			urlParameter.add(new BasicNameValuePair("start", start + ""));
			urlParameter.add(new BasicNameValuePair("end", end + ""));
			
			// Hidden again in onPostExecute on every path, success or failure.
			llTransparentLayout.setVisibility(View.VISIBLE);
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost("https://www.appserver.example/api.php", urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.v("Resopnse", String.valueOf(response));
			llTransparentLayout.setVisibility(View.GONE);
			try {
				if(response != null)
				{
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optString("results").equalsIgnoreCase("OK"))
					{
						// A successful reply resets the shared notification count to zero.
						WebUrl.NOTIFICATION_COUNTS = 0;
						// getJSONArray throws if "not" is missing; the catch below shows the retry
						// alert, and canSend stays false so scrolling will not request again.
						JSONArray jsonArray = jsonObject.getJSONArray("not");
						for(int i = 0; i < jsonArray.length(); i++)
						{
							jsObject = jsonArray.getJSONObject(i);
							NOtificationPojo pojo = new NOtificationPojo();
							pojo.setMessage(jsObject.optString("notification"));
							alNotification.add(pojo);
						}
						// Later pages reuse the same list instance that the adapter already holds,
						// so only a refresh is needed.
						if (adapter == null) {
							adapter = new NOtificationAdapter(NotificationActivity.this,alNotification);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged(); // the next page goes below, where the user is
						}
						
						// The window moves only after a successful page, so a failed request
						// leaves start and end unchanged.
						start = start + 100;
						end = end + 100;
						
						canSend = true;
						
					}
				}
				else{
					// A null reply is reported as a connectivity problem; canSend stays false
					// afterwards.
					alertActivity.showAlert(NotificationActivity.this, "Internet connection required.",
							"Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(NotificationActivity.this, "Please Try After Some Time.", "Alert");
			}
		}

	}

}
