/*
 * Shows a home screen with a banner strip and four ad lists: today, yesterday, the day before, and
 * missed ads. Each ad list is drawn as rows of up to three tappable cards. Every list is built
 * from a JSON response saved through SP.setUserValue under a WebUrl key and read back with
 * SP.getUserValue. onCreate first paints whatever was saved; when online, it starts AsyncTasks
 * that post to the server, save the new response under the same key and call the matching set*
 * method again on the UI thread. The set* methods share the slot view fields, which always point
 * at the row being built. Tapping a card opens the image, video or audio screen for that ad and
 * finishes this activity, while a missed-ad card only shows an alert.
 */
package com.RenreRex.RenreRexApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AdPojo;
import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.ImageLoader;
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

/**
 * Holds three kinds of state: views found once in initComponents, slot views that the set* methods
 * reassign for every inflated row, and ad lists that each render rebuilds from the saved JSON.
 */
public class HomeScreen extends BaseClass {

	/**
	 * Read from the default shared preferences in initComponents. "1" shows the verify-mobile
	 * strip and "0" hides it; any other value, including the empty default, leaves the layout's
	 * own visibility.
	 */
	private String Status;
	/**
	 * Header icon whose click toggles the sliding menu, wired in initListener.
	 */
	private ImageView menuView;
	/**
	 * Points to the image of the banner view most recently inflated by setBannerValues; each
	 * banner's click listener is attached to it right after it is found.
	 */
	private ImageView imBanner;
	/**
	 * Assigned from menuSlider.slidemenu in initComponents and used here only for toggle().
	 */
	private SlidingMenu menu;
    /**
     * Placeholder shown while no banner response has been saved and hidden as soon as one exists.
     */
    private ImageView imBannerLoader;
	private LinearLayout llContainer;
	private LinearLayout llBannerContainer;
	/**
	 * The list containers are cleared and refilled on each render: the section header first, then
	 * one inflated row per group of up to three ads.
	 */
	private LinearLayout llTodaysContainer;
	private LinearLayout llYesterdayContainer;
	private LinearLayout llBeforeYesterdayContainer;
	private LinearLayout llMissedAdsContainer;
	/**
	 * Tappable strip leading to VerificationCodeActivity; its visibility follows Status.
	 */
	private LinearLayout llVerifyMobile;

    /**
     * Handed to MenuSlider when it is constructed.
     */
    private TextView tvHeaderEarnMoney;
	
	private TextView tvVerifyMobile;
	private LayoutInflater inflater;
	/**
	 * Today's counterpart of imBannerLoader, visible only until a today response has been saved.
	 */
	private View view_today_ads_loader;
	/**
	 * Section headers found in the activity layout; each render adds its header at the top of its
	 * container before the rows.
	 */
	private TextView tvTodayText;
	private TextView tvYesterdayText;
	private TextView tvDaybeforeYesterdayText;
	private TextView tvMissedAdsText;
	/**
	 * Slot views of the row being built. Each activites_items row has three frames (One, Two,
	 * Three), and each frame has an image, a type icon, a name band, a time text and a money text.
	 * They are reassigned for every row, so after a render they refer only to the last row.
	 */
	private FrameLayout flOne;
	private FrameLayout flTwo;
	private FrameLayout flThree;
	private LinearLayout llAdGalaxyTitle;
	private TextView tvAdGalaxyTitle;
	private RelativeLayout rlOne;
	private RelativeLayout rlTwo;
	private RelativeLayout rlThree;
	private ImageView imOne;
	private ImageView imTwo;
	private ImageView imThree;
	private ImageView imOneType;
	private ImageView imTwoType;
	private ImageView imThreeType;
	private TextView tvTimeOne;
	private TextView tvTimeTwo;
	private TextView tvTimeThree;
	private TextView tvMoneyOne;
	private TextView tvMoneyTwo;
	private TextView tvMoneyThree;
	private String ad_id;
	private MenuSlider menuSlider;
	/**
	 * Created in initComponents. Every call passes the thumbnail URL, the target view, a file name
	 * cut from the URL and a drawable to show until the image arrives.
	 */
	private ImageLoader imageLoader;
	/**
	 * Each list is replaced by a new ArrayList every time its set* method parses a response, so
	 * entries from an earlier render never carry over.
	 */
	private ArrayList<AdPojo> alTodays;
	private ArrayList<AdPojo> alYesterday;
	private ArrayList<AdPojo> alDayBeforeYesterday;
	private ArrayList<AdPojo> alMissedAds;
	private ArrayList<AdPojo> alBanner;
	/**
	 * Consulted once in onCreate to decide whether any server request is started at all.
	 */
	NetworkConnection networkconnection=new NetworkConnection();
	/**
	 * Used for both the offline notice and the missed-ad notice.
	 */
	AlertActivity alertActivity=new AlertActivity();

	public void displayInterstitial() {

	}    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_home_screen);
		
		// initComponents must run first: it finds every view the listeners and renderers use and
		// reads Status, which is tested right after.
		initComponents();	
		initListener();
		
		// Status is never null here because initComponents reads it with a default value.
		if(Status.equalsIgnoreCase("1")){
			llVerifyMobile.setVisibility(View.VISIBLE);
		}else if (Status.equalsIgnoreCase("0")){
			llVerifyMobile.setVisibility(View.GONE);
		}
		
		// Rendering the saved responses before any request fills the screen at once, even offline.
		// On a first run with nothing saved, only the banner and today loaders appear and the
		// other sections stay empty.
		setBannerValues();
		setAdsToday();
		setAdsYesterday();
		setAdsDayBeforeYesterday();
		setMissedAds();
		
	  if(networkconnection.isOnline(getApplicationContext())){
		
		  // Banner, today and missed lists are requested on every creation, each task redrawing
		  // only its own section when its answer arrives.
		  new GetBannersAsyn().execute();
		  new GetTodaysAdsAsyn().execute();
			//call when fetch data one day after otherwise from shared preferences
			Calendar cal = Calendar.getInstance();
			// Yesterday and the day before are refetched only when today's day of month differs
			// from the one saved after their last successful fetch. For example, saved 14 and
			// today 15 starts both tasks, while a second launch on the 15th reuses the saved
			// lists.
			if(cal.get(Calendar.DAY_OF_MONTH)!= SP.getUserIntValue(getApplicationContext(), "Day_Of_month"))			
				{
				new GetYesterdayAdsAsyn().execute();
				new GetDayBeforeYesterdaysAsyn().execute();
			}
			// Missed ads are requested outside the day check, so they refresh on every online
			// launch.
			new GetMissedAdsAsyn().execute();
	  }
	  else{
		  // No task starts while offline, so every section keeps showing the last saved data.
		  alertActivity.showAlert(HomeScreen.this, "Internet connection required.", "Alert");
	  }
		
	}

	// Beginning of Day Before yesterdays ads
private void setAdsDayBeforeYesterday() {
		// The container is cleared first because this method runs up to twice per launch, once
		// from saved data in onCreate and once after a fetch; without clearing, the rows would
		// pile up.
		llBeforeYesterdayContainer.removeAllViews();
		
		// Reads the response saved by GetDayBeforeYesterdaysAsyn. It stays null until a first
		// fetch has succeeded; in that case nothing is drawn and no loader is shown for this
		// section.
		String responce=SP.getUserValue(getApplicationContext(),WebUrl.DAY_BEFORE_YESTERDAY_ADS);
		try {
			if (responce!=null) {
				JSONObject jsonObject=new JSONObject(responce);
				// getString throws when "results" is absent, and the catch below then leaves the
				// container empty. Any value other than OK, compared ignoring case, also leaves it
				// empty, without even the header.
				if(jsonObject.getString("results").equalsIgnoreCase("OK"))
				{
					   JSONObject jsonObject2=jsonObject.optJSONObject("Ads");
					   JSONArray DayBeforeYesterdayArray=jsonObject2 == null ? null : jsonObject2.optJSONArray("Ad"); // a day without ads may have none
					   // Every ad field is read with optString, so an absent key does not throw
					   // and parsing continues with the next field.
					   alDayBeforeYesterday=new ArrayList<>();
					   for (int i = 0; DayBeforeYesterdayArray != null && i < DayBeforeYesterdayArray.length(); i++) {					    
						   JSONObject dayBeforeYesterdayObject=DayBeforeYesterdayArray.optJSONObject(i);
						   AdPojo pojo=new AdPojo();
						   // Logs each parsed ad name at verbose level.
						   Log.v("name", dayBeforeYesterdayObject.optString("ad_name")+"");
						   pojo.setId(dayBeforeYesterdayObject.optString("ad_id"));
						   pojo.setName(dayBeforeYesterdayObject.optString("ad_name"));
						   pojo.setDetail(dayBeforeYesterdayObject.optString("ad_detail"));
						   pojo.setImgThumb(dayBeforeYesterdayObject.optString("img_thumb"));
						   pojo.setCat_id(dayBeforeYesterdayObject.optString("cat_id"));
						   pojo.setAd_price(dayBeforeYesterdayObject.optString("ad_price"));
						   pojo.setTotal_ad(dayBeforeYesterdayObject.optString("total_ad"));
						   pojo.setAd_type(dayBeforeYesterdayObject.optString("ad_type"));
						   
						   /* below code is**
						    *   for view status of an advertisement 
						    */
						   pojo.setPer_person(dayBeforeYesterdayObject.optString("per_person"));
						   pojo.setView_status(dayBeforeYesterdayObject.optString("view_status"));						  
						   
						   pojo.setWatch_time(dayBeforeYesterdayObject.optString("watch_time"));						  
						   alDayBeforeYesterday.add(pojo);
					   }
					   
					   // The header is added even when the array was empty, so an OK answer with
					   // no ads shows only the heading.
					   llBeforeYesterdayContainer.addView(tvDaybeforeYesterdayText);
					   // Each pass builds one row and may advance i twice more inside the body, so
					   // one row consumes up to three ads. With 5 ads, the first pass shows ads 0,
					   // 1 and 2 and leaves i at 2; the loop step makes it 3. The second row shows
					   // ads 3 and 4, the check 4 < 4 fails so the third slot is hidden, and i
					   // becomes 5, ending the loop.
					   for (int i = 0; i < alDayBeforeYesterday.size(); i++) {
						   // Inflated without a parent, so the row is attached only by the addView
						   // at the end of this pass.
						   LinearLayout CustomAdView1=(LinearLayout) inflater.inflate(R.layout.activites_items, null);
						   
						    rlOne=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_one);
						    rlTwo=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_two);
						    rlThree=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_three);
						    
						    // All three bands start with the same color; the viewed-status
						    // branches below set that color again, which here gives the same
						    // result.
						    rlOne.setBackgroundColor(Color.parseColor("#078607"));
						    rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    
						    imOne=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_one);
						    imTwo=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_two);
						    imThree=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_three);
						    imOneType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_one_type);
						    imTwoType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_two_type);
						    imThreeType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_three_type);
						    flOne=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_one);
						    flTwo=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_two);
						    flThree=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_three);
						    tvTimeOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_one);
						    tvTimeTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_two);
						    tvTimeThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_three);
						    tvMoneyOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_one);
						    tvMoneyTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_two);
						    tvMoneyThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_three);						    
						    
						    // The first slot is always filled, because the loop body only runs
						    // while i points at an existing ad.
						    flOne.setVisibility(View.VISIBLE);				
							// Splitting the thumbnail URL on slashes and taking the last piece
							// gives the file name handed to ImageLoader. For a path a/b/x.jpg the
							// name is x.jpg, and a URL without slashes is used whole.
							String[] strfile=alDayBeforeYesterday.get(i).getImgThumb().split("[/]");							
							imageLoader.DisplayImage(alDayBeforeYesterday.get(i).getImgThumb(), imOne, strfile[strfile.length-1], R.drawable.image_ads);
							tvTimeOne.setText(alDayBeforeYesterday.get(i).getWatch_time());
							tvMoneyOne.setText(alDayBeforeYesterday.get(i).getPer_person());
							
							// These values are copied into final locals because the anonymous
							// listeners need effectively final values. i also keeps changing, so
							// reading the list at click time would pick the wrong ad.
							final String ad_id=alDayBeforeYesterday.get(i).getId();
							final String per_person=alDayBeforeYesterday.get(i).getPer_person();							
							final String ad_name=alDayBeforeYesterday.get(i).getName();
							final String watch_time=alDayBeforeYesterday.get(i).getWatch_time();
							final String viewStatus=alDayBeforeYesterday.get(i).getView_status();
							
							// Only the types Image, Video and Audio, matched ignoring case, get a
							// type icon and a click listener. Any other type leaves the slot
							// showing its thumbnail and doing nothing when tapped.
							if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
								
								// View status "1" replaces the type icon with the okay icon. This
								// test uses equals, so its case matters, while the type test above
								// ignores case.
								if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
									rlOne.setBackgroundColor(Color.parseColor("#078607"));
							       imOneType.setBackgroundResource(R.drawable.okay_icon);
					    		}
						        else
						        imOneType.setBackgroundResource(R.drawable.image_icon);
								
								// Image ads also pass watch_time; the video and audio screens
								// below receive every other extra but not that one.
								flOne.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
												putExtra("ad_id", ad_id).
												putExtra("per_person", per_person).
												putExtra("ad_name", ad_name).
												putExtra("watch_time", watch_time).
												putExtra("viewStatus", viewStatus));
										// finish() ends this instance, so it is not left beneath
										// the detail screen.
										finish();
									}
								});
								
							}
							else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
								
								// A viewed video shows the okay icon; otherwise the camera icon
								// marks the slot as video.
								if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
							         imOneType.setBackgroundResource(R.drawable.okay_icon);
							         rlOne.setBackgroundColor(Color.parseColor("#078607"));
					    		}
						        else
						        imOneType.setBackgroundResource(R.drawable.video_camra);
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											// The extra keys here are the same ones used by every
											// section's video cards, so they should be changed
											// together.
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();
										}
									});
								
							}
							else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
								
								// Same viewed rule for audio, with the audio icon when not yet
								// viewed.
								if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
							         imOneType.setBackgroundResource(R.drawable.okay_icon);
							         rlOne.setBackgroundColor(Color.parseColor("#078607"));
							    	}							
								     else imOneType.setBackgroundResource(R.drawable.audio);
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
																														
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();
											
										}
									});
							}								
							// The second slot takes the next ad only if one remains. i is advanced
							// here, so the for loop's own step then moves past every ad this row
							// used.
							if (i < alDayBeforeYesterday.size()-1) {
								i++;
								
								flTwo.setVisibility(View.VISIBLE);
								
								// Uses the same last-segment file name rule as the first slot.
								String[] strfile2=alDayBeforeYesterday.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alDayBeforeYesterday.get(i).getImgThumb(), imTwo, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeTwo.setText(alDayBeforeYesterday.get(i).getWatch_time());
								tvMoneyTwo.setText(alDayBeforeYesterday.get(i).getPer_person());							
								
								// The suffix 1 marks the values captured for the second slot's
								// listener; they must be separate finals so the first slot's
								// listener keeps its own ad.
								final String ad_id1=alDayBeforeYesterday.get(i).getId();
								final String per_person1=alDayBeforeYesterday.get(i).getPer_person();							
								final String ad_name1=alDayBeforeYesterday.get(i).getName();
								final String watch_time1=alDayBeforeYesterday.get(i).getWatch_time();
								final String viewStatus1=alDayBeforeYesterday.get(i).getView_status();
								
								// The type and viewed branches repeat the first slot's rules,
								// applied to the second slot's icon and band.
								if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          imTwoType.setBackgroundResource(R.drawable.okay_icon);
								          rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.image_icon);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											// The five extras match the first slot's image extras,
											// taken from the second ad.
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("watch_time", watch_time1).
													putExtra("viewStatus", viewStatus1));
											finish();
										}
									});
									
								}
								else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          rlTwo.setBackgroundColor(Color.parseColor("#078607"));
								          imTwoType.setBackgroundResource(R.drawable.okay_icon);
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.video_camra);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();
										}
									});
									
								}
								else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          rlTwo.setBackgroundColor(Color.parseColor("#078607"));
								          imTwoType.setBackgroundResource(R.drawable.okay_icon);
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.audio);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();
																								
										}
									});
								}							
							}
							else flTwo.setVisibility(View.GONE);							
							
							
							
							// The same check is made again for the third slot, against the i left
							// by the second slot. If the second slot was hidden, this test also
							// fails, so the third slot is hidden too.
							if (i < alDayBeforeYesterday.size()-1) {
								i++;
								flThree.setVisibility(View.VISIBLE);
								// strfile2 is declared again inside this separate block; it is not
								// shared with the second slot's array.
								String[] strfile2=alDayBeforeYesterday.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alDayBeforeYesterday.get(i).getImgThumb(), imThree, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeThree.setText(alDayBeforeYesterday.get(i).getWatch_time());
								tvMoneyThree.setText(alDayBeforeYesterday.get(i).getPer_person());							
								
								// The suffix 2 keeps the third slot's captured values apart from
								// the first two slots' values.
								final String ad_id2=alDayBeforeYesterday.get(i).getId();
								final String per_person2=alDayBeforeYesterday.get(i).getPer_person();							
								final String ad_name2=alDayBeforeYesterday.get(i).getName();
								final String watch_time2=alDayBeforeYesterday.get(i).getWatch_time();
								final String viewStatus2=alDayBeforeYesterday.get(i).getView_status();
								
								// The third slot uses the same type and viewed rules as the first
								// two slots.
								if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
									
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          imThreeType.setBackgroundResource(R.drawable.okay_icon);
								          rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.image_icon);
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("watch_time", watch_time2).
													putExtra("viewStatus", viewStatus2));
											finish();
										}
									});
									
								}
								else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
									
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          imThreeType.setBackgroundResource(R.drawable.okay_icon);
								          rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
							        imThreeType.setBackgroundResource(R.drawable.video_camra);
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("viewStatus", viewStatus2));
											finish();
										}
									});
									
								}
								else if (alDayBeforeYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									
									if (alDayBeforeYesterday.get(i).getView_status().equals("1")) {
								          imThreeType.setBackgroundResource(R.drawable.okay_icon);
								          rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.audio);							
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("viewStatus", viewStatus2));
											finish();
											
										}
									});
								}
								
							}
							else flThree.setVisibility(View.GONE);							
							
							// The row is added only after all three slots are set, so it appears
							// complete.
							llBeforeYesterdayContainer.addView(CustomAdView1);
							
					}
				}
			}
		} catch (JSONException e) {
			// All parsing happens before any row is added, so a JSON error here leaves the
			// container cleared and empty.
			e.printStackTrace();
		}
	}
// End of Day Before yesterdays ads

	
	// Beginning of Day yesterdays ads
private void setAdsYesterday() {
	// Same scheme as setAdsDayBeforeYesterday, fed by the response that GetYesterdayAdsAsyn saves
	// under WebUrl.YESTERDAY_ADS.
	llYesterdayContainer.removeAllViews();		
	// Null until the first successful yesterday fetch; the section then stays blank, with no
	// loader.
	String responce=SP.getUserValue(getApplicationContext(),WebUrl.YESTERDAY_ADS);
	try {
		if (responce!=null) {
			JSONObject jsonObject=new JSONObject(responce);
			// A missing "results" key throws and is only printed; a value other than OK skips
			// drawing.
			if(jsonObject.getString("results").equalsIgnoreCase("OK"))
			{
				    JSONObject jsonObject2=jsonObject.optJSONObject("Ads");
				    JSONArray YesterdayArray=jsonObject2 == null ? null : jsonObject2.optJSONArray("Ad"); // a day without ads may have none
					// The list is recreated on each call, so a redraw after a fetch never keeps
					// ads from the saved-data render.
					alYesterday=new ArrayList<>();
					for (int i = 0; YesterdayArray != null && i < YesterdayArray.length(); i++) {					    
						JSONObject yesterdayObject=YesterdayArray.optJSONObject(i);
						AdPojo pojo=new AdPojo();
						Log.v("name", yesterdayObject.optString("ad_name")+"");
						pojo.setId(yesterdayObject.optString("ad_id"));
						pojo.setName(yesterdayObject.optString("ad_name"));
						pojo.setDetail(yesterdayObject.optString("ad_detail"));
						pojo.setImgThumb(yesterdayObject.optString("img_thumb"));
						pojo.setCat_id(yesterdayObject.optString("cat_id"));
						pojo.setAd_price(yesterdayObject.optString("ad_price"));
						pojo.setTotal_ad(yesterdayObject.optString("total_ad"));
						pojo.setAd_type(yesterdayObject.optString("ad_type"));
						
						/* below code is**
						 *   for view status of an advertisement 
						 */
					    pojo.setPer_person(yesterdayObject.optString("per_person"));
					    pojo.setView_status(yesterdayObject.optString("view_status"));
					    // watch_time fills the slot's time text and, for image ads, is passed to
					    // the detail screen.
					    pojo.setWatch_time(yesterdayObject.optString("watch_time"));
						
						alYesterday.add(pojo);                                                       
					}
					   
					// The header goes in before any row so it sits at the top of the section.
					llYesterdayContainer.addView(tvYesterdayText);
					// Rows hold three ads, as traced in setAdsDayBeforeYesterday. For example, 7
					// ads give rows (0,1,2), (3,4,5) and (6), with the last row's second and third
					// slots hidden.
					for (int i = 0; i < alYesterday.size(); i++) {
						LinearLayout CustomAdView1=(LinearLayout) inflater.inflate(R.layout.activites_items, null);
						
						    rlOne=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_one);
						    rlTwo=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_two);
						    rlThree=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_three);
						    
						    // All three bands of a yesterday row start in one shared color before
						    // any slot is filled.
						    rlOne.setBackgroundColor(Color.parseColor("#078607"));
						    rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    
						    imOne=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_one);
						    imTwo=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_two);
						    imThree=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_three);
						    imOneType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_one_type);
						    imTwoType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_two_type);
						    imThreeType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_three_type);
						    flOne=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_one);
						    flTwo=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_two);
						    flThree=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_three);
						    tvTimeOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_one);
						    tvTimeTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_two);
						    tvTimeThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_three);
						    tvMoneyOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_one);
						    tvMoneyTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_two);
						    tvMoneyThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_three);
						    
						    flOne.setVisibility(View.VISIBLE);				
							String[] strfile=alYesterday.get(i).getImgThumb().split("[/]");							
							// R.drawable.image_ads stays in the slot until the thumbnail has
							// loaded.
							imageLoader.DisplayImage(alYesterday.get(i).getImgThumb(), imOne, strfile[strfile.length-1], R.drawable.image_ads);
							tvTimeOne.setText(alYesterday.get(i).getWatch_time());
							tvMoneyOne.setText(alYesterday.get(i).getPer_person());
							
							// These are captured now because the listener runs later, when i no
							// longer points at this ad.
							final String ad_id=alYesterday.get(i).getId();
							final String per_person=alYesterday.get(i).getPer_person();							
							final String ad_name=alYesterday.get(i).getName();
							final String watch_time=alYesterday.get(i).getWatch_time();
							final String viewStatus=alYesterday.get(i).getView_status();
						    
							// The type match ignores case, so "video" and "VIDEO" both choose
							// VideoActivity below.
							if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
								if (alYesterday.get(i).getView_status().equals("1")){
								       imOneType.setBackgroundResource(R.drawable.okay_icon);
								       rlOne.setBackgroundColor(Color.parseColor("#078607"));
					    		}
						        else  imOneType.setBackgroundResource(R.drawable.image_icon);
								
								flOne.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// The same five extra keys are used for image cards in
										// every section.
										startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
												putExtra("ad_id", ad_id).
												putExtra("per_person", per_person).
												putExtra("ad_name", ad_name).
												putExtra("watch_time", watch_time).
												putExtra("viewStatus", viewStatus));
										// Closing this screen after starting the next one means
										// returning needs a new instance.
										finish();
									}
								});
								
							}
							else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
								if (alYesterday.get(i).getView_status().equals("1")) {
							         imOneType.setBackgroundResource(R.drawable.okay_icon);
							         rlOne.setBackgroundColor(Color.parseColor("#078607"));
					    		}
						        else
							        imOneType.setBackgroundResource(R.drawable.video_camra);	
								
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();												
										}
									});
								
							}
							
							else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
								if (alYesterday.get(i).getView_status().equals("1")) {
							         imOneType.setBackgroundResource(R.drawable.okay_icon);
							         rlOne.setBackgroundColor(Color.parseColor("#078607"));
					    		}
						        else
							    imOneType.setBackgroundResource(R.drawable.audio);
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();
											
										}
									});
							}								
							// i moves to the second ad of the row here; the outer loop step adds
							// one more once the row is done.
							if (i < alYesterday.size()-1) {
								i++;
								
								flTwo.setVisibility(View.VISIBLE);
								
								String[] strfile2=alYesterday.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alYesterday.get(i).getImgThumb(), imTwo, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeTwo.setText(alYesterday.get(i).getWatch_time());
								tvMoneyTwo.setText(alYesterday.get(i).getPer_person());							
								
								// These are the second slot's own copies, taken after i was
								// advanced.
								final String ad_id1=alYesterday.get(i).getId();
								final String per_person1=alYesterday.get(i).getPer_person();							
								final String ad_name1=alYesterday.get(i).getName();
								final String watch_time1=alYesterday.get(i).getWatch_time();
								final String viewStatus1=alYesterday.get(i).getView_status();
								
								// The second slot repeats the first slot's type and viewed rules.
								if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.image_icon);
									
									flTwo.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("watch_time", watch_time1).
													putExtra("viewStatus", viewStatus1));
											finish();
										}
									});
									
								}
								else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
							        imTwoType.setBackgroundResource(R.drawable.video_camra);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();												
										}
									});
									
								}

								else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
								    imTwoType.setBackgroundResource(R.drawable.audio);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {										
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();
																								
										}
									});
								}							
							}
							else flTwo.setVisibility(View.GONE);							
							
							
							
							// The third slot is filled only when another ad remains after the
							// second slot's index.
							if (i < alYesterday.size()-1) {
								i++;
								
								flThree.setVisibility(View.VISIBLE);
								
								String[] strfile2=alYesterday.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alYesterday.get(i).getImgThumb(), imThree, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeThree.setText(alYesterday.get(i).getWatch_time());
								tvMoneyThree.setText(alYesterday.get(i).getPer_person());							
								
								// These are the third slot's copies, taken after the second
								// advance of i.
								final String ad_id2=alYesterday.get(i).getId();
								final String per_person2=alYesterday.get(i).getPer_person();							
								final String ad_name2=alYesterday.get(i).getName();
								final String watch_time2=alYesterday.get(i).getWatch_time();
								final String viewStatus2=alYesterday.get(i).getView_status();
								
								// The third slot follows the same type and viewed rules again.
								if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Image")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.image_icon);
									
									flThree.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("watch_time", watch_time2).
													putExtra("viewStatus", viewStatus2));
											finish();
										}
									});
									
								}
								else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Video")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
							        imThreeType.setBackgroundResource(R.drawable.video_camra);
									
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
																putExtra("ad_id", ad_id2).
																putExtra("per_person", per_person2).
																putExtra("ad_name", ad_name2).
																putExtra("viewStatus", viewStatus2));
											finish();
												
										}
									});
									
								}
								
								else if (alYesterday.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									if (alYesterday.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.audio);
									
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {										
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("viewStatus", viewStatus2));
											finish();
																								
										}
									});
								}							
							}
							else flThree.setVisibility(View.GONE);
							// The finished row is attached once its slots are set or hidden.
							llYesterdayContainer.addView(CustomAdView1);
						
					}
				}
		    }
			
	} catch (JSONException e) {
		// A parse failure is printed and leaves the section cleared, because no row is added
		// before parsing completes.
		e.printStackTrace();
	}
 }
// End of Day  yesterdays ads


 // beginning of method setBannerValues
 private void setBannerValues() {
      // Cleared on each call, so the banners drawn from saved data are not duplicated when the
      // refreshed response is drawn.
      llBannerContainer.removeAllViews();
      // Reads what GetBannersAsyn saved under WebUrl.GET_BANNER.
      String responce=SP.getUserValue(getApplicationContext(),WebUrl.GET_BANNER);
      // With nothing saved yet, the loader stays visible and no banner is drawn.
      if (responce!=null) {
    	  // Hidden as soon as any saved response exists, even if that response later turns out not
    	  // to be OK.
    	  imBannerLoader.setVisibility(View.GONE);
    	  try {
    	  JSONObject jsonObject=new JSONObject(responce);
    	  // A missing "results" key throws and is caught below; any value other than OK draws
    	  // nothing.
    	  if (jsonObject.getString("results").equalsIgnoreCase("OK")) {
    		       // Banners are in an "Ad" array at the top level of the response, unlike the ad
    		       // lists, which nest that array under "Ads"; a missing array yields no banners.
    		       JSONArray BannerArray=jsonObject.optJSONArray("Ad");
    		       alBanner=new ArrayList<>();
    		       for (int i = 0; BannerArray != null && i < BannerArray.length(); i++) {
						JSONObject bannerObject=BannerArray.optJSONObject(i);
						AdPojo pojo=new AdPojo();
						pojo.setId(bannerObject.optString("ad_id"));
						pojo.setName(bannerObject.optString("ad_name"));
						pojo.setDetail(bannerObject.optString("ad_detail"));
						pojo.setImgThumb(bannerObject.optString("img_thumb"));
						// img_thumb is what the strip shows, while img_thumb1 is what a tap passes
						// on.
						pojo.setImgThumbOne(bannerObject.optString("img_thumb1"));
						alBanner.add(pojo);
					}
    		       
    		       // One inflated banner view per entry, unlike the ad lists, which group three
    		       // ads per row.
    		       for (int i = 0; i < alBanner.size(); i++) {
    		       LinearLayout CustomAdView=(LinearLayout) inflater.inflate(R.layout.banner, null);
				   imBanner=(ImageView) CustomAdView.findViewById(R.id.im_banner_img);
				   
					String[] strfile=alBanner.get(i).getImgThumb().split("[/]");
				    // Wrapped on its own, so a failure for one banner is printed and the remaining
				    // banners are still drawn.
				    try{
					imageLoader.DisplayImage(alBanner.get(i).getImgThumb(), imBanner, strfile[strfile.length-1], R.drawable.banner_loader);
				    }
				    catch(Exception e){e.printStackTrace();}
				   
				   // Captured as a final for the listener, since i moves on before any tap.
				   final String strImgThumbOne=alBanner.get(i).getImgThumbOne();
				   
				   imBanner.setOnClickListener(new OnClickListener() {									
					@Override
					public void onClick(View v) {
						
						// Only the banner extra is sent, none of the ad extras; appending "" turns
						// a null value into the text null.
						startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
			    				 putExtra("banner", strImgThumbOne+""));
						finish();
					}
				});
				   // Each banner view is appended in array order.
				   llBannerContainer.addView(CustomAdView);
    		       }
    	              
    	  }
    	  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Reached only when nothing has been saved yet; a saved response that fails to parse
			// keeps the loader hidden.
			imBannerLoader.setVisibility(View.VISIBLE);
		}
	}
//End of method setBannerValues
 
	private void setAdsToday() {
		// Cleared for the same reason as the other lists: this method runs from saved data and
		// again after GetTodaysAdsAsyn saves a new response.
		llTodaysContainer.removeAllViews();
		String responce=SP.getUserValue(getApplicationContext(),WebUrl.TODAY_ADS);
		if (responce!=null) {
			// The loader is hidden once a saved response exists and shown only while there is
			// none.
			view_today_ads_loader.setVisibility(View.GONE);	
			try {
				JSONObject jsonObject=new JSONObject(responce);
				// Any value of "results" other than OK leaves the section empty with the loader
				// already hidden.
				if(jsonObject.getString("results").equalsIgnoreCase("OK"))
				{
					   JSONObject jsonObject2=jsonObject.optJSONObject("Ads");
					   // Unlike the other lists, "Ads" is not null-checked here. The catch below
					   // takes every Exception, so a missing object ends this call after printing
					   // the trace, leaving the container empty.
					   JSONArray TodaysArray=jsonObject2.optJSONArray("Ad");
					   alTodays=new ArrayList<>();
					   // A missing "Ad" array becomes an empty one, so an OK day without ads shows
					   // only the header.
					   if (TodaysArray==null) {
						TodaysArray=new JSONArray();
					}
					   for (int i = 0; i < TodaysArray.length(); i++) {					    
						   JSONObject todayObject=TodaysArray.optJSONObject(i);
						   AdPojo pojo=new AdPojo();
						   Log.v("name", todayObject.optString("ad_name")+"");
						   pojo.setId(todayObject.optString("ad_id"));
						   pojo.setName(todayObject.optString("ad_name"));
						   pojo.setDetail(todayObject.optString("ad_detail"));
						   pojo.setImgThumb(todayObject.optString("img_thumb"));
						   pojo.setCat_id(todayObject.optString("cat_id"));
						   pojo.setAd_price(todayObject.optString("ad_price"));
						   pojo.setTotal_ad(todayObject.optString("total_ad"));
						   pojo.setAd_type(todayObject.optString("ad_type"));
						   
						   /* below code is**
						    *   for view status of an advertisement 
						    */
						   pojo.setPer_person(todayObject.optString("per_person"));
						   pojo.setView_status(todayObject.optString("view_status"));
						   pojo.setWatch_time(todayObject.optString("watch_time"));
						   
						   // Ads are kept in server order, which is the order the slots fill.
						   alTodays.add(pojo);
						   
					   }
					   
					   // The header precedes the rows, as in the other sections.
					   llTodaysContainer.addView(tvTodayText);
					   
					   // Rows consume up to three ads each; with 2 ads, one row shows both and
					   // hides its third slot.
					   for (int i = 0; i < alTodays.size(); i++) {
						   LinearLayout CustomAdView1=(LinearLayout) inflater.inflate(R.layout.activites_items, null);

						    // Today's rows do not preset the band color, so a band keeps the
						    // layout's color unless a viewed ad sets it.
						    rlOne=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_one);
						    rlTwo=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_two);
						    rlThree=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_three);
						    
						    imOne=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_one);
						    imTwo=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_two);
						    imThree=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_three);
						    imOneType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_one_type);
						    imTwoType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_two_type);
						    imThreeType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_three_type);
						    flOne=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_one);
						    flTwo=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_two);
						    flThree=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_three);
						    tvTimeOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_one);
						    tvTimeTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_two);
						    tvTimeThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_three);
						    tvMoneyOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_one);
						    tvMoneyTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_two);
						    tvMoneyThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_three);
						    
						    
						    flOne.setVisibility(View.VISIBLE);				
							String[] strfile=alTodays.get(i).getImgThumb().split("[/]");							
							imageLoader.DisplayImage(alTodays.get(i).getImgThumb(), imOne, strfile[strfile.length-1], R.drawable.image_ads);
							tvTimeOne.setText(alTodays.get(i).getWatch_time());
							tvMoneyOne.setText(alTodays.get(i).getPer_person());
							
							// Only the first slot of today's rows is tagged with the ad id.
							flOne.setTag(alTodays.get(i).getId()+"");
							final String ad_id=alTodays.get(i).getId();
							final String per_person=alTodays.get(i).getPer_person();							
							final String ad_name=alTodays.get(i).getName();
							final String watch_time=alTodays.get(i).getWatch_time();		
							final String viewStatus=alTodays.get(i).getView_status();
						    
							// The type test ignores case; the viewed test inside it does not.
							if (alTodays.get(i).getAd_type().equalsIgnoreCase("Image")) {
								if (alTodays.get(i).getView_status().equals("1")) {
							        rlOne.setBackgroundColor(Color.parseColor("#078607"));
							       imOneType.setBackgroundResource(R.drawable.okay_icon);
					    		}
						        else
						         imOneType.setBackgroundResource(R.drawable.image_icon);
								
								flOne.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// Image cards carry watch_time in addition to the extras
										// the video and audio cards send.
										startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
												putExtra("ad_id", ad_id).
												putExtra("per_person", per_person).
												putExtra("ad_name", ad_name).
												putExtra("watch_time", watch_time).
												putExtra("viewStatus", viewStatus));
										// This activity finishes after starting the detail screen,
										// as in every section.
										finish();
									}
								});
								
							}
							else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Video")) {
								
								if (alTodays.get(i).getView_status().equals("1")) {
								         imOneType.setBackgroundResource(R.drawable.okay_icon);
								         rlOne.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
							        imOneType.setBackgroundResource(R.drawable.video_camra);
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();												
										}
									});
								
							}
							else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Audio")) {
								if (alTodays.get(i).getView_status().equals("1")) {
							         imOneType.setBackgroundResource(R.drawable.okay_icon);
							         rlOne.setBackgroundColor(Color.parseColor("#078607"));
					    		}
						        else imOneType.setBackgroundResource(R.drawable.audio);
								
								flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id).
													putExtra("per_person", per_person).
													putExtra("ad_name", ad_name).
													putExtra("viewStatus", viewStatus));
											finish();
											
										}
									});
							
							}							
				
							// This check makes sure the next index exists before the second slot
							// is filled; the last ad of an odd group leaves the slot hidden.
							if (i < alTodays.size()-1) {
								i++;
								
								flTwo.setVisibility(View.VISIBLE);
								
								String[] strfile2=alTodays.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alTodays.get(i).getImgThumb(), imTwo, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeTwo.setText(alTodays.get(i).getWatch_time());
								tvMoneyTwo.setText(alTodays.get(i).getPer_person());							
								
								// These are captured for the second slot after i was advanced.
								final String ad_id1 = alTodays.get(i).getId();
								final String per_person1 = alTodays.get(i).getPer_person();							
								final String ad_name1 = alTodays.get(i).getName();
								final String watch_time1 = alTodays.get(i).getWatch_time();							
								final String viewStatus1 = alTodays.get(i).getView_status();
								
								// Same type and viewed rules as the first slot.
								if (alTodays.get(i).getAd_type().equalsIgnoreCase("Image")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.image_icon);
									flTwo.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id1+"").
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("watch_time", watch_time1).
													putExtra("viewStatus", viewStatus1));
											finish();
										}
									});
									
								}
								else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Video")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imTwoType.setBackgroundResource(R.drawable.video_camra);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();												
										}
									});
									
								}
								else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         imTwoType.setBackgroundResource(R.drawable.okay_icon);
								         rlTwo.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
								    imTwoType.setBackgroundResource(R.drawable.audio);
									flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id1).
													putExtra("per_person", per_person1).
													putExtra("ad_name", ad_name1).
													putExtra("viewStatus", viewStatus1));
											finish();
																			
										}
									});
								}							
							}
							else flTwo.setVisibility(View.GONE);
							
							// The third slot needs one more ad after the second slot's index;
							// otherwise it is hidden.
							if (i < alTodays.size()-1) {
								i++;
								
								flThree.setVisibility(View.VISIBLE);
								
								String[] strfile2=alTodays.get(i).getImgThumb().split("[/]");								
								imageLoader.DisplayImage(alTodays.get(i).getImgThumb(), imThree, strfile2[strfile2.length-1], R.drawable.image_ads);
								tvTimeThree.setText(alTodays.get(i).getWatch_time());
								tvMoneyThree.setText(alTodays.get(i).getPer_person());							
								
								// These are the third slot's captured values, separate from the
								// first two slots.
								final String ad_id2 = alTodays.get(i).getId();
								final String per_person2 = alTodays.get(i).getPer_person();							
								final String ad_name2 = alTodays.get(i).getName();
								final String watch_time2 = alTodays.get(i).getWatch_time();	
								final String viewStatus2 = alTodays.get(i).getView_status();
								
								// Same type and viewed rules as the other slots.
								if (alTodays.get(i).getAd_type().equalsIgnoreCase("Image")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.image_icon);
									flThree.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, ImageDetailScreen.class).
													putExtra("ad_id", ad_id2+"").
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("watch_time", watch_time2).
													putExtra("viewStatus", viewStatus2));
											finish();
										}
									});
									
								}
								else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Video")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
							        imThreeType.setBackgroundResource(R.drawable.video_camra);
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, VideoActivity.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("viewStatus", viewStatus2));
											finish();												
										}
									});
									
								}
								
								else if (alTodays.get(i).getAd_type().equalsIgnoreCase("Audio")) {
									if (alTodays.get(i).getView_status().equals("1")) {
								         imThreeType.setBackgroundResource(R.drawable.okay_icon);
								         rlThree.setBackgroundColor(Color.parseColor("#078607"));
						    		}
							        else
									imThreeType.setBackgroundResource(R.drawable.audio);
									flThree.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View v) {
											
											startActivity(new Intent(HomeScreen.this, AudioActivity.class).
													putExtra("ad_id", ad_id2).
													putExtra("per_person", per_person2).
													putExtra("ad_name", ad_name2).
													putExtra("viewStatus", viewStatus2));
											finish();
																			
										}
									});
								}							
							}
							else flThree.setVisibility(View.GONE);
							
							// The row is attached after all three slots are decided.
							llTodaysContainer.addView(CustomAdView1);
							
					}
				}
			} catch (Exception e) {
				// Any failure while parsing or building rows stops this render at that point and
				// is only printed; rows already added stay.
				e.printStackTrace();
			}
			}
			else{
				// Reached only when nothing has been saved under WebUrl.TODAY_ADS yet.
				view_today_ads_loader.setVisibility(View.VISIBLE);
			}
	
}



 private void initListener() {
		
		// The verification screen opens without finishing this one, unlike the ad cards.
		llVerifyMobile.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeScreen.this, VerificationCodeActivity.class));
			}
		});
		
		
		// Toggles the menu that initComponents obtained from menuSlider.
		menuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				menu.toggle();
			}
		});
		
	}
	private void initComponents() {
		
		// Both loaders are found before rendering, because setBannerValues and setAdsToday change
		// their visibility.
		imBannerLoader=(ImageView)findViewById(R.id.im_home_banner_loader);	
		view_today_ads_loader=findViewById(R.id.ll_home_today_loader);		
		tvHeaderEarnMoney=(TextView) findViewById(R.id.tv_header_earn_money);
		// menuSlider is built before menu is assigned, and menu is then taken from
		// menuSlider.slidemenu, so this order must stay.
		menuSlider = new MenuSlider(HomeScreen.this, HomeScreen.this,menu,tvHeaderEarnMoney);
		menu = menuSlider.slidemenu(HomeScreen.this);
		initImage();

		menuView=(ImageView) findViewById(R.id.iv_header_menu);
		// Read with an empty default, so onCreate can compare Status without a null check.
		Status= PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("status", "");
		// These section headers are found once and reused by every render.
		tvTodayText=(TextView)findViewById(R.id.tv_today_text);
		tvYesterdayText=(TextView)findViewById(R.id.tv_yesterday_text);
		tvDaybeforeYesterdayText=(TextView)findViewById(R.id.tv_day_before_yesterday_text);
		tvMissedAdsText=(TextView)findViewById(R.id.tv_missed_ads_text);
		llContainer=(LinearLayout) findViewById(R.id.ll_home_parent);
		llBannerContainer=(LinearLayout) findViewById(R.id.ll_home_banner_container);
		llTodaysContainer=(LinearLayout) findViewById(R.id.ll_home_today_ads_container);
		llYesterdayContainer=(LinearLayout) findViewById(R.id.ll_home_yesterday_ads_container);
		llBeforeYesterdayContainer=(LinearLayout) findViewById(R.id.ll_home_day_before_yesterday_ads_container);
		llMissedAdsContainer=(LinearLayout) findViewById(R.id.ll_home_missed_ads_container);
		llVerifyMobile=(LinearLayout)findViewById(R.id.ll_home_verify_mobile_number);
		llAdGalaxyTitle=(LinearLayout) findViewById(R.id.ll_home_ad_galaxy);
		tvVerifyMobile=(TextView)findViewById(R.id.tv_home_verify_mobile_number);
		tvAdGalaxyTitle=(TextView) findViewById(R.id.tv_home_ad_galaxy);
		// The inflater and imageLoader must exist before any set* method runs, which is why
		// onCreate calls this method first.
		inflater=getLayoutInflater();
		imageLoader=new ImageLoader(getApplicationContext());
	}

    @Override
    protected void onResume() {
        // Calls menuSlider.UpdateFields whenever the screen comes back to the foreground, before
        // the base class resumes.
        menuSlider.UpdateFields();
        super.onResume();
    }
    // missed ads

	public void setMissedAds() {
		// Cleared first, as in the other lists, because a redraw follows every online launch.
		llMissedAdsContainer.removeAllViews();		
		// Reads what GetMissedAdsAsyn saved under WebUrl.GET_MISSED_ADS; nothing is drawn while it
		// is null.
		String responce=SP.getUserValue(getApplicationContext(),WebUrl.GET_MISSED_ADS);
		
	try {
		if (responce!=null) {
			JSONObject jsonObject=new JSONObject(responce);
			if(jsonObject.getString("results").equalsIgnoreCase("OK"))
			{
				JSONObject jsonObject2=jsonObject.optJSONObject("Ads");
				// The null guard avoids an exception when the "Ads" object is absent.
				JSONArray missedArray=jsonObject2 == null ? null : jsonObject2.optJSONArray("Ad"); // no missed ads may come as none
				alMissedAds=new ArrayList<>();
				for (int i = 0; missedArray != null && i < missedArray.length(); i++) {
					
					JSONObject missedObject=missedArray.optJSONObject(i);
					   AdPojo pojo=new AdPojo();
					   
					   pojo.setId(missedObject.optString("ad_id"));
					   pojo.setName(missedObject.optString("ad_name"));
					   pojo.setDetail(missedObject.optString("ad_detail"));
					   pojo.setImgThumb(missedObject.optString("img_thumb"));
					   pojo.setCat_id(missedObject.optString("cat_id"));
					   pojo.setAd_price(missedObject.optString("ad_price"));
					   pojo.setTotal_ad(missedObject.optString("total_ad"));
					   pojo.setAd_type(missedObject.optString("ad_type"));
					   
					   pojo.setPer_person(missedObject.optString("per_person"));
					   pojo.setView_status(missedObject.optString("view_status"));
					   
					   pojo.setWatch_time(missedObject.optString("watch_time"));
					   
					   alMissedAds.add(pojo);					
				}
				
				// The header is added even when there are no missed ads.
				llMissedAdsContainer.addView(tvMissedAdsText);
                // Rows group up to three ads in the same way as the other lists.
                for (int i = 0; i < alMissedAds.size(); i++) {
                    LinearLayout CustomAdView1=(LinearLayout) inflater.inflate(R.layout.activites_items, null);
                    rlOne=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_one);
                    rlTwo=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_two);
                    rlThree=(RelativeLayout) CustomAdView1.findViewById(R.id.rl_item_name_bg_three);
                    
                    // Missed-ad bands get their own color. Unlike the other lists, the viewed
                    // branches below only change the icon, so this color always stays.
                    rlOne.setBackgroundColor(Color.parseColor("#c50020"));
                    rlTwo.setBackgroundColor(Color.parseColor("#c50020"));
                    rlThree.setBackgroundColor(Color.parseColor("#c50020"));
                    
                    imOne=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_one);
                    imTwo=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_two);
                    imThree=(ImageView) CustomAdView1.findViewById(R.id.iv_item_image_three);
                    imOneType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_one_type);
                    imTwoType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_two_type);
                    imThreeType=(ImageView) CustomAdView1.findViewById(R.id.iv_item_three_type);
                    flOne=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_one);
                    flTwo=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_two);
                    flThree=(FrameLayout) CustomAdView1.findViewById(R.id.fl_item_three);
                    tvTimeOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_one);
                    tvTimeTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_two);
                    tvTimeThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_time_three);
                    tvMoneyOne=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_one);
                    tvMoneyTwo=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_two);
                    tvMoneyThree=(TextView) CustomAdView1.findViewById(R.id.tv_item_money_three);
                    
                    flOne.setVisibility(View.VISIBLE);            
                    String[] strfile=alMissedAds.get(i).getImgThumb().split("[/]");                        
                    // The first slot is always filled, using the last-segment file name for the
                    // image loader.
                    imageLoader.DisplayImage(alMissedAds.get(i).getImgThumb(), imOne, strfile[strfile.length-1], R.drawable.image_ads);
                    tvTimeOne.setText(alMissedAds.get(i).getWatch_time());
                    tvMoneyOne.setText(alMissedAds.get(i).getPer_person());
                    
                    final String ad_id=alMissedAds.get(i).getId();
                    final String per_person=alMissedAds.get(i).getPer_person();                            
                    final String ad_name=alMissedAds.get(i).getName();
                    final String watch_time=alMissedAds.get(i).getWatch_time();
                    
                    if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Image")) {
                        
                        // A viewed missed ad still shows the okay icon, but its card behaves the
                        // same when tapped.
                        if (alMissedAds.get(i).getView_status().equals("1")) {
                           imOneType.setBackgroundResource(R.drawable.okay_icon);
                   		}
                        else
                        imOneType.setBackgroundResource(R.drawable.image_icon);
                        
                        // Every missed card, whatever its type, shows the same alert instead of
                        // opening a player, and the screen stays open.
                        flOne.setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View arg0) {
                                alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");
                            }
                        });
                        
                    }
                    else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Video")) {
                        
                        if (alMissedAds.get(i).getView_status().equals("1")) {
                               imOneType.setBackgroundResource(R.drawable.okay_icon);
                           }
                        else
                           imOneType.setBackgroundResource(R.drawable.video_camra);
                        flOne.setOnClickListener(new OnClickListener() {                                        
                                @Override
                                public void onClick(View arg0) {
                                    alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");
                                }
                            });
                        
                    }
                    else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Audio")) {
                        
                        if (alMissedAds.get(i).getView_status().equals("1")) {
                   	      imOneType.setBackgroundResource(R.drawable.okay_icon);
                         }                    
                           else imOneType.setBackgroundResource(R.drawable.audio);
                        flOne.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {
											alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");
										}
									});
					}								
                    // The second slot is filled only if another missed ad remains; i advances so
                    // the loop step skips it later.
                    if (i < alMissedAds.size()-1) {
                        i++;                       
                        flTwo.setVisibility(View.VISIBLE);                        
                        String[] strfile2=alMissedAds.get(i).getImgThumb().split("[/]");                                
                        imageLoader.DisplayImage(alMissedAds.get(i).getImgThumb(), imTwo, strfile2[strfile2.length-1], R.drawable.image_ads);
                        tvTimeTwo.setText(alMissedAds.get(i).getWatch_time());
                        tvMoneyTwo.setText(alMissedAds.get(i).getPer_person());                            
                        
                        final String ad_id1=alMissedAds.get(i).getId();
                        final String per_person1=alMissedAds.get(i).getPer_person();                            
                        final String ad_name1=alMissedAds.get(i).getName();
                        final String watch_time1=alMissedAds.get(i).getWatch_time();
                        
                        // Same icon rule as the first slot, with the same alert on tap.
                        if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Image")) {
                            if (alMissedAds.get(i).getView_status().equals("1")) {
                           	 imTwoType.setBackgroundResource(R.drawable.okay_icon);
                           }
                            else
                            imTwoType.setBackgroundResource(R.drawable.image_icon);                          
                            flTwo.setOnClickListener(new OnClickListener() {                                        
                                @Override
                                public void onClick(View arg0) {                                						
    								alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");		
                                }
                            });
                            
                        }
                        else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Video")) {                        
                            if (alMissedAds.get(i).getView_status().equals("1")) {
                           	 imTwoType.setBackgroundResource(R.drawable.okay_icon);
                           }
                            else
                            imTwoType.setBackgroundResource(R.drawable.video_camra);
                            flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {											
											alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");
										}
									});
						     }
                        else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Audio")) {
                            if (alMissedAds.get(i).getView_status().equals("1")) {
                          	 imTwoType.setBackgroundResource(R.drawable.okay_icon);
                          }
                           else
                            imTwoType.setBackgroundResource(R.drawable.audio);
                            flTwo.setOnClickListener(new OnClickListener() {										
										@Override
										public void onClick(View arg0) {											
											alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");																			
										}
									});
						     }							
                        }else flTwo.setVisibility(View.GONE);		
                    
                    // The third slot is filled only if one more ad follows the second slot.
                    if (i < alMissedAds.size()-1) {
						i++;						
						flThree.setVisibility(View.VISIBLE);						
						String[] strfile2=alMissedAds.get(i).getImgThumb().split("[/]");							
						imageLoader.DisplayImage(alMissedAds.get(i).getImgThumb(), imThree, strfile2[strfile2.length-1], R.drawable.image_ads);
						tvTimeThree.setText(alMissedAds.get(i).getWatch_time());
						tvMoneyThree.setText(alMissedAds.get(i).getPer_person());							
						
						final String ad_id2=alMissedAds.get(i).getId();
						final String per_person2=alMissedAds.get(i).getPer_person();							
						final String ad_name2=alMissedAds.get(i).getName();
						final String watch_time2=alMissedAds.get(i).getWatch_time();
						
						// The third slot's icon follows the same rule, and its tap shows the same
						// alert.
						if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Image")) {
							
							if (alMissedAds.get(i).getView_status().equals("1")) {
						       imThreeType.setBackgroundResource(R.drawable.okay_icon);
							}
							else
							imThreeType.setBackgroundResource(R.drawable.image_icon);							
							flThree.setOnClickListener(new OnClickListener() {										
								@Override
								public void onClick(View arg0) {
								    										
									alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");		
									
								}
							});
							
						}
						else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Video")) {
							
							if (alMissedAds.get(i).getView_status().equals("1")) {
						       imThreeType.setBackgroundResource(R.drawable.okay_icon);
							}
							else
							imThreeType.setBackgroundResource(R.drawable.video_camra);							
							flThree.setOnClickListener(new OnClickListener() {										
								@Override
								public void onClick(View arg0) {									
									alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");		
								}
							});
							
						}
						else if (alMissedAds.get(i).getAd_type().equalsIgnoreCase("Audio")) {
							
							if (alMissedAds.get(i).getView_status().equals("1")) {
						       imThreeType.setBackgroundResource(R.drawable.okay_icon);
							}
							else
							imThreeType.setBackgroundResource(R.drawable.audio);																	
							flThree.setOnClickListener(new OnClickListener() {										
								@Override
								public void onClick(View arg0) {
									
									alertActivity.showAlert(HomeScreen.this, "You have missed the opportunity of earning from this ad.", "Alert");		
									
								}
							});
						}						
					}
					else flThree.setVisibility(View.GONE);                       
                        // The row is attached after its three slots are set or hidden.
                        llMissedAdsContainer.addView(CustomAdView1);            
                }
			}
		}
} catch (JSONException e) {
		// A JSON error is printed and leaves the section cleared; rows are only built after
		// parsing ends.
		e.printStackTrace();
}
    }
	
	
	@Override
	public void onBackPressed() {
		// Show Alert
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				// Back asks for confirmation instead of leaving at once.
				adb.setMessage("Do you want to exit ?");				
				adb.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Ok finishes the activity, which leaves the home screen.
								finish();
							}
						});
				adb.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Cancel only closes the dialog, and the screen stays as it is.
								dialog.dismiss();
							}
						});
				AlertDialog ad = adb.create();
				ad.show();
	}
	//Asyn task classes
private class GetBannersAsyn extends AsyncTask<Void, Void, Void>{

		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread; AsyncTask runs those two calls in that order.
		 */
		private String checkResponse="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
			ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
			// The request names the server method with a WebUrl constant and sends the user_id
			// from the default shared preferences, or an empty value when none is stored.
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_BANNER));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// Runs on the worker thread. Any exception is printed and checkResponse keeps its
			// earlier value, which onPostExecute still handles.
			checkResponse=CustomHttpClient.executeHttpPost("https://www.app-server.example/api.php", urlParameters);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void arg0) {
			// onPostExecute runs on the UI thread, which is why it can redraw views directly.
			super.onPostExecute(arg0);
			try {
				if (checkResponse!=null) {
		    		new JSONObject(checkResponse); // only an answer that reads replaces the kept list
		    		// Saved under the same key that setBannerValues reads, so the redraw right
		    		// after shows the new banners.
		    		SP.setUserValue(getApplicationContext(), WebUrl.GET_BANNER, checkResponse);
		    		setBannerValues();
				}
			 else  Log.v("checkResponse=" ,"null");	
			   			} catch (Exception e) {
				// A parse failure skips both the save and the redraw, leaving the banners from the
				// previous response on screen.
				e.printStackTrace();
			}		
		}
	}


	// get todays ads
private class GetTodaysAdsAsyn extends AsyncTask<Void, Void, Void>{

		/**
		 * Same hand-off between the worker thread and the UI thread as the banner task.
		 */
		private String checkResponse="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			
			try {
			ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_ADS));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// date_count carries the WebUrl.TODAY_ADS value, the same constant used as the storage
			// key.
			urlParameters.add(new BasicNameValuePair("date_count",WebUrl.TODAY_ADS));
			checkResponse=CustomHttpClient.executeHttpPost("https://www.app-server.example/api.php", urlParameters);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void arg0) {
			super.onPostExecute(arg0);
			try {
				if (checkResponse!=null) {
		    		new JSONObject(checkResponse); // only an answer that reads replaces the kept list
		    		// Stored before the redraw, so setAdsToday reads this answer rather than the
		    		// older one.
		    		SP.setUserValue(getApplicationContext(), WebUrl.TODAY_ADS, checkResponse);
		    		setAdsToday();
				}
			 else  Log.v("checkResponse=" ,"null");				
			} catch (Exception e) {
				// On failure nothing is stored, and the screen keeps the today rows drawn from the
				// older response.
				e.printStackTrace();
			}		
		}
	}

// get yesterdays ads
	private class GetYesterdayAdsAsyn extends AsyncTask<Void, Void, Void>{

		/**
		 * Holds the server answer between the two phases of the task.
		 */
		private String checkResponse="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			
			try {
			ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_ADS));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			urlParameters.add(new BasicNameValuePair("date_count",WebUrl.YESTERDAY_ADS));// "0" for todays and 2 for day before yesterday
			checkResponse=CustomHttpClient.executeHttpPost("https://www.app-server.example/api.php", urlParameters);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void arg0) {
			super.onPostExecute(arg0);
			try {
				if (checkResponse!=null) {
		    		new JSONObject(checkResponse); // only an answer that reads replaces the kept list
		    		// The response is saved first, because setAdsYesterday reads its input back
		    		// through SP.getUserValue.
		    		SP.setUserValue(getApplicationContext(), WebUrl.YESTERDAY_ADS, checkResponse);
		    		//after fetching data from server
		    		Calendar cal = Calendar.getInstance();
		    		// The day of month is saved only after a successful parse, so a failed fetch
		    		// keeps the old value and the next launch tries again.
		    		SP.setUserIntValue(getApplicationContext(),"Day_Of_month", cal.get(Calendar.DAY_OF_MONTH));
		    		setAdsYesterday();
				}
			 else  Log.v("checkResponse=" ,"null");				
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	/**
	 * Started by onCreate only when the saved day of month differs from today's, together with
	 * GetYesterdayAdsAsyn.
	 */
	private class GetDayBeforeYesterdaysAsyn extends AsyncTask<Void, Void, Void>{

		private String checkResponse="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			
			try {
			ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_ADS));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// date_count uses the same constant that serves as this list's storage key.
			urlParameters.add(new BasicNameValuePair("date_count",WebUrl.DAY_BEFORE_YESTERDAY_ADS));// "0" for todays and 2 for day before yesterday
			checkResponse=CustomHttpClient.executeHttpPost("https://www.app-server.example/api.php", urlParameters);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void arg0) {
			super.onPostExecute(arg0);
			try {
				if (checkResponse!=null) {
		    		new JSONObject(checkResponse); // only an answer that reads replaces the kept list
		    		// Saved under WebUrl.DAY_BEFORE_YESTERDAY_ADS, which setAdsDayBeforeYesterday
		    		// reads.
		    		SP.setUserValue(getApplicationContext(), WebUrl.DAY_BEFORE_YESTERDAY_ADS, checkResponse);
		    		//after fetching data from server
		    		Calendar cal = Calendar.getInstance();
		    		// Written here too, so either of the two day tasks succeeding records today's
		    		// date.
		    		SP.setUserIntValue(getApplicationContext(),"Day_Of_month", cal.get(Calendar.DAY_OF_MONTH));
		    		setAdsDayBeforeYesterday();
				}
			 else  Log.v("checkResponse=" ,"null");				
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Fetches the missed list on every online launch, regardless of the saved day.
	 */
	private class GetMissedAdsAsyn extends AsyncTask<Void, Void, Void>{

		private String checkResponse="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			
			try {
			ArrayList<NameValuePair> urlParameters=new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("method", WebUrl.GET_MISSED_ADS));
			urlParameters.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "")));
			// The missed-ads request always sends date_count "0".
			urlParameters.add(new BasicNameValuePair("date_count", "0"));
			checkResponse=CustomHttpClient.executeHttpPost("https://www.app-server.example/api.php", urlParameters);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void arg0) {
			super.onPostExecute(arg0);
			try {
				if (checkResponse!=null) {
		    		new JSONObject(checkResponse); // only an answer that reads replaces the kept list
		    		// Stored before setMissedAds runs, so the redraw reflects this answer.
		    		SP.setUserValue(getApplicationContext(), WebUrl.GET_MISSED_ADS, checkResponse);
		    		setMissedAds();
				}
			 else  Log.v("checkResponse=" ,"null");				
			} catch (Exception e) {
				// A failure leaves the previously saved missed list and its rows unchanged.
				e.printStackTrace();
			}		
		}
	}
	
}
