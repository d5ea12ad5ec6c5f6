/*
 * Checks the HomeScreen side menu. It must open and close on the header button and show values
 * read from stored user data and WebUrl. Every entry must start its expected screen, or a browser
 * or dial intent. The drawer slides, so the main looper is idled for a second before visibility is
 * checked.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;

import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

public class SidebarTest extends AppTestCase {

	@Test
	public void theMenuOpensAndClosesAndShowsTheProfile() throws Exception {
		signedInUser("9300000001", "Deepa", "1");
		SP.setUserValue(app, "REFERAL_NUMBER", "RRX0042");
		SP.setUserValue(app, "EXPECTED_EARNING", "10");
		// MESSAGE_COUNT is a static field. It is set before HomeScreen is built so the menu badge
		// reads 2.
		WebUrl.MESSAGE_COUNT = 2;
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// isShown is false while the drawer is closed, even though the view exists.
		assertFalse(home.findViewById(R.id.tv_sidebar_name).isShown());
		home.findViewById(R.id.iv_header_menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.findViewById(R.id.tv_sidebar_name).isShown());
		assertEquals("Deepa", text(home, R.id.tv_sidebar_name));
		assertEquals("RRX0042", text(home, R.id.tv_sidebar_refeal_no));
		assertEquals("10", text(home, R.id.tv_sidebar_expected_earning_count));
		assertEquals("2", text(home, R.id.tv_message_count));
		home.findViewById(R.id.iv_header_menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(home.findViewById(R.id.tv_sidebar_name).isShown());
	}

	@Test
	public void everyEntryStartsItsScreen() throws Exception {
		signedInUser("9300000002", "Joseph", "1");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Each pair holds a view id and the simple class name its click must start. Each click's
		// intent is taken before the next click, so an entry that started nothing, or two screens,
		// would shift every later check.
		Object[][] entries = { { R.id.ll_ad_gallaxy, "HomeScreen" }, { R.id.ll_sidebar_my_profile, "MyProfile" },
				{ R.id.ll_sidebar_my_account, "EarnProfile" }, { R.id.rl_sidebar_total_earning, "EarnProfile" },
				{ R.id.rl_sidebar_account_balance, "EarnProfile" }, { R.id.rl_sidebar_expected_earning, "EarnProfile" },
				{ R.id.ll_sidebar_earning_boost, "EarningBoost" }, { R.id.ll_sidebar_top_earners, "TopEarnersActivity" },
				{ R.id.ll_sidebar_tip_for_earning, "TipsForEarningActivity" }, { R.id.ll_sidebar_works, "HOwItWorksActivity" },
				{ R.id.ll_sidebar_terms_conditions, "TermsAndConditionActivity" }, { R.id.ll_sidebar_money_transfer, "TransferActivity" },
				{ R.id.ll_sidebar_payment_detail, "EarningDetailActivity" }, { R.id.ll_sidebar_cash_at_home, "GetCashAtHome" },
				{ R.id.ll_sidebar_about, "AboutActivity" }, { R.id.ll_message, "RenreRexTeamActivity" },
				{ R.id.ll_notification, "NotificationActivity" }, { R.id.tv_header_earn_money, "EarnProfile" },
				{ R.id.im_sidebar_edit_pic, "ProfilePicUpdate" } };
		for (Object[] entry : entries) {
			home.findViewById((Integer) entry[0]).performClick();
			assertEquals(entry[1], startedClass(nextStartedActivity()));
		}
		// The remaining entries start no app screen. One opens a web page with ACTION_VIEW and two
		// dial numbers, and both are checked through the intent's data string.
		home.findViewById(R.id.ll_sidebar_avertise_with_us).performClick();
		Intent browser = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.promo-site.example", browser.getDataString());
		home.findViewById(R.id.ll_sidebar_kapil_mobile).performClick();
		assertEquals("tel: 5550000001", nextStartedActivity().getDataString());
		home.findViewById(R.id.ll_sidebar_pankaj_mobile).performClick();
		Intent dial = nextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel: 5550000002", dial.getDataString());
	}
}
