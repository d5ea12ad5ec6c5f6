/*
 * Plays an audio ad fetched by ad_id and collects its quiz questions for a later rating screen.
 * onCreate finds the views and wires the buttons, then runs GetAudioInfoAsynTask if the device is
 * online. That task posts ad_id to the server, shows the first image entry, takes the second entry
 * as the audio source, and builds alAdInfo from the questions. Two seconds after streaming starts,
 * playback begins and threadPlayer runs this activity's run() loop, which moves the progress bar
 * until isRunning goes false. When playback completes, Next and Replay are shown; Next hands
 * alAdInfo to RatingActivity.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.RenreRex.RenreRexApp.pojo.AdInfoPojo;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.ImageLoader;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioActivity extends Activity implements Runnable,MediaPlayer.OnPreparedListener,MediaPlayer.OnBufferingUpdateListener{
	private VideoView videoview;
	private ImageView imDisplay;
	/**
	 * These static view fields are overwritten by each instance's initComponent, so they always
	 * point at the views of the most recently created AudioActivity.
	 */
	public static ImageView imPlay;
	private boolean isPlaying;
	private ProgressDialog pDialog;
	public static ProgressBar progressbar;
	private boolean isDownloaded = true;
	/**
	 * Set true just before each threadPlayer start and false in onPause and onBackPressed; run()
	 * re-checks it once a second and stops when it is false.
	 */
	private boolean isRunning;
	/**
	 * Stays null until the server response supplies an audio URL; the listeners and lifecycle
	 * methods all reach the player through it.
	 */
	private StreamingMediaPlayer audioStreamer;
	private Uri uri;
	private int duration;
	private boolean isLoaded; 
	/**
	 * Taken from the second "image" entry; if the response has fewer than two entries it stays
	 * null and startStreamingAudio creates no streamer.
	 */
	private String AudioURL;
	private boolean isInterrupted;
	private Thread threadPlayer;
	private int totalKbRead;
	private String ad_id;
	private String per_person;
	private File cacheDir;
	private File downloadingMediaFile;
	private String[] arrVideoname;
	private String Videoname;
	/**
	 * Built in onPostExecute and passed to RatingActivity as the "question_data" extra.
	 */
	public ArrayList<AdInfoPojo> alAdInfo;
	private String ad_name;
	public static TextView tvNext;
	public static TextView tvReplay;
	private String viewStatus;
	NetworkConnection networkconnection =new NetworkConnection();
	AlertActivity alertActivity =new AlertActivity();
	public String ImageURL;
	String VideoURL;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		
		// initComponent must run before initListener, because the listeners attach to views that
		// initComponent looks up.
		initComponent();
		initListener();
		
		// When offline no request is made, so audioStreamer stays null and the play controls have
		// nothing to act on.
		if(networkconnection.isOnline(getApplicationContext())){
			new GetAudioInfoAsynTask().execute();
		}else{
			alertActivity.showAlert(AudioActivity.this, "Internet connection required.", "Alert");
		}	
		
	}
	private void initListener() {
		tvNext.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// A viewStatus of "1", compared case-insensitively, blocks a second rating. Any
				// other value opens RatingActivity and finishes this screen.
				if(viewStatus.equalsIgnoreCase("1")){
					alertActivity.showAlert(AudioActivity.this, "You already rate this ad.", "Alert");
				}else{
					startActivity(new Intent(AudioActivity.this,RatingActivity.class).putExtra("question_data",alAdInfo).putExtra("ad_id", ad_id).putExtra("per_person", per_person).putExtra("ad_name", ad_name));
					finish();
				}
			}
		});
		
		tvReplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Pauses if the player is running. Otherwise it repeats the auto-start sequence:
				// isRunning goes true, a new poller thread starts and the icon switches to pause.
				if(audioStreamer.getMediaPlayer()!=null){
					Log.v("audioStreamer.getMediaPlayer()==","NOT null");
					if (audioStreamer.getMediaPlayer().isPlaying()) {
						audioStreamer.getMediaPlayer().pause();
						imPlay.setBackgroundResource(android.R.drawable.ic_media_play);
					}
					else {
						Log.v("isplaying before start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
						if (audioStreamer.getMediaPlayer().isPlaying()==false) {
							   Log.v("isplaying after start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
							   isRunning = true;
							   audioStreamer.fireDataPreloadComplete();
							   progressbar.setVisibility(View.VISIBLE);
							   progressbar.setMax(audioStreamer.getMediaPlayer().getDuration());
							   threadPlayer = new Thread(AudioActivity.this);
							   threadPlayer.start();
							   imPlay.setBackgroundResource(android.R.drawable.ic_media_pause);	
						}
						audioStreamer.startPlayProgressUpdater();
						isPlaying = (isPlaying) ? false : true;
					}

								
				}else{
					Log.v("audioStreamer.getMediaPlayer()==",""+null);
				}
				// Both buttons stay hidden until the completion listener set in run() shows them
				// again.
				tvNext.setVisibility(View.GONE);
				tvReplay.setVisibility(View.GONE);
			}
		});
		imPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as Replay, but wrapped so that any exception from the player is only
				// printed.
				try {
					
					if(audioStreamer.getMediaPlayer()!=null){
						Log.v("audioStreamer.getMediaPlayer()==","NOT null");
						if (audioStreamer.getMediaPlayer().isPlaying()) {
							audioStreamer.getMediaPlayer().pause();
							imPlay.setBackgroundResource(android.R.drawable.ic_media_play);
							
						}
						else {
							Log.v("isplaying before start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
							if (audioStreamer.getMediaPlayer().isPlaying()==false) {
								   Log.v("isplaying after start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
								   isRunning = true;
								   audioStreamer.fireDataPreloadComplete();
								   progressbar.setVisibility(View.VISIBLE);
								   // The maximum is the duration in milliseconds, so
								   // getCurrentPosition values from run() can go to setProgress
								   // unchanged.
								   progressbar.setMax(audioStreamer.getMediaPlayer().getDuration());
								   threadPlayer = new Thread(AudioActivity.this);
								   threadPlayer.start();
								   imPlay.setBackgroundResource(android.R.drawable.ic_media_pause);	
							}
							audioStreamer.startPlayProgressUpdater();
							isPlaying = (isPlaying) ? false : true;
						}

									
					}else{
						Log.v("audioStreamer.getMediaPlayer()==",""+null);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void startStreamingAudio() {
		try {

			// Any previous streamer is interrupted before a new one is created, so two streams
			// never feed the screen.
			if (audioStreamer != null) {
				 audioStreamer.interrupt();
					
			}

			if(AudioURL!=null){
				audioStreamer = new StreamingMediaPlayer(AudioActivity.this);
				audioStreamer.startStreaming(AudioURL, 1677, 214);
				long len=AudioURL.length();
				Log.v("Length",""+len);
			}
		     

		} catch (IOException e) {
			Log.e(getClass().getName(), "Error starting to stream audio.", e);
		}

	}
	// Polls the playback position once a second to update the progress bar.
	@Override
	public void run() {
		// Each pass sleeps one second and then reads the position. For a 30000 ms track it runs
		// about 30 passes, until the position reaches the duration or isRunning is cleared. An
		// interrupt or any player exception ends the thread.
		int currentPosition = 0;
		int total = audioStreamer.getMediaPlayer().getDuration();
		Log.v("Total",""+total);
		while (audioStreamer.getMediaPlayer()!= null && currentPosition < total && isRunning) {
			try {
				Log.v("isRunning==",String.valueOf(isRunning));
				  Thread.sleep(1000);
				  currentPosition = audioStreamer.getMediaPlayer().getCurrentPosition();
				  Log.v("Progressbar",String.valueOf(currentPosition));
			}catch (InterruptedException e) {
				return;
			}catch (Exception e) {
				return;
			}
			progressbar.setProgress(currentPosition);
			// The completion listener is set again on every pass. When it fires, it restores the
			// play icon and shows Next and Replay.
			audioStreamer.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	            	
	            	imPlay.setBackgroundResource(android.R.drawable.ic_media_play);
	            	Log.v("Finish media player", "finished");
	            	tvNext.setVisibility(View.VISIBLE);
	            	tvReplay.setVisibility(View.VISIBLE);

	            }
	        });
		}

	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Reads the duration from audioStreamer's player rather than from mp.
		duration = audioStreamer.getMediaPlayer().getDuration();
		progressbar.setMax(duration);
	
	}
	@Override
	public void onBackPressed() {
		// Interrupts the poller, then stops and releases the player before going to HomeScreen.
		// Any error along the way is printed and navigation still happens.
		try {
			if (threadPlayer != null) {
				threadPlayer.interrupt();
			}
			isRunning = false;
			if(audioStreamer!=null){
				audioStreamer.getMediaPlayer().pause();
				audioStreamer.getMediaPlayer().stop();
				isRunning = false;
				audioStreamer.getMediaPlayer().release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startActivity(new Intent(AudioActivity.this,HomeScreen.class));
		finish();
		super.onBackPressed();
	
	}
	@Override
	protected void onPause() {
		try {
			
			// Stops the player rather than pausing it. Clearing isRunning lets the poller exit on
			// its next check, within one second.
			if (audioStreamer != null) {
				audioStreamer.getMediaPlayer().stop();
				isRunning = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// The player may already have been released in onBackPressed, so any exception from a
			// second release is caught here.
			if (audioStreamer != null && audioStreamer.getMediaPlayer() != null) {
				audioStreamer.getMediaPlayer().release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initComponent() {
		
		isLoaded = false;
		tvReplay=(TextView) findViewById(R.id.tv_replay);
		tvNext=(TextView) findViewById(R.id.tv_next);
		imDisplay=(ImageView) findViewById(R.id.im_detail_description);
		imPlay=(ImageView) findViewById(R.id.im_audio_screen_play);
		progressbar = (ProgressBar) findViewById(R.id.pb_audio);
		
		try {
			// A missing extra leaves its field null.
			ad_id=getIntent().getStringExtra("ad_id");
			per_person=getIntent().getStringExtra("per_person");
			ad_name=getIntent().getStringExtra("ad_name");
			viewStatus=getIntent().getStringExtra("viewStatus");
			Log.v("viewStatus",String.valueOf(viewStatus));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvNext.setVisibility(View.GONE);
		tvReplay.setVisibility(View.GONE);
		
	}
	
	
	/**
	 * Fetches the ad's images and questions off the main thread, then turns the response into the
	 * display image, AudioURL, alAdInfo and the start of playback.
	 */
	private class GetAudioInfoAsynTask extends AsyncTask<Void, Void, Void>{

		  private ProgressDialog progressDialog;
	      /**
	       * If the post throws, this stays "", so new JSONObject("") throws in onPostExecute and
	       * the user sees the retry alert.
	       */
	      private String checkResponse="";
	      private String ad_img_id;
	      private String img_path;
	      
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog = new ProgressDialog(AudioActivity.this);
	            progressDialog.setIcon(R.drawable.icon);
	            progressDialog.setTitle("Processing");
	            progressDialog.setMessage("Please wait");
	            progressDialog.show();
	        }
	        
	        @Override
	        protected Void doInBackground(Void... params) {
	            try {
					ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					
						urlParameters.add(new BasicNameValuePair("method",WebUrl.ADS_INFO));	
						urlParameters.add(new BasicNameValuePair("ad_id", ad_id));	
						
				checkResponse=  CustomHttpClient.executeHttpPost("https://www.mediahost.example/api.php", urlParameters);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	    		return null;
	        }
	        
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            // The dialog is dismissed first, so it closes on every path, including parse
	            // failure.
	            progressDialog.dismiss();
	            try {
				    if(checkResponse!=null){
				    	// The play button is enabled only once a non-null response has arrived.
				    	imPlay.setEnabled(true);
				    	JSONObject jsonObject =new JSONObject(checkResponse);
				    	JSONObject DataObject = jsonObject.optJSONObject("data");
				    	
				    	// First entry is the display image, second the audio file.
				    	JSONArray imArray =DataObject.optJSONArray("image");
				    	// Only index 0 (image) and index 1 (audio) are used; any further entries
				    	// are ignored.
				    	for(int i =0;i<imArray.length();i++){
							JSONObject adsImagesObj = imArray.optJSONObject(i);
							if(i==0){
								
								    ad_img_id=adsImagesObj.optString("ad_img_id");
								    img_path=adsImagesObj.optString("img_path");
								    String arrpropic[]=img_path.split("[/]");
								    ImageURL="http://www.mediahost.example/"+img_path;
								    // The last path segment becomes the loader's key. For example,
								    // "uploads/a/pic.jpg" gives "pic.jpg".
								    String[] strProfile=ImageURL.split("[/]");
								   
								    ImageLoader imageLoader=new ImageLoader(getApplicationContext());
								    imageLoader.DisplayImage(ImageURL, imDisplay,strProfile[strProfile.length-1],R.drawable.img_details);
								    
							}else if(i==1){
							    ad_img_id=adsImagesObj.optString("ad_img_id");
							    img_path=adsImagesObj.optString("img_path");
							    String arrpropic[]= img_path.split("[/]");
							    AudioURL="http://www.mediahost.example/"+img_path;
							   
							}
				    	
						}
				    	
				    	alAdInfo =new ArrayList<AdInfoPojo>();
				    	JSONArray QuesArr = DataObject.optJSONArray("question");
				    	// If "question", "Options" or "Option" is missing, optJSONObject or
				    	// optJSONArray returns null. The dereference then throws, and the outer
				    	// catch shows the alert.
				    	for(int i=0; i<QuesArr.length(); i++){
				    		AdInfoPojo pojo =new AdInfoPojo();
				    		JSONObject questionObj= QuesArr.getJSONObject(i);
				    		pojo.setAdQuesId(questionObj.optString("ad_ques_id"));
				    		pojo.setQues(questionObj.optString("ques"));
				    		JSONObject optJsonObject = questionObj.optJSONObject("Options");
				    		JSONArray optionArr =  optJsonObject.optJSONArray("Option");
				    		Log.e("optionarr", optionArr+"");
				    		ArrayList<HashMap<String, String>> alOptionList =new ArrayList<HashMap<String,String>>();
				    		for(int j=0; j<optionArr.length(); j++){
				    			HashMap<String, String> hmOption =new HashMap<String, String>();
				    			JSONObject Optionobj= optionArr.getJSONObject(j);
				    			hmOption.put("option_id", Optionobj.optString("option_id"));
				    			hmOption.put("ques_id", Optionobj.optString("ques_id"));
				    			hmOption.put("option", Optionobj.optString("option"));
				    			alOptionList.add(hmOption);
				    			// The same list object is set on every option pass, so the pojo
				    			// ends up holding all of its options. If there are no options,
				    			// setAlOption is never called.
				    			pojo.setAlOption(alOptionList);
				    		}
				    		pojo.setRightAns(questionObj.optString("right_ans"));
				    		alAdInfo.add(pojo);
				    	}
				    	
				    	
					// Skips streaming if the user has already left while the request was running.
					if(!isFinishing()){
						
						startStreamingAudio();	
						 // The player is looked at 2 s later, without holding up the screen meanwhile.
						 new Handler().postDelayed(new Runnable() {
						 public void run() {
						 // The activity can finish during the delay, so this is checked again
						 // before touching the player. If audioStreamer is null, the exception is
						 // caught and playback never starts.
						 if (isFinishing()) {
							 return;
						 }
						 try {
						 Log.v("isplaying before start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
						if(!audioStreamer.getMediaPlayer().isPlaying()){
							 Log.v("isplaying after start mp",String.valueOf(audioStreamer.getMediaPlayer().isPlaying()));
							isRunning = true;
							audioStreamer.fireDataPreloadComplete();
							progressbar.setVisibility(View.VISIBLE);
							progressbar.setMax(audioStreamer.getMediaPlayer().getDuration());
							threadPlayer = new Thread(AudioActivity.this);
							threadPlayer.start();
							imPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
						}
						audioStreamer.startPlayProgressUpdater();
						isPlaying = (isPlaying) ? false : true;
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
						 }
						 }, 2000);
					}
					
				    } else {
				    	alertActivity.showAlert(AudioActivity.this, "Please Try After Some Time.", "Alert");
				    }
				    
				} catch (Exception e) {
					e.printStackTrace();
					alertActivity.showAlert(AudioActivity.this, "Please Try After Some Time.", "Alert");
				}
	          
	        }
	    }
	
	

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		 Log.v("AudioOnBufferingUpdate","percent: " + percent);
		 
	}

	
}
