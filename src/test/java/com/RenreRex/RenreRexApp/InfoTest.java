/*
 * Covers the screens that show server lists and text: top earners, team messages, notifications,
 * information pages and help. It also covers the background service that counts new messages and
 * notifications. Data is made directly through the test backend with newUser, earn and post before
 * a screen is built. WebUrl's static counters are shared between the service and the screens, so
 * the tests set them first and then watch them change.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

public class InfoTest extends AppTestCase {

	private static ListView loaded(Activity activity, int id) throws InterruptedException {
		ListView list = activity.findViewById(id);
		// The adapter is set only once the server's list arrives, so its presence means loaded.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void topEarnersOfTheCityByTotal() throws Exception {
		String[] low = newUser("9600000001", "Kiran", "3");
		String[] high = newUser("9600000002", "Lakshmi", "3");
		// One user earns from one ad and the other from three, giving totals of 100 and 500. The
		// signed-in user has earned nothing.
		earn(low[0], "4");
		for (String ad : new String[] { "1", "2", "3" }) {
			earn(high[0], ad);
		}
		signedInUser("9600000003", "Manoj", "3");
		ListView list = loaded(Robolectric.buildActivity(TopEarnersActivity.class).setup().get(), R.id.listView_topearners);
		assertEquals("Lakshmi;Kiran;Manoj;", column(list, R.id.tv_top_earners_name));
		assertEquals("500;100;0;", column(list, R.id.tv_top_earners_price));
		// Levels follow the order of the totals shown above.
		assertEquals("Level 6;Level 2;Level 1;", column(list, R.id.tv_top_earners_level));
	}

	@Test
	public void teamMessagesOpenTheirDetail() throws Exception {
		signedInUser("9600000004", "Nandini", "1");
		// The count is set to 5 first, so the later check proves that opening the screen resets
		// it.
		WebUrl.MESSAGE_COUNT = 5;
		RenreRexTeamActivity team = Robolectric.buildActivity(RenreRexTeamActivity.class).setup().get();
		ListView list = loaded(team, R.id.listView_renrerex_team);
		assertEquals(0, WebUrl.MESSAGE_COUNT);
		assertTrue(column(list, R.id.tv_renrerex_team).endsWith("Ravi;Asha;"));
		// The newest message is the last row.
		int asha = list.getAdapter().getCount() - 1;
		shadowOf(list).performItemClick(asha);
		Intent detail = nextStartedActivity();
		assertEquals("http://www.adverto.example/img/asha.png", detail.getStringExtra("PROFILE_IMAGE"));
		Activity screen = Robolectric.buildActivity(RenrerexTeamDetailActivity.class, detail).setup().get();
		assertEquals("Asha", text(screen, R.id.tv_renrerex_team_detail));
		assertEquals("2026-12-01 10:00:00", text(screen, R.id.tv_renrerex_date_detail));
		assertEquals("Welcome to RenreRex! Watch ads, rate them and earn.", text(screen, R.id.tv_renrerex_text_detail));
	}

	@Test
	public void notificationsListTheUsersEventsNewestFirst() throws Exception {
		String[] user = signedInUser("9600000005", "Om", "1");
		String[] friend = newUser("9600000006", "Pooja", "1");
		earn(user[0], "1");
		// The user sends 100 to the friend's referral number, read from the friend's method "12"
		// answer, which adds a second notification.
		post("29", "user_id", user[0], "referal_no", post("12", "user_id", friend[0]).getString("referal_no"), "amount", "100", "password", user[1]);
		WebUrl.NOTIFICATION_COUNTS = 3;
		ListView list = loaded(Robolectric.buildActivity(NotificationActivity.class).setup().get(), R.id.notification_listView);
		// The friend is shown as "RRX" and the id padded to four digits, so id 7 reads "RRX0007".
		// The transfer comes first because it is the newer event.
		assertEquals("You sent Rs 100 to RRX" + String.format("%04d", Integer.parseInt(friend[0])) + ".;You earned Rs 150 for rating Sunrise Tea.;",
				column(list, R.id.tv_notification));
		assertEquals(0, WebUrl.NOTIFICATION_COUNTS);
	}

	@Test
	public void informationScreensShowTheirText() throws Exception {
		signedInUser("9600000007", "Queenie", "1");
		Activity boost = Robolectric.buildActivity(EarningBoost.class).setup().get();
		assertEquals("Earning boost", text(boost, R.id.tv_earning_boost));
		assertTrue(text(boost, R.id.tv_earning_boost_details).length() > 0);
		for (Class<? extends Activity> screen : java.util.List.of(TipsForEarningActivity.class, HOwItWorksActivity.class, TermsAndConditionActivity.class)) {
			ViewGroup rows = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.ly_faq_parent);
			assertTrue(screen.getSimpleName(), rows.getChildCount() > 0);
			assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_faq_answer)).getText().length() > 0);
		}
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView page = about.findViewById(R.id.wv_about);
		// The About page is loaded as HTML data, not from an address.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("co-founded"));
		about.findViewById(R.id.tv_about_faq).performClick();
		ViewGroup faq = Robolectric.buildActivity(FaqActivity.class, nextStartedActivity()).setup().get().findViewById(R.id.ly_faq_parent);
		assertTrue(((TextView) faq.getChildAt(0).findViewById(R.id.tv_faq_question)).getText().toString().startsWith("Q1."));
	}

	@Test
	public void helpSendsTheMessage() throws Exception {
		signedInUser("9600000008", "Ramesh", "1");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.tv_about_help).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStartedActivity()).setup().get();
		help.findViewById(R.id.btn_help_submit).performClick();
		assertEquals("Message is Required..", alertMessage());
		type(help, R.id.et_help_message, "My balance did not grow.");
		help.findViewById(R.id.btn_help_submit).performClick();
		assertEquals("Your message has been sent.", alertMessage());
		assertEquals("", text(help, R.id.et_help_message));
	}

	@Test
	public void theServiceCountsNewMessagesAndNotifications() throws Exception {
		String[] user = signedInUser("9600000009", "Sita", "1");
		earn(user[0], "1");
		WebUrl.MESSAGE_COUNT = 0;
		WebUrl.NOTIFICATION_COUNTS = 0;
		// The current number of team messages is read first, so the check does not depend on
		// messages made by other tests.
		int messages = post("23", "user_id", user[0], "start", "0", "end", "100").getJSONArray("not").length();
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		// One credited ad gives exactly one notification.
		idleUntil(() -> WebUrl.MESSAGE_COUNT == messages && WebUrl.NOTIFICATION_COUNTS == 1);

		ArrayList<NameValuePair> message = new ArrayList<NameValuePair>();
		message.add(new BasicNameValuePair("name", "Ravi"));
		message.add(new BasicNameValuePair("profile", "ravi.png"));
		message.add(new BasicNameValuePair("message", "Double money on Sunday!"));
		// A new team message is posted, and a second ad is credited, before the service looks
		// again.
		CustomHttpClient.executeHttpPost("http://www.adverto.example/team.php", message);
		earn(user[0], "4");
		service.startCommand(0, 2); // the next look
		idleUntil(() -> WebUrl.MESSAGE_COUNT == messages + 1 && WebUrl.NOTIFICATION_COUNTS == 2);
		Activity screen = Robolectric.buildActivity(EarningBoost.class).setup().get();
		// Screens show the service's counts from the shared counters.
		assertEquals(String.valueOf(messages + 1), text(screen, R.id.tv_message_count));
		assertEquals("2", text(screen, R.id.tv_notification_count));

		Robolectric.buildActivity(NotificationActivity.class).setup();
		// Opening the notifications list resets the counter.
		idleUntil(() -> WebUrl.NOTIFICATION_COUNTS == 0);
		service.startCommand(0, 3); // nothing new since the last look
		// There is no change to wait for, so a short real sleep gives the service time to act. The
		// count must still be 0.
		Thread.sleep(500);
		assertEquals(0, WebUrl.NOTIFICATION_COUNTS);
		// Destroying the service stops further looks from affecting later tests.
		service.destroy();
	}
}
