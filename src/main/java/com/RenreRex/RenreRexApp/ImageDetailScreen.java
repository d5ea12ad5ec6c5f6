/*
 * Shows an ad's images one at a time, with a watch timer that must run out before each step, and
 * then opens a rating screen. onCreate reads the intent extras through initComponents. It then
 * either shows a single banner with the navigation hidden or, given an ad_id, starts
 * GetAdsInfoAsyn. That task fills alImages and alAdInfo from the server and shows the first image.
 * Next and Previous each post a Runnable on customHandler that counts timer_counter up to
 * progress_time, moves imageCounter and shows that image, or opens RatingActivity once Next passes
 * the last image. Back sets isBack and removes the pending tick.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AdInfoPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.ImageLoader;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageDetailScreen extends Activity {
	private ImageView imDisplay;
	private TextView tvBack, tvNext, tvPrevious;
	private ProgressBar pbWatchTimer;
	private ImageLoader imageLoader;
	/**
	 * watch_time stays a string and is parsed again on every tick; progress_time holds the same
	 * number as an int.
	 */
	private String ad_id, banner, ad_name, per_person, watch_time,viewStatus;
	public ArrayList<AdInfoPojo> alImages;
	public ArrayList<AdInfoPojo> alAdInfo;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	/**
	 * Shared by both Next and Previous runnables; each resets it to 0 when its countdown finishes.
	 */
	protected int timer_counter = 0;
	Handler customHandler = new Handler();
	/**
	 * Once true, a timer tick that is already running will not start RatingActivity.
	 */
	private boolean isBack = false;
	/**
	 * Index into alImages; Next moves it up and Previous moves it down, and when Next makes it
	 * equal to alImages.size() the rating screen is opened instead of an image.
	 */
	int imageCounter = 0;
	private int progress_time;
	/**
	 * Holds the runnable built by the latest click, so removeCallbacks in the back handlers
	 * targets the timer that is actually pending.
	 */
	private Runnable updateTimerThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, or Android
		// throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail_screen);

		initComponents();
		initListeners();

		// The extras must be read by initComponents before these checks, since banner and ad_id
		// come from them.
		try {
			if (networkconnection.isOnline(getApplicationContext())) {
				if (banner != null) {
					Log.v("inbanner", "true");
					// The last path segment is passed along with the full URL, e.g. "ads/x/a.jpg"
					// gives "a.jpg".
					String strfile[] = banner.split("[/]");
					imageLoader.DisplayImage("http://www.host.example/" + banner,
							imDisplay, strfile[strfile.length - 1],
							R.drawable.img_details);
					// In banner mode there are no images to step through, so the navigation and
					// the timer are hidden.
					tvPrevious.setVisibility(View.INVISIBLE);
					tvNext.setVisibility(View.INVISIBLE);
					pbWatchTimer.setVisibility(View.INVISIBLE);
				}
				if (ad_id != null) {
					Log.v("before async", "true");
					new GetAdsInfoAsyn().execute();
				}
			} else {
				alertActivity.showAlert(
						ImageDetailScreen.this,
						"Internet connection required.", "Alert");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListeners() {
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The posted tick is removed; one that runs meanwhile checks isBack, so it will not
				// open the rating screen after the user has left.
				isBack = true;
				Log.v("isBack", "" + isBack);
				customHandler.removeCallbacks(updateTimerThread);
				startActivity(new Intent(ImageDetailScreen.this,
						HomeScreen.class));
				ImageDetailScreen.this.finish();
			}
		});
		tvPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both navigation buttons are hidden while the countdown runs, so at most one
				// timer runnable is active at a time.
				pbWatchTimer.setVisibility(View.VISIBLE);
				tvNext.setVisibility(View.INVISIBLE);
				tvPrevious.setVisibility(View.INVISIBLE);
				// ticks once per second until the watch time has elapsed, then shows the previous image
				updateTimerThread = new Runnable() {
					public void run() {
						// The first post runs at once, so with watch_time "5" the ticks at 0 to 4
						// seconds set the progress to 20, 40, 60, 80 and 100. At about 5 seconds
						// the counter equals 5 and the else branch switches the image.
						if (timer_counter < progress_time) {
							timer_counter++;
							Log.v("i=", ""
									+ (((float) timer_counter / Float
											.parseFloat(watch_time)) * 100));
							pbWatchTimer.setProgress((int) (((float) timer_counter / Float
									.parseFloat(watch_time)) * 100));
							customHandler.postDelayed(this, 1000);
						} else if (timer_counter == Integer
								.parseInt(watch_time)) {

							customHandler
									.removeCallbacks(updateTimerThread);
							// Reset before the next click so the following countdown starts from
							// zero.
							timer_counter = 0;
							imageCounter = imageCounter - 1;
							pbWatchTimer.setVisibility(View.INVISIBLE);
							Log.v("isBack", "" + isBack);
							Log.v("imageCounter==", "" + imageCounter);

							if (alImages.size() == imageCounter) {

								if (!isBack) {
									startActivity(new Intent(
											ImageDetailScreen.this,
											RatingActivity.class)
											.putExtra("question_data",
													alAdInfo)
											.putExtra("ad_id", ad_id)
											.putExtra("per_person", per_person)
											.putExtra("ad_name", ad_name));

									ImageDetailScreen.this.finish();
								}
							} else {
								String strfile[] = alImages
										.get(imageCounter).getAdImagePath()
										.split("[/]");
								imageLoader.DisplayImage(
										"http://www.host.example/"
												+ alImages.get(imageCounter)
														.getAdImagePath(),
										imDisplay,
										strfile[strfile.length - 1],
										R.drawable.img_details);
								pbWatchTimer.setVisibility(View.INVISIBLE);
								tvNext.setVisibility(View.VISIBLE);
								// At the first image there is nothing before it, so Previous is
								// removed from the layout.
								if (imageCounter == 0) {
									tvPrevious.setVisibility(View.GONE);
								} else {
									tvPrevious.setVisibility(View.VISIBLE);
								}
							}

						}
					}
				};
				// post rather than postDelayed, so the first tick happens without a one-second
				// wait.
				customHandler.post(updateTimerThread);

			}
		});

		tvNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// only advance when an internet connection is available
				if (networkconnection.isOnline(getApplicationContext())) {
					pbWatchTimer.setVisibility(View.VISIBLE);
					tvNext.setVisibility(View.INVISIBLE);
					tvPrevious.setVisibility(View.INVISIBLE);

					// ticks once per second until the watch time has elapsed, then shows the next image
					updateTimerThread = new Runnable() {

						public void run() {
							if (timer_counter < progress_time) {
								timer_counter++;
								Log.v("i=", ""
										+ (((float) timer_counter / Float
												.parseFloat(watch_time)) * 100));
								pbWatchTimer.setProgress((int) (((float) timer_counter / Float
										.parseFloat(watch_time)) * 100));
								customHandler.postDelayed(this, 1000);
								Log.v("i", "" + timer_counter);

							} else if (timer_counter == Integer
									.parseInt(watch_time)) {

								customHandler
										.removeCallbacks(updateTimerThread);
								timer_counter = 0;
								imageCounter = imageCounter + 1;
								pbWatchTimer.setVisibility(View.INVISIBLE);

								// Reached after Next on the last image; imageCounter now equals
								// the list size.
								if (alImages.size() == imageCounter) {

									if (!isBack) {
										// viewStatus "1" shows an alert instead of the rating
										// screen. The activity stays open with imageCounter at the
										// list size and Next still hidden.
										if(viewStatus.equalsIgnoreCase("1")){
											alertActivity.showAlert(
													ImageDetailScreen.this,
													"You already rate this ad.", "Alert");
										}else{
											startActivity(new Intent(
													ImageDetailScreen.this,
													RatingActivity.class)
													.putExtra("question_data",
															alAdInfo)
													.putExtra("ad_id", ad_id)
													.putExtra("per_person", per_person)
													.putExtra("ad_name", ad_name));
											ImageDetailScreen.this.finish();
										}
									}
								} else {

									String strfile[] = alImages
											.get(imageCounter).getAdImagePath()
											.split("[/]");
									imageLoader.DisplayImage(
											"http://www.host.example/"
													+ alImages.get(imageCounter)
															.getAdImagePath(),
											imDisplay,
											strfile[strfile.length - 1],
											R.drawable.img_details);
									// After the countdown, both buttons come back for the newly
									// shown image.
									pbWatchTimer.setVisibility(View.INVISIBLE);
									tvNext.setVisibility(View.VISIBLE);
									tvPrevious.setVisibility(View.VISIBLE);
								}

							}
						}
					};
					customHandler.post(updateTimerThread);
				}
			}
		});
	}

	private void initComponents() {
		imageLoader = new ImageLoader(getApplicationContext());
		// If watch_time is missing, parseInt throws before viewStatus is read, so viewStatus stays
		// null. The view lookups below still run because they sit outside the try.
		try {
			ad_id = getIntent().getStringExtra("ad_id");
			banner = getIntent().getStringExtra("banner");
			per_person = getIntent().getStringExtra("per_person");
			ad_name = getIntent().getStringExtra("ad_name");
			watch_time = getIntent().getStringExtra("watch_time");
			progress_time = Integer.parseInt(watch_time);		
			 viewStatus = getIntent().getStringExtra("viewStatus");
			Log.v("viewStatus", viewStatus + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pbWatchTimer = (ProgressBar) findViewById(R.id.pb_detail_description);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvPrevious = (TextView) findViewById(R.id.tv_previous);
		tvNext = (TextView) findViewById(R.id.tv_next);
		imDisplay = (ImageView) findViewById(R.id.im_detail_description);

	}

	@Override
	public void onBackPressed() {
		// Same teardown as the Back text view: the flag is set first, so a tick already running
		// sees it, and then the pending tick is removed.
		isBack = true;
		Log.v("isBack", isBack + "");
		customHandler.removeCallbacks(updateTimerThread);
		startActivity(new Intent(this, HomeScreen.class));
		ImageDetailScreen.this.finish();
		super.onBackPressed();
	}

	private class GetAdsInfoAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		/**
		 * Starts as "" rather than null. If the request throws, onPostExecute parses "", which
		 * throws a JSONException and ends in the catch's alert.
		 */
		private String checkResponse = "";
		private String ad_img_id, img_path;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("in async", "true");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				// ad_id travels in the query string, and the posted parameter list is empty.
				checkResponse = CustomHttpClient
						.executeHttpPost(
								"https://www.host.example/api.php?method=10&ad_id="
										+ ad_id, urlParameters);
				Log.v("checkResponse of add user=", checkResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);

			Log.v("in Post", "true");
			try {
				// A null response gives the retry alert directly. Any other malformed body gives
				// the same alert through the catch below.
				if (checkResponse != null) {
					// Next is enabled only once a non-null response arrives.
					tvNext.setEnabled(true);
					JSONObject jsonObject = new JSONObject(checkResponse);
					JSONObject DataObject = jsonObject.optJSONObject("data");

					// If "data" is absent, optJSONObject returns null and this line throws, which
					// lands in the catch.
					JSONArray imArray = DataObject.optJSONArray("image");

					alImages = new ArrayList<AdInfoPojo>();

					for (int i = 0; i < imArray.length(); i++) {
						JSONObject adsImagesObj = imArray.optJSONObject(i);
						AdInfoPojo Imagepojo = new AdInfoPojo();
						ad_img_id = adsImagesObj.optString("ad_img_id");
						Imagepojo.setAdImageId(ad_img_id);
						img_path = adsImagesObj.optString("img_path");
						Imagepojo.setAdImagePath(img_path);
						alImages.add(Imagepojo);
					}

					// An empty image array makes get(0) throw, so the alert is shown and no image
					// is displayed.
					String strfile[] = alImages.get(0).getAdImagePath()
							.split("[/]");
					imageLoader
							.DisplayImage(
									"http://www.host.example/"
											+ alImages.get(0).getAdImagePath(),
									imDisplay, strfile[strfile.length - 1],
									R.drawable.img_details);
					tvNext.setVisibility(View.VISIBLE);
					// With a single image there is nothing to go back to, so Previous is removed.
					if (alImages.size() < 2) {
						tvPrevious.setVisibility(View.GONE);
					}
					// Questions are parsed after the first image is shown. A parse failure here
					// still leaves that image on screen, with alAdInfo holding only the questions
					// parsed so far.
					alAdInfo = new ArrayList<AdInfoPojo>();
					JSONArray quesArr = DataObject.optJSONArray("question");
					for (int i = 0; i < quesArr.length(); i++) {
						AdInfoPojo pojo = new AdInfoPojo();
						JSONObject questionObj = quesArr.getJSONObject(i);
						pojo.setAdQuesId(questionObj.optString("ad_ques_id"));
						pojo.setQues(questionObj.optString("ques"));
						JSONObject optJsonObject = questionObj
								.optJSONObject("Options");
						JSONArray optionArr = optJsonObject
								.optJSONArray("Option");
						Log.e("optionarr", "" + optionArr);
						ArrayList<HashMap<String, String>> alOptionList = new ArrayList<HashMap<String, String>>();
						for (int j = 0; j < optionArr.length(); j++) {
							HashMap<String, String> hmOption = new HashMap<String, String>();
							JSONObject Optionobj = optionArr.getJSONObject(j);
							hmOption.put("option_id",
									Optionobj.optString("option_id"));
							hmOption.put("ques_id",
									Optionobj.optString("ques_id"));
							hmOption.put("option",
									Optionobj.optString("option"));

							alOptionList.add(hmOption);
							// The same list object is set again on each pass. If a question has no
							// options, setAlOption is never called for it.
							pojo.setAlOption(alOptionList);
						}
						// The expected answer travels with the question to RatingActivity inside
						// alAdInfo.
						pojo.setRightAns(questionObj.optString("right_ans"));
						alAdInfo.add(pojo);
					}				

				} else {
					alertActivity.showAlert(ImageDetailScreen.this, "Please Try After Some Time.", "Alert");
				}

			} catch (Exception e) {
				e.printStackTrace();
				alertActivity.showAlert(ImageDetailScreen.this, "Please Try After Some Time.", "Alert");
			}

		}

	}

}
