/*
 * Plays an ad's video and then passes the ad's questions to RatingActivity. onCreate posts the ad
 * id to the server; the reply supplies the video path and a question list, which becomes
 * AdInfoPojo objects in alAdInfo. A background thread then looks for the video's file name in a
 * folder in public external storage. If the file is there, the local copy plays. Otherwise the URL
 * streams while the same URL downloads to a ".part" file, which is renamed to the real name only
 * when complete, so the next visit finds it. Next and Replay stay hidden until playback completes,
 * and a playback error sends the user to HomeScreen.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.RenreRex.RenreRexApp.pojo.AdInfoPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends Activity implements MediaController.MediaPlayerControl {

	private VideoView videoview;
	private Uri uri;
	private ProgressDialog pDialog;
	private String ad_id;
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	/**
	 * Filled from the reply's question array and passed whole to RatingActivity as
	 * "question_data".
	 */
	public ArrayList<AdInfoPojo> alAdInfo;
	/**
	 * Holds the path of the last entry in the reply's image array, prefixed with the server base.
	 */
	String VideoURL;
	private File cacheDir;
	/**
	 * Counts thousand-byte units, so 2,500,000 bytes read gives 2500.
	 */
	private int totalKbRead;
	private TextView tvReplay, tvNext;
	private File downloadingMediaFile;
	/**
	 * Checked after each downloaded chunk; when true, the download stops and the partial file is
	 * not renamed.
	 */
	private boolean isInterrupted;
	private String Videoname;
	private String arrVideoname[];
	private String per_person;
	private String ad_name;
	/**
	 * Starts true, meaning the video still has to be streamed and downloaded. The cache scan sets
	 * it to false when the file is already stored.
	 */
	private boolean isDownloaded = true;
	/**
	 * An intent extra where "1" means the ad was already rated, which blocks the move to
	 * RatingActivity.
	 */
	private String viewStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initComponent();
		initListeners();
		if (networkconnection.isOnline(getApplicationContext())) {
			new GetVideoInfoAsynTask().execute();
		} else {

			alertActivity.showAlert(VideoActivity.this,
					"Internet connection required.", "Alert");
		}
	}

	private void initListeners() {
		tvNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A rated ad keeps the user on this screen with an alert instead of opening the
				// rating form again.
				if (viewStatus.equalsIgnoreCase("1")) {
					alertActivity.showAlert(VideoActivity.this,
							"You already rate this ad.",
							"Alert");
				} else {
					startActivity(new Intent(VideoActivity.this,
							RatingActivity.class)
							.putExtra("question_data", alAdInfo)
							.putExtra("ad_id", ad_id)
							.putExtra("per_person", per_person)
							.putExtra("ad_name", ad_name));
					// Finishing here means Back from the rating screen does not return to the
					// video.
					finish();
				}
			}
		});

		tvReplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replay reuses the same uri, which is either the cached file or the streaming URL
				// chosen earlier, and hides both buttons until the next completion.
				playVideo();
				tvNext.setVisibility(View.GONE);
				tvReplay.setVisibility(View.GONE);
			}
		});
	}

	protected void playVideo() {
		try {
			// A new buffering dialog is made on each play; onPrepared or the error listener
			// dismisses it.
			pDialog = new ProgressDialog(VideoActivity.this);
			pDialog.setMessage("Buffering...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			MediaController media_Controller = new MediaController(
					VideoActivity.this);

			int topContainerId = getResources().getIdentifier(
					"mediacontroller_progress", "id", "android");
			SeekBar bar = (SeekBar) media_Controller
					.findViewById(topContainerId);

			videoview.setMediaController(media_Controller);
			// The controller is anchored to the video view so that its transport bar is drawn over
			// the video.
			media_Controller.setAnchorView(videoview);

			videoview.setVideoURI(uri);
			// The video starts only once the player is prepared, which is also when the buffering
			// dialog can be removed.
			videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					try {
						pDialog.dismiss();
						videoview.start();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// Completion is the only place that reveals Next and Replay, so the user has to watch
			// to the end before rating.
			videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					tvNext.setVisibility(View.VISIBLE);
					tvReplay.setVisibility(View.VISIBLE);

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			pDialog.dismiss();
		}

		// Registered outside the try, so an error still gets handled even if setting up the
		// controller threw.
		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pDialog.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						VideoActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("This video can't be played");
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(VideoActivity.this,
										HomeScreen.class));
								finish();
								dialog.dismiss();
							}
						});
				alertDialog.show();
				System.out.println("video");
				// Returning true marks the error as handled, so the player does not also call the
				// completion listener and reveal Next and Replay.
				return true;
			}
		});

	}

	private void initComponent() {
		videoview = (VideoView) findViewById(R.id.VideoView);
		try {
			ad_id = getIntent().getStringExtra("ad_id");
			per_person = getIntent().getStringExtra("per_person");
			ad_name = getIntent().getStringExtra("ad_name");
			// Each extra is null if the launching intent did not supply it.
			viewStatus=getIntent().getStringExtra("viewStatus");
			Log.v("viewStatus",viewStatus+"");
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvReplay = (TextView) findViewById(R.id.tv_replay);
		tvNext = (TextView) findViewById(R.id.tv_next);

		// Both buttons start hidden and appear only through the completion listener.
		tvNext.setVisibility(View.GONE);
		tvReplay.setVisibility(View.GONE);

	}

	/******************************
	 * Asyn taks for getting video info
	 * 
	 *******************************/

	private class GetVideoInfoAsynTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String checkResponse = "";
		private String ad_img_id;
		private String img_path;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(VideoActivity.this);
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				// The request names the ad-info method and the ad id taken from the launching
				// intent.
				urlParameters.add(new BasicNameValuePair("method", WebUrl.ADS_INFO));
				urlParameters.add(new BasicNameValuePair("ad_id",
						ad_id));

				checkResponse = CustomHttpClient.executeHttpPost(
						"https://www.api-host.example/api.php", urlParameters);
				Log.v("checkResponse of add user=", checkResponse + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			progressDialog.dismiss();
			super.onPostExecute(res);
			try {
				if (checkResponse != null) {
					JSONObject jsonObject = new JSONObject(checkResponse);
					JSONObject DataObject = jsonObject.optJSONObject("data");

					JSONArray imArray = DataObject.optJSONArray("image");
					// Each pass overwrites VideoURL, so with several images only the last one's
					// path is used.
					for (int i = 0; i < imArray.length(); i++) {
						JSONObject adsImagesObj = imArray.optJSONObject(i);
						ad_img_id = adsImagesObj.optString("ad_img_id");
						img_path = adsImagesObj.optString("img_path");
						img_path.split("[/]");
						VideoURL = "http://www.api-host.example/" + img_path;
					}

					// ques_arr

					alAdInfo = new ArrayList<AdInfoPojo>();

					// Each question becomes one AdInfoPojo holding its id, text, option list and
					// right answer.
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
						Log.e("optionarr", optionArr + "");
						ArrayList<HashMap<String, String>> alOptionList = new ArrayList<HashMap<String, String>>();
						// The same list is passed to setAlOption on every pass, so the pojo ends
						// up with all options. A question with no options never gets setAlOption
						// called.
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
							pojo.setAlOption(alOptionList);
						}
						pojo.setRightAns(questionObj.optString("right_ans"));
						alAdInfo.add(pojo);
					}

					// The file name is the text after the last '/'. For example, a VideoURL ending
					// in "uploads/ad7.mp4" gives "ad7.mp4", which is the name looked for in the
					// cache folder.
					arrVideoname = VideoURL.split("[/]");
					Videoname = arrVideoname[arrVideoname.length - 1];

					// Cached videos live in a "RenreRex Video" folder inside the public "Renrerex"
					// directory of external storage.
					cacheDir = new File(
							Environment
									.getExternalStoragePublicDirectory("Renrerex"),
							"RenreRex Video");

					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					// The cache scan and download run off the UI thread. Every playback call is
					// posted back with runOnUiThread because the views must be touched on the main
					// thread.
					Runnable r = new Runnable() {
						@Override
						public void run() {

							try {
								String[] fileList;

								if (cacheDir.list().length != 0) {

									fileList = cacheDir.list();

									for (int i = 0; i < fileList.length; i++) {
										// An exact name match means a complete earlier download,
										// since partial files carry the extra ".part" suffix.
										if (fileList[i].equals(Videoname)) {
											uri = Uri
													.parse(cacheDir
															+ File.separator
															+ fileList[i]);
											runOnUiThread(new Runnable() {

																	@Override
																	public void run() {
																		playVideo();
																	}
																});
											// Clearing the flag skips the streaming-and-download
											// branch below for this visit.
											isDownloaded = false;
										}
									}
								}

								if (isDownloaded) {
									Log.v("in downloading", "true");

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Rechecked inside the posted runnable, so streaming
											// starts only if no cache hit has cleared the flag by
											// the time it runs.
											if (isDownloaded) {
												uri = Uri.parse(VideoURL);
												playVideo();
											}

										}
									});

									try {
										// Runs on this background thread while the posted runnable
										// streams the same URL for playback.
										downloadAudioIncrement(VideoURL);

									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}

								}
							} catch (IOException e) {
								e.printStackTrace();
								Log.e(getClass().getName(),
										"Unable to initialize the MediaPlayer for fileUrl="
												+ VideoURL, e);
								return;
							}
						}
					};
					new Thread(r).start();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Download the url stream into the cache directory under the video's file
	 * name
	 */
	public void downloadAudioIncrement(String mediaUrl) throws IOException {
		// Opens a separate connection from the player's stream, so the video is fetched twice on a
		// cache miss.
		URLConnection cn = new URL(mediaUrl).openConnection();
		cn.connect();
		InputStream stream = cn.getInputStream();
		if (stream == null) {
			Log.e(getClass().getName(),
					"Unable to create InputStream for mediaUrl:" + mediaUrl);

		}
		// Written aside and given the video's name only when whole, as the cache is looked up by it.
		downloadingMediaFile = new File(cacheDir, Videoname + ".part");

		FileOutputStream out = new FileOutputStream(downloadingMediaFile);
		// Data is copied in 16 KB chunks until read returns 0 or less, or validateNotInterrupted
		// returns false.
		byte buf[] = new byte[16384];
		int totalBytesRead = 0, incrementalBytesRead = 0;
		do {
			int numread = stream.read(buf);
			if (numread <= 0)
				break;
			out.write(buf, 0, numread);
			totalBytesRead += numread;
			incrementalBytesRead += numread;
			totalKbRead = totalBytesRead / 1000;

		} while (validateNotInterrupted());

		stream.close();
		out.close();
		// The rename is skipped after an interruption, leaving only the ".part" file, which the
		// next visit does not treat as cached.
		if (validateNotInterrupted()) {
			downloadingMediaFile.renameTo(new File(cacheDir, Videoname));
		}
	}

	private boolean validateNotInterrupted() {
		// Pausing the video here stops on-screen playback at the same time the download loop ends.
		if (isInterrupted) {
			if (videoview != null) {
				videoview.pause();
			}
			return false;
		} else {
			return true;
		}
	}

	/**************************************
	 * Override method
	 ******************************************/
	@Override
	public void onBackPressed() {

		// Playback is stopped before leaving so the player does not keep running behind
		// HomeScreen.
		if (videoview.isPlaying()) {
			videoview.stopPlayback();
		}
		startActivity(new Intent(VideoActivity.this, HomeScreen.class));
		finish();
		super.onBackPressed();

	}

	/**
	 * The controller on screen is attached to the VideoView, which supplies its own playback
	 * state; these overrides on the activity return fixed values and do nothing.
	 */
	@Override
	public void start() {
	}

	@Override
	public void pause() {
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seekTo(int pos) {
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

}
