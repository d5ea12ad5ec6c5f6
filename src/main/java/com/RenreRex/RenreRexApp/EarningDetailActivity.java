/*
 * Shows the signed-in user's history of earnings, transfers, received amounts and withdrawals. The
 * data comes from the server in windows of 100 rows and is split into four lists, and four tab
 * icons switch between them. onCreate builds the views and listeners, then starts
 * EarningDetailAsyncTAsk if the device is online. The task posts the user id with the current
 * start/end window, appends the parsed rows to the four shared lists and moves the window forward.
 * The scroll listener starts the next page only while canSend is true, and only a successful page
 * sets it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexAdapter.EarningPaymentAdapter;
import com.RenreRex.RenreRexApp.pojo.EarningpayPojo;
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

public class EarningDetailActivity extends Activity {
	private TextView tvBack, tvHeader, tvTextScreen, tvNulldata;
	/**
	 * Each list holds every row from every page loaded so far; pages are appended, never replaced,
	 * and a tab click hands the whole list to a fresh adapter.
	 */
	private ArrayList<EarningpayPojo> alTopEarning,alTransfer, alReceived,
			alWithdrawn;
	private AlertActivity alertActivity = new AlertActivity();
	private EarningPaymentAdapter adapterEarning;
	private ListView listView;
	private NetworkConnection networkConnection = new NetworkConnection();

	private LinearLayout llNOList;

	/**
	 * start and end are the row window sent with the next request; both move up by 100 after each
	 * OK response, so the first request asks for 0 to 100 and the second for 100 to 200.
	 */
	public int start = 0;
	public int end = 100;
	/**
	 * Paging gate: false until a page loads with an OK result, and cleared by the scroll listener
	 * before it starts a task, so repeated scroll callbacks cannot start overlapping requests.
	 */
	public boolean canSend = false;
	private ImageView ivEarning, ivTransfer, ivReceiver, ivWithdrawn;
	private LinearLayout llEarned, llTransfered, llReceived, llWithDrawn;
	private Typeface normal;

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earning_detail);
		initComponents();
		initListiners();
		// Offline at start means no task runs and canSend stays false, so scrolling never starts a
		// load on this screen instance.
		if (networkConnection.isOnline(getApplicationContext()))
			new EarningDetailAsyncTAsk().execute();
		else
			alertActivity.showAlert(EarningDetailActivity.this,
					"Internet connection required.", "Alert");
	}

	private void initListiners() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EarningDetailActivity.this,
						HomeScreen.class));
				finish();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is within two of the end. With 100 rows, a first
				// visible index of 92 and 6 rows visible, 98 >= 98 is true. The totalItemCount
				// check keeps an empty or unbound list from firing.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount - 2)
						&& (totalItemCount > 0)) {
					if (canSend) {
						// Cleared before the online check, so if the device is offline at this
						// moment canSend is never set again and no further pages load.
						canSend = false;
						if (networkConnection
								.isOnline(getApplicationContext()))
							new EarningDetailAsyncTAsk().execute();
					}
				}
			}
		});

		// All four tab listeners follow one pattern. Each sets the title and icon, gives the
		// tapped tab its hover drawable and resets the other three. It then shows the matching
		// list, or the empty panel with a tab-specific message when that list has no rows.
		ivEarning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvTextScreen.setText("Earning Details");
				tvTextScreen.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.top_earnd_icon, 0, 0, 0);
				ivEarning.setBackgroundResource(R.drawable.earch_hover);
				ivReceiver.setBackgroundResource(R.drawable.recieved);
				ivTransfer.setBackgroundResource(R.drawable.transfer);
				ivWithdrawn.setBackgroundResource(R.drawable.withdraw);
				int length = (alTopEarning.size());
				if (length == 0) {
					listView.setVisibility(View.GONE);
					llNOList.setVisibility(View.VISIBLE);
					tvNulldata.setText("You didn't Earn any amount yet.");
				} else {
					llNOList.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapterEarning = new EarningPaymentAdapter(
							EarningDetailActivity.this, alTopEarning);
					listView.setAdapter(adapterEarning);
				}
			}
		});

		ivReceiver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvTextScreen.setText("Received Details");
				tvTextScreen.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.top_recieved_icon, 0, 0, 0);
				ivReceiver.setBackgroundResource(R.drawable.recieved_hover);
				ivEarning.setBackgroundResource(R.drawable.earch);
				ivTransfer.setBackgroundResource(R.drawable.transfer);
				ivWithdrawn.setBackgroundResource(R.drawable.withdraw);
				int length = (alReceived.size());
				if (length == 0) {
					listView.setVisibility(View.GONE);
					llNOList.setVisibility(View.VISIBLE);
					tvNulldata.setText("You didn't received any amount yet.");
				} else {
					llNOList.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapterEarning = new EarningPaymentAdapter(
							EarningDetailActivity.this, alReceived);
					listView.setAdapter(adapterEarning);
				}

			}
		});

		ivTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvTextScreen.setText("Transfer Details");
				tvTextScreen.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.top_transferd_icon, 0, 0, 0);
				ivTransfer.setBackgroundResource(R.drawable.transfer_hover);
				ivReceiver.setBackgroundResource(R.drawable.recieved);
				ivEarning.setBackgroundResource(R.drawable.earch);
				ivWithdrawn.setBackgroundResource(R.drawable.withdraw);
				int length = alTransfer.size();
				if (length == 0) {
					listView.setVisibility(View.GONE);
					llNOList.setVisibility(View.VISIBLE);
					tvNulldata.setText("You didn't transfer any amount yet.");
				} else {
					llNOList.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapterEarning = new EarningPaymentAdapter(
							EarningDetailActivity.this, alTransfer);
					listView.setAdapter(adapterEarning);
				}
			}
		});

		ivWithdrawn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvTextScreen.setText("Withdrawn Details");
				tvTextScreen
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.widraw_icon, 0, 0, 0);
				ivWithdrawn.setBackgroundResource(R.drawable.withdraw_hover);
				ivTransfer.setBackgroundResource(R.drawable.transfer);
				ivReceiver.setBackgroundResource(R.drawable.recieved);
				ivEarning.setBackgroundResource(R.drawable.earch);
				int length = alWithdrawn.size();
				if (length == 0) {
					listView.setVisibility(View.GONE);
					llNOList.setVisibility(View.VISIBLE);
					tvNulldata
							.setText("You didn't In-cash any amount from RenreRex Authorized Centre.");
				} else {
					llNOList.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapterEarning = new EarningPaymentAdapter(
							EarningDetailActivity.this, alWithdrawn);
					listView.setAdapter(adapterEarning);
				}
			}
		});
	}

	private void initComponents() {
		normal=Fonts.getTextFont(this);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvTextScreen = (TextView) findViewById(R.id.tv_home_ad_galaxy);
		tvTextScreen.setText("Earning Details");
		listView = (ListView) findViewById(R.id.listView_earned_detail);
		tvHeader.setText("History");
		tvHeader.setTypeface(normal);

		// Earnings is highlighted as the starting tab, matching the list that onPostExecute binds
		// after each load.
		ivEarning = (ImageView) findViewById(R.id.iv_earned);
		ivReceiver = (ImageView) findViewById(R.id.iv_receiver);
		ivTransfer = (ImageView) findViewById(R.id.iv_transfer);
		ivWithdrawn = (ImageView) findViewById(R.id.iv_withdraw);
		// setting default set
		ivEarning.setBackgroundResource(R.drawable.earch_hover);

		llNOList = (LinearLayout) findViewById(R.id.ll_no_list);
		tvNulldata = (TextView) findViewById(R.id.tv_warning_data);

		// The lists start empty rather than null, so a tab tapped before the first response shows
		// the empty panel instead of failing.
		alTopEarning = new ArrayList<EarningpayPojo>();
		alTransfer = new ArrayList<EarningpayPojo>();
		alReceived = new ArrayList<EarningpayPojo>();
		alWithdrawn = new ArrayList<EarningpayPojo>();

	}

	class EarningDetailAsyncTAsk extends AsyncTask<Void, Void, Void> {
		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;

		/**
		 * Runs on the UI thread. It builds the POST parameters from the current start and end and
		 * the saved user_id, which is an empty string if none is stored. It also shows a progress
		 * dialog that onPostExecute dismisses.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.EARNED_DETAIL));
			urlParameter
					.add(new BasicNameValuePair("user_id",
			PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getString("user_id", "")));
			urlParameter.add(new BasicNameValuePair("start", "" + start));
			urlParameter.add(new BasicNameValuePair("end", "" + end));
			progressDialog = new ProgressDialog(EarningDetailActivity.this);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; a null response is handled in onPostExecute as a missing
			// connection.
			response = CustomHttpClient.executeHttpPost(
					"https://www.server.example/api.php", urlParameter);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.v("Resopnse", String.valueOf(response));
			// Dismissed before any parsing, so the dialog closes on every path, including the
			// exception path.
			progressDialog.dismiss();
			try {
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					// Any results value other than OK (case-insensitive) ends processing without a
					// message: no list changes, the window stays where it was and canSend stays
					// false.
					if (jsonObject.optString("results").equalsIgnoreCase("OK")) {
						JSONArray jsArrayTransfer = jsonObject
								.optJSONArray("transfer");
						if (jsArrayTransfer != null) {
							for (int i = 0; i < jsArrayTransfer.length(); i++) {
								// Transfer entries use getJSONObject, which throws on a non-object
								// entry. The other arrays use optJSONObject, whose null result
								// fails on the next line; both failures land in the catch.
								jsObject = jsArrayTransfer.getJSONObject(i);
								EarningpayPojo pojo = new EarningpayPojo();
								pojo.setDate(jsObject.optString("date_time"));
								pojo.setRupees(jsObject.optString("amount"));
								alTransfer.add(pojo);
							}
						} else {
							jsArrayTransfer = new JSONArray();
						}

						JSONArray jsArrayEarning = jsonObject
								.optJSONArray("earnings");
						if (jsArrayEarning != null) {
							for (int i = 0; i < jsArrayEarning.length(); i++) {
								jsObject = jsArrayEarning.optJSONObject(i);
								EarningpayPojo pojo = new EarningpayPojo();
								// Earnings rows read date and ad_total_amount, while the transfer,
								// received and withdrawn rows read date_time and amount.
								pojo.setDate(jsObject.optString("date"));
								pojo.setRupees(jsObject
										.optString("ad_total_amount"));
								alTopEarning.add(pojo);
							}
						} else {
							jsArrayEarning = new JSONArray();
						}

						// Only the earnings list is rebound after a load; the other lists reach
						// the screen only when their tab is tapped.
						int length = (alTopEarning.size());
						if (length == 0) {
							llNOList.setVisibility(View.VISIBLE);
							tvNulldata.setText("Warning Message");
							listView.setVisibility(View.GONE);
						} else {
							llNOList.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapterEarning = new EarningPaymentAdapter(
									EarningDetailActivity.this, alTopEarning);
							listView.setAdapter(adapterEarning);
						}

						JSONArray jsArrayReceived = jsonObject
								.optJSONArray("received");
						if (jsArrayReceived != null) {
							for (int i = 0; i < jsArrayReceived.length(); i++) {
								jsObject = jsArrayReceived.optJSONObject(i);
								EarningpayPojo pojo = new EarningpayPojo();
								pojo.setDate(jsObject.optString("date_time"));
								pojo.setRupees(jsObject.optString("amount"));
								alReceived.add(pojo);
							}
						} else {
							jsArrayReceived = new JSONArray();
						}

						JSONArray jsArrayWithdraw = jsonObject
								.optJSONArray("withdrawn");
						if (jsArrayWithdraw != null) {
							for (int i = 0; i < jsArrayWithdraw.length(); i++) {
								jsObject = jsArrayWithdraw.optJSONObject(i);
								EarningpayPojo pojo = new EarningpayPojo();
								pojo.setDate(jsObject.optString("date_time"));
								pojo.setRupees(jsObject.optString("amount"));
								alWithdrawn.add(pojo);
							}
						} else {
							jsArrayWithdraw = new JSONArray();
						}
						// Reached only after all four arrays parse. A page that throws midway
						// leaves start and end unchanged, but keeps any rows it had already
						// appended.
						start = start + 100;
						end = end + 100;
						canSend = true;

					}
				} else
					alertActivity.showAlert(EarningDetailActivity.this,
							"Internet connection required.", "Alert");

			} catch (Exception e) {
				// Both JSON errors and null entries end here and show the same generic try-again
				// alert.
				e.printStackTrace();
				alertActivity.showAlert(EarningDetailActivity.this, "Please Try After Some Time.", "Alert");
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back always starts a new HomeScreen and closes this screen, whatever the back stack
		// holds.
		startActivity(new Intent(EarningDetailActivity.this,
				HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
