/*
 * Covers the start-up path: the Application's stored installation id, and Splash's choice of next
 * screen by sign-in state.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.preference.PreferenceManager;

public class StartTest extends AppTestCase {

	@Test
	public void applicationKeepsTheInstallationId() {
		String id = PreferenceManager.getDefaultSharedPreferences(app).getString("parse_object_id", "");
		assertFalse(id.isEmpty());
		// Runs the Application's onCreate again on the same preferences. This shows the id is
		// reused, not regenerated.
		app.onCreate(); // a second start on the same device keeps the id
		assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("parse_object_id", ""));
	}

	@Test
	public void freshInstallStartsTheServiceAndTheWelcomeTour() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// Services are queued apart from activities, so both hand-offs from one Splash start can
		// be checked.
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void signedInUserGoesHome() throws Exception {
		signIn("1");
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(HomeScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
		// Null means the signed-in path queued no service at all.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
