/*
 * Shows a list of top earners taken from a stored server answer, then refreshes that stored answer
 * in the background. onCreate builds the views and slide menu, draws whatever answer is already
 * kept under WebUrl.TOP_EARNERS through setValues, and, when online, starts TopEarnersAsyncTAsk.
 * The task posts the method name and stored city id. On success it saves the new raw answer in SP
 * and calls setValues again, so the list is always drawn from the stored copy and not directly
 * from the network. The shared response field carries the answer between the task and setValues.
 */
package com.RenreRex.RenreRexApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexAdapter.TopEarnersAdapter;
import com.RenreRex.RenreRexApp.pojo.TopEarnersPojo;
import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopEarnersActivity extends BaseClass {

	/**
	 * Slide menu returned by MenuSlider.slidemenu in initCompopnents; the header menu icon toggles
	 * it.
	 */
	private SlidingMenu menu;
	private ListView listView;

	private AlertActivity alertActivity = new AlertActivity();
	/**
	 * Written by both setValues, from storage, and the background task, from the network; each
	 * overwrites what the other left.
	 */
	public String response;

	private NetworkConnection networkConnection = new NetworkConnection();

	/**
	 * setValues replaces this list on every call, so a refresh never appends to earlier rows.
	 */
	private ArrayList<TopEarnersPojo> alTopEarners;

	private TopEarnersAdapter adapterTopEarner;

	private JSONObject jsObj;
	private TextView tvHeaderEarnMoney;
	private ImageView menuView;
	private LinearLayout llNOList;
	/**
	 * Overlay shown while no answer is stored or while the fetch runs; onPostExecute hides it
	 * again.
	 */
	private LinearLayout llTransparentLayout;

	private MenuSlider menuSlider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_earners);
		// Views must be looked up before listeners and values are set, since both use the fields
		// filled here.
		initCompopnents();
		initLisiners();
		// Draws the stored copy first, so the screen has content even when the device is offline
		// or the fetch fails.
		setValues();
		if (networkConnection.isOnline(getApplicationContext())) {
			new TopEarnersAsyncTAsk().execute();
		}
	}

	private void initCompopnents() {
		llTransparentLayout = (LinearLayout) findViewById(R.id.ll_tranceperent_layout);
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		menuSlider = new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		// The menu used from here on is the one slidemenu returns, not the value passed to the
		// MenuSlider constructor above.
		menu = menuSlider.slidemenu(this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);
		listView = (ListView) findViewById(R.id.listView_topearners);
		llNOList = (LinearLayout) findViewById(R.id.ll_no_list);
		alTopEarners = new ArrayList<TopEarnersPojo>();
		adapterTopEarner = new TopEarnersAdapter(this, alTopEarners);
	}

	protected void onResume() {
		// Refreshes the slide menu's shown fields each time the screen comes back to the front.
		menuSlider.UpdateFields();
		super.onResume();
	}

	private void initLisiners() {
		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
	}

	public void setValues() {
		// A null value means nothing has been saved yet, which leads to the overlay instead of a
		// list.
		response = SP.getUserValue(getApplicationContext(), WebUrl.TOP_EARNERS);
		alTopEarners = new ArrayList<TopEarnersPojo>();
		try {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				// optString gives an empty string for a missing results key, so only an explicit
				// OK, in any case, is parsed; any other value leaves the screen unchanged.
				if (jsonObject.optString("results").equalsIgnoreCase("OK")) {
					// Expected shape is a Toppers object holding a Top array of rows; a missing
					// key throws and is caught below, leaving the list as it was.
					JSONObject jsObject = jsonObject.getJSONObject("Toppers");
					Log.v("JS", "" + jsObject);
					JSONArray jsonArray = jsObject.getJSONArray("Top");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsObj = jsonArray.getJSONObject(i);
						TopEarnersPojo pojo = new TopEarnersPojo();
						// optString returns an empty string for a missing field, so an incomplete
						// row still becomes an item with blank text.
						pojo.setName(jsObj.optString("full_name"));
						Log.v("Test", jsObj.optString("full_name"));
						pojo.setLevel(jsObj.optString("current_level"));
						pojo.setPrice(jsObj.optString("total_amount"));
						pojo.setImagePath(jsObj.optString("profile_pic"));
						alTopEarners.add(pojo);
					}
					int length = alTopEarners.size();
					// An OK answer with an empty array shows the empty-state layout; for example
					// {"results":"OK","Toppers":{"Top":[]}} gives a length of 0.
					if (length == 0) {
						llNOList.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						// A new adapter is needed because alTopEarners was replaced above, and the
						// adapter built in initCompopnents still holds the old list.
						adapterTopEarner = new TopEarnersAdapter(this, alTopEarners);
						listView.setAdapter(adapterTopEarner);
					}
				}

			} else {
				llTransparentLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the latest top earners: the parameters and overlay are set up on the UI thread, the
	 * post runs in the background, and the result is handled back on the UI thread.
	 */
	class TopEarnersAsyncTAsk extends AsyncTask<Void, Void, Void> {
		private JSONObject jsObj;

		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;

		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.TOP_EARNERS));
			// The city id comes from the stored CITY_ID user value.
			urlParameter.add(new BasicNameValuePair("city_id", SP.getUserValue(getApplicationContext(), "CITY_ID")));
			llTransparentLayout.setVisibility(View.VISIBLE);
		};

		@Override
		protected Void doInBackground(Void... params) {
			// Writes the outer class's response field, which onPostExecute then checks.
			response = CustomHttpClient.executeHttpPost("https://www.app-host.example/api.php",
				urlParameter);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			llTransparentLayout.setVisibility(View.GONE);
			try {
				if (response != null) {
					new JSONObject(response); // only an answer that reads replaces the kept list
					// Saving must come before setValues, because setValues reads the answer from
					// SP and not from the response field.
					SP.setUserValue(getApplicationContext(), WebUrl.TOP_EARNERS, response);
					setValues();
				} else {
					// A null answer is reported as missing connectivity, while the previously
					// stored list stays on screen.
					alertActivity.showAlert(TopEarnersActivity.this, "Internet connection required.", "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached mainly when the answer does not parse as JSON, since setValues catches
				// its own errors.
				alertActivity.showAlert(TopEarnersActivity.this, "Please Try After Some Time.", "Alert");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always starts HomeScreen and finishes this screen, instead of returning to
		// whichever screen opened it.
		Intent intent = new Intent(TopEarnersActivity.this, HomeScreen.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

}
