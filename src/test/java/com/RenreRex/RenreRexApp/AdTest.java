/*
 * Drives the three ad kinds from a home tile through their player screens to the rating screen,
 * then the rating itself. Each test signs in a fresh user with its own mobile number, because the
 * test backend keeps its records across tests. Timing checks advance the main looper's clock,
 * while downloads run on real threads and are awaited with idleUntil. The rating test checks the
 * credited amount in local preferences, on the home screen and on the server.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexMobileApp.R;

public class AdTest extends AppTestCase {

	/** Opens the n-th of today's ads from the home screen: the intent that the tile starts. */
	private Intent openTodaysAd(int n) throws Exception {
		// Building the home screen waits until every list has loaded, so the tile exists before it
		// is clicked.
		HomeScreen home = HomeTest.home();
		HomeTest.tile(home, R.id.ll_home_today_ads_container, n).performClick();
		return nextStartedActivity();
	}

	private static String shownPicture(ImageView view) throws InterruptedException {
		// A one-slot array lets the condition lambda hand the found path back out, since lambdas
		// can only capture effectively final locals.
		String[] path = new String[1];
		idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
				&& (path[0] = shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath()) != null);
		// The path is the file the bitmap was decoded from, so the test can check which cache file
		// is showing.
		return path[0];
	}

	@Test
	public void anImageAdShowsItsPagesForTheirWatchTimeThenTheRating() throws Exception {
		signedInUser("9200000001", "Usha", "1");
		Intent intent = openTodaysAd(0);
		assertEquals("ImageDetailScreen", startedClass(intent));
		ImageDetailScreen screen = Robolectric.buildActivity(ImageDetailScreen.class, intent).setup().get();
		ImageView picture = screen.findViewById(R.id.im_detail_description);
		// The first page is shown as soon as its picture loads.
		assertTrue(shownPicture(picture).endsWith("ad1_page1.png"));
		screen.findViewById(R.id.tv_next).performClick();
		// Two seconds after Next, the button is still hidden because the page's watch time of
		// three seconds has not run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_next).getVisibility()); // watch time is 3 s
		// Two more seconds pass the watch time, and by then the second page is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shownPicture(picture).endsWith("ad1_page2.png"));
		screen.findViewById(R.id.tv_next).performClick();
		// After the last page's Next and five seconds, the rating screen is started instead of
		// another page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent rating = nextStartedActivity();
		assertEquals("RatingActivity", startedClass(rating));
		// The rating intent carries the ad's questions; this ad has two.
		assertEquals(2, ((java.util.List<?>) rating.getSerializableExtra("question_data")).size());
	}

	@Test
	public void aBannerOpensItsPicture() throws Exception {
		signedInUser("9200000002", "Vikram", "1");
		HomeScreen home = HomeTest.home();
		// The banner container's first image is clicked.
		home.findViewById(R.id.ll_home_banner_container).findViewById(R.id.im_banner_img).performClick();
		Intent intent = nextStartedActivity();
		ImageDetailScreen screen = Robolectric.buildActivity(ImageDetailScreen.class, intent).setup().get();
		assertTrue(shownPicture(screen.findViewById(R.id.im_detail_description)).endsWith("1_full.png"));
		// A banner picture is not an ad, so Next stays hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_next).getVisibility());
	}

	/** Plays today's video ad to its end and returns the rating intent that Next starts. */
	private Intent watchVideo() throws Exception {
		Intent intent = openTodaysAd(1);
		VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		VideoView video = screen.findViewById(R.id.VideoView);
		// The listeners are set only once the screen has the video's address, so the test waits
		// for them before driving playback.
		idleUntil(() -> shadowOf(video).getOnCompletionListener() != null);
		assertEquals("http://www.api-host.example/ads/2/bike.mp4", shadowOf(video).getVideoURIString());
		// The device plays the video to its end.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// Completion shows Replay, which is the sign that the end was handled.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_replay).getVisibility());
		File saved = new File(new File(Environment.getExternalStoragePublicDirectory("Renrerex"), "RenreRex Video"), "bike.mp4");
		// The video is saved to public storage. The test waits until the saved file has the source
		// file's full length, so Next is pressed only after the download is complete.
		idleUntil(() -> saved.length() == new File("stubs/backend/media/ads/2/bike.mp4").length());
		screen.findViewById(R.id.tv_next).performClick();
		return nextStartedActivity();
	}

	@Test
	public void aVideoAdPlaysThenTheRating() throws Exception {
		signedInUser("9200000003", "Imran", "1");
		Intent rating = watchVideo();
		assertEquals("RatingActivity", startedClass(rating));
		// The rating intent names the ad by its id as a string.
		assertEquals("2", rating.getStringExtra("ad_id"));
	}

	@Test
	public void anAudioAdPlaysThenTheRating() throws Exception {
		signedInUser("9200000004", "Nisha", "1");
		// The device's player: every file plays for 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The third tile of today's list is the audio ad.
		Intent intent = openTodaysAd(2);
		AudioActivity screen = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
		assertTrue(shownPicture(screen.findViewById(R.id.im_detail_description)).endsWith("cover3.png"));
		File saved = new File(new File(Environment.getExternalStoragePublicDirectory("Renrerex"), "RenreRex Audio"), "mango.wav");
		// As with video, the audio is only complete when its size equals the source file.
		idleUntil(() -> saved.length() == new File("stubs/backend/media/ads/3/mango.wav").length());
		// Once downloaded, the audio plays; the play button pauses it and plays it on to its end.
		View play = screen.findViewById(R.id.im_audio_screen_play);
		// The pause icon appears once playback has started after the download.
		idleUntil(() -> shadowOf(play.getBackground()).getCreatedFromResId() == android.R.drawable.ic_media_pause);
		play.performClick();
		// The first click pauses and swaps the icon straight away, without idling the looper.
		assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		// Next shows only after the audio has played to its end.
		idleUntil(() -> screen.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.tv_next).performClick();
		assertEquals("RatingActivity", startedClass(nextStartedActivity()));
	}

	/** Taps the option with this id, or with another id when right is false, of the only question. */
	private static void answer(RatingActivity rating, String rightId, boolean right) {
		android.view.ViewGroup questions = rating.findViewById(R.id.ll_questions_container);
		for (int i = 0; i < questions.getChildCount(); i++) {
			View option = questions.getChildAt(i).findViewById(R.id.rl_option_parent);
			// A row is clicked when whether its tag equals rightId matches right. So right=false
			// clicks the first wrong option, and right=true clicks the right one. If no row
			// matches, nothing is clicked.
			if (option != null && option.getTag().equals(rightId) == right) {
				option.performClick();
				return;
			}
		}
	}

	@Test
	public void rightAnswersCreditTheAdOnce() throws Exception {
		signedInUser("9200000005", "Farah", "1");
		Intent intent = watchVideo();
		// The right option comes from the first question carried by the intent, the same list the
		// rating screen shows.
		String rightId = ((java.util.List<com.RenreRex.RenreRexApp.pojo.AdInfoPojo>) intent.getSerializableExtra("question_data")).get(0).getRightAns();
		RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
		// A submit with neither a rating nor an answer is refused before anything is sent.
		rating.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please answer all the question to submit", alertMessage());
		((android.widget.RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(4);
		answer(rating, rightId, false);
		rating.findViewById(R.id.btn_submit).performClick();
		assertEquals("You have choosed wrong answer of question number 3 , please try again", alertMessage());
		answer(rating, rightId, true);
		// With the credit method failing, submit gives the retry message and credits nothing.
		// backendWorks() then restores normal answers for the next submit.
		backendFails("11");
		rating.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please Try After Some Time.", alertMessage());
		backendWorks();
		rating.findViewById(R.id.btn_submit).performClick();
		assertEquals("HomeScreen", startedClass(nextStartedActivity()));
		// After the credit, the local balance and total both hold 200, the amount this ad pays.
		assertEquals("200", SP.getUserValue(app, "ACCOUNT_BALANCE"));
		assertEquals("200", SP.getUserValue(app, "TOTAL_AMOUNT"));

		HomeScreen home = HomeTest.home();
		// The kept list shows first; the rated ad is marked once today's list comes anew.
		idleUntil(() -> R.drawable.okay_icon == HomeTest.typeIcon(HomeTest.tile(home, R.id.ll_home_today_ads_container, 1)));
		assertEquals("200", text(home, R.id.tv_header_earn_money));
		assertEquals("200", text(home, R.id.tv_sidebar_account_balance_count));

		// Rating the same ad again earns nothing.
		rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
		((android.widget.RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(5);
		answer(rating, rightId, true);
		rating.findViewById(R.id.btn_submit).performClick();
		// A second rating of the same ad is refused with the server's error message.
		assertEquals("Something went worong.Please try after sometime.", alertMessage());
		// Asked directly, the server still reports 200, which shows the refused rating added
		// nothing.
		assertEquals("200", post("12", "user_id", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", "")).getString("current_amount"));
	}
}
