/*
 * Lists team notifications fetched page by page from a web API. onCreate builds the views and
 * starts the first RenrerexTeamDetail task only when online. Each task posts the method name, the
 * stored user id and a start/end window, then appends the entries from the response's "not" array
 * to alRenrerexTeam and moves the window forward by 100. The scroll listener starts the next task
 * when the visible rows come within 10 of the list's end, and canSend lets only one request run at
 * a time. Tapping a row opens RenrerexTeamDetailActivity with that entry's fields.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexAdapter.RenreRexTeamAdapter;
import com.RenreRex.RenreRexApp.pojo.RenrerexTeamPojo;
import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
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

public class RenreRexTeamActivity  extends BaseClass  {
	
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private ImageView menuView;
	private Typeface normal;
	
	private ListView listView;
	private ArrayList<RenrerexTeamPojo> alRenrerexTeam;
	private RenreRexTeamAdapter adapterRenrerexTeam;
	private LinearLayout llTransparentLayout;
	private AlertActivity alertActivity= new AlertActivity();
	private NetworkConnection networkConnection=new NetworkConnection();
	/**
	 * start and end form the window sent to the server: the first request asks for 0 to 100, the
	 * second for 100 to 200.
	 */
	public int start=0;
	public int end=100;
	/**
	 * canSend starts false, so scrolling cannot start a request before the first page has loaded
	 * successfully.
	 */
	public boolean canSend=false;
	private TextView tvHeaderEarnMoney;
	
	private String notifiCationMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The title bar is removed before any content is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renrerex_team);
		initCompopnents();
		initLisiners();
		// When offline no request is made and the list stays empty; nothing is shown to the user
		// here.
		if(networkConnection.isOnline(getApplicationContext()))
		{
		new RenrerexTeamDetail().execute();
		}
		
	}
	
	private void initCompopnents() {
		
		llTransparentLayout=(LinearLayout)findViewById(R.id.ll_tranceperent_layout);
	
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		menuSlider = new MenuSlider(RenreRexTeamActivity.this, this, menu,tvHeaderEarnMoney);
		menu = menuSlider.slidemenu(RenreRexTeamActivity.this);
		
		initImage();
		menuView = (ImageView)findViewById(R.id.iv_header_menu);
		normal=Fonts.getTextFont(this);
		menuView = (ImageView) findViewById(R.id.iv_header_menu);
		listView=(ListView)findViewById(R.id.listView_renrerex_team);
		// The list starts empty; the adapter is later given this same instance, so pages appended
		// to it appear after notifyDataSetChanged.
		alRenrerexTeam=new ArrayList<RenrerexTeamPojo>();
		
	}
	@Override
	protected void onResume() {
		
		 menuSlider.UpdateFields();
		 super.onResume();
	} 
	
	private void initLisiners() {
		menuView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				menu.toggle();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // position indexes alRenrerexTeam directly because the adapter is backed by that
			    // same list.
			    notifiCationMsg=alRenrerexTeam.get(position).getNotification();
				 
				Intent intent=new Intent(RenreRexTeamActivity.this,RenrerexTeamDetailActivity.class);
				// The detail screen receives the entry's message, image address, name and date
				// under these four keys.
				intent.putExtra("NOTIFICATION_MSG", notifiCationMsg);
				intent.putExtra("PROFILE_IMAGE", alRenrerexTeam.get(position).getProfileImage());
				intent.putExtra("NAME", alRenrerexTeam.get(position).getName());
				intent.putExtra("DATE", alRenrerexTeam.get(position).getDate());
				startActivity(intent);
			}
		});
		
		
		// Loads the next page when the list is scrolled near its end
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With 100 rows loaded, the threshold is 90, so first visible row 85 plus 6
				// visible rows (91) triggers the next page; the size check stops an empty list
				// from meeting the negative threshold.
				if ((firstVisibleItem + visibleItemCount >= alRenrerexTeam.size()-10) && (alRenrerexTeam.size() > 0) && canSend) {
					// The flag is cleared before the task starts, so further scroll events during
					// the request do not start duplicates.
					canSend=false;
					new RenrerexTeamDetail().execute();
					
				}
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		
		startActivity(new Intent(this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}
	
	class RenrerexTeamDetail extends AsyncTask<Void, Void, Void>
	{
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;
		private String response;
		private ProgressDialog progressDialog;
		

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("method", WebUrl.RENREREX_TEXT));
			// The user id comes from the default preferences, or an empty string if none is
			// stored.
			urlParameter.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			urlParameter.add(new BasicNameValuePair("start", String.valueOf(start)));
			urlParameter.add(new BasicNameValuePair("end", String.valueOf(end)));	
			// The overlay stays visible until onPostExecute hides it.
			llTransparentLayout.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// This runs off the main thread; a null response is later treated as no connection.
			response = CustomHttpClient.executeHttpPost("https://www.adverto.example/api.php", urlParameter);	
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The overlay is hidden first, so it goes away whatever the response turns out to be.
			llTransparentLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
			try {	
			 	if ((response != null))
				{
					JSONObject jsonObject = new JSONObject(response);
					// optString gives an empty string for a missing key, so an absent or non-OK
					// result adds nothing and leaves canSend false, so no later page is requested.
					if (jsonObject.optString("results").equalsIgnoreCase("OK"))
					{
						WebUrl.MESSAGE_COUNT=0;
						JSONArray jsonArray = jsonObject.getJSONArray("not");
						
						for (int i = 0; i < jsonArray.length(); i++)
						{
							// Missing fields in an entry come back from optString as empty strings
							// rather than raising an error.
							jsObject = jsonArray.getJSONObject(i);
							
							RenrerexTeamPojo  renrerexTeamPojo=new RenrerexTeamPojo();
							
							renrerexTeamPojo.setNotification(jsObject.optString("notification"));
							renrerexTeamPojo.setDate(jsObject.optString("date_time"));
							renrerexTeamPojo.setName(jsObject.optString("name"));
							// The server sends only the profile file name, so the image folder's
							// address is put in front to make it loadable.
							renrerexTeamPojo.setProfileImage("http://www.adverto.example/img/"+jsObject.optString("profile"));
							
							alRenrerexTeam.add(renrerexTeamPojo);
						}
						
						// The first successful page creates the adapter; later pages reuse it and
						// only signal that the data changed.
						if (adapterRenrerexTeam == null) {
							adapterRenrerexTeam=new RenreRexTeamAdapter(RenreRexTeamActivity.this,alRenrerexTeam);
							listView.setAdapter(adapterRenrerexTeam);
						} else {
							adapterRenrerexTeam.notifyDataSetChanged(); // the next page goes below, where the user is
						}
						// The window moves by 100 only after a successful page, so a failed
						// request is not skipped over.
						start=start+100;
						end=end+100;
						canSend=true;
						Log.v("lenght", String.valueOf(alRenrerexTeam.size()));
					}
				}
				else
				{
					// A null response is reported as a missing connection, whatever the actual
					// cause was.
					alertActivity.showAlert(RenreRexTeamActivity.this, "Internet connection required.", "Alert");
					
				}
			}
		catch (Exception e) {
			// A parsing error that happens before canSend is set leaves it false, so scrolling
			// starts no further request.
			e.printStackTrace();
		}
}
	}
}
