/*
 * Checks what the home screen lists and how it reacts to taps, to kept answers and to a failing
 * server. The static helpers home, rows, tile and typeIcon are shared with AdTest. They rely on
 * each list container holding one leading child that is not a row. Each row has three tiles, and
 * each tile's second child holds the type icon.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexMobileApp.R;

public class HomeTest extends AppTestCase {

	/** The home screen once every list has come. */
	static HomeScreen home() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Home is ready only when all three day lists have a row and the banner container has two
		// children. Tests that build their own screen skip this wait on purpose.
		idleUntil(() -> rows(home, R.id.ll_home_missed_ads_container) > 0 && rows(home, R.id.ll_home_today_ads_container) > 0
				&& rows(home, R.id.ll_home_day_before_yesterday_ads_container) > 0
				&& ((ViewGroup) home.findViewById(R.id.ll_home_banner_container)).getChildCount() == 2);
		return home;
	}

	static int rows(HomeScreen home, int container) {
		// The container's first child is not a row, so one is taken off; an empty list gives 0.
		return ((ViewGroup) home.findViewById(container)).getChildCount() - 1;
	}

	/** The tile of the n-th ad (0, 1, 2) in the first row of a list. */
	static View tile(HomeScreen home, int container, int n) {
		// Index 1 is the first row, right after the leading child.
		View row = ((ViewGroup) home.findViewById(container)).getChildAt(1);
		return row.findViewById(new int[] { R.id.fl_item_one, R.id.fl_item_two, R.id.fl_item_three }[n]);
	}

	static int typeIcon(View tile) {
		ViewGroup label = (ViewGroup) ((ViewGroup) tile).getChildAt(1);
		// The icon is read from the background of the first child of the tile's second child, by
		// its drawable resource id.
		return shadowOf(label.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeListsBannersAndTheAdsOfEachDay() throws Exception {
		signedInUser("9100000001", "Lata", "1");
		HomeScreen home = home();
		int today = R.id.ll_home_today_ads_container;
		assertEquals(1, rows(home, today));
		assertEquals(R.drawable.image_icon, typeIcon(tile(home, today, 0)));
		assertEquals(R.drawable.video_camra, typeIcon(tile(home, today, 1)));
		assertEquals(R.drawable.audio, typeIcon(tile(home, today, 2)));
		assertEquals("3", ((TextView) tile(home, today, 0).findViewById(R.id.tv_item_time_one)).getText().toString());
		assertEquals("150", ((TextView) tile(home, today, 0).findViewById(R.id.tv_item_money_one)).getText().toString());
		assertEquals(View.VISIBLE, tile(home, R.id.ll_home_yesterday_ads_container, 0).getVisibility());
		// With one ad yesterday, the second tile of the row is hidden, not left empty.
		assertEquals(View.GONE, tile(home, R.id.ll_home_yesterday_ads_container, 1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ll_home_verify_mobile_number).getVisibility());

		tile(home, R.id.ll_home_missed_ads_container, 0).performClick();
		// A missed ad only explains itself and opens nothing.
		assertEquals("You have missed the opportunity of earning from this ad.", alertMessage());
		home.onBackPressed();
		assertEquals("Do you want to exit ?", alertMessage());
	}

	@Test
	public void keptAnswersWithoutAdsShowNoAds() throws Exception {
		signedInUser("9100000003", "Hema", "1");
		for (String list : new String[] { "34", "0", "1", "2", "38" }) {
			// Every kept answer is set to "OK" with no ads, and the day is stored as today. So the
			// home screen takes the kept answers and shows empty lists.
			SP.setUserValue(app, list, "{\"results\":\"OK\"}");
		}
		SP.setUserIntValue(app, "Day_Of_month", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// This is checked straight after setup, with no idling, so it shows only what the kept
		// answers produce.
		assertEquals(0, rows(home, R.id.ll_home_day_before_yesterday_ads_container));
		idleUntil(() -> ((ViewGroup) home.findViewById(R.id.ll_home_banner_container)).getChildCount() == 2);
	}

	@Test
	public void aFailingServerLeavesTheKeptAdsAndTheyAreAskedAgain() throws Exception {
		signedInUser("9100000004", "Irfan", "1");
		home();
		// Day 0 never matches today, which forces the lists to be asked again. The kept "38"
		// answer is cleared and method "9" fails, so that request cannot refill it.
		SP.setUserIntValue(app, "Day_Of_month", 0);
		SP.setUserValue(app, "38", null);
		backendFails("9");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The missed ads are asked last, one request after another.
		idleUntil(() -> rows(home, R.id.ll_home_missed_ads_container) > 0);
		// The other lists keep what the first home() stored.
		assertTrue(rows(home, R.id.ll_home_day_before_yesterday_ads_container) > 0);
		// The day stays 0 after the failure, so the next start asks again.
		assertEquals(0, SP.getUserIntValue(app, "Day_Of_month"));
	}

	@Test
	public void aNewUsersHomeShowsTheVerifyBar() throws Exception {
		signedInUser("9100000002", "Gopal", "1");
		// Status "1" marks an unverified number and shows the verify bar.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("status", "1").commit();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_verify_mobile_number).getVisibility());
		home.findViewById(R.id.ll_home_verify_mobile_number).performClick();
		assertEquals("VerificationCodeActivity", startedClass(nextStartedActivity()));
		// Tapping the bar opens verification with no alert left showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
