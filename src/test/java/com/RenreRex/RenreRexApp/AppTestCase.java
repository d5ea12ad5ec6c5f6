/*
 * Base for the app's Robolectric tests. It starts the test backend before each test, and clears
 * any forced failure afterwards. Helpers either drive the app's screens or call the backend
 * directly, in the same form as the app's own requests; newUser, earn and post use the latter to
 * set up data. Waiting is done by idleUntil, which advances the main looper and lets real
 * background threads run. The helpers that wait (nextStartedActivity, alertMessage) all build on
 * it.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.SP;

import backend.Backend;

/** The app as Robolectric hosts it, against the backend stand-in. */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {
	/**
	 * Robolectric, but with org.apache.http from httpclient, as the app has it: android-all's own
	 * few old classes of that package would otherwise take the place of httpclient's.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The package is excluded from Robolectric's instrumenting class loader, so
			// httpclient's classes load as they are.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/**
	 * Set in startBackend before each test; the preference helpers and SP calls all read and write
	 * through it.
	 */
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void backendWorks() {
		// This runs after every test, so a failure set with backendFails never leaks into the next
		// one. Tests also call it to restore normal answers partway through.
		System.clearProperty("backend.fail");
	}

	/** The backend stand-in answers this api.php method with a server error page. */
	protected static void backendFails(String method) {
		System.setProperty("backend.fail", method);
	}

	/** Runs the main looper, and lets background work go on, until the condition holds. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is real time, 15 seconds. Each pass advances virtual time by 100 ms and
		// then sleeps 20 ms so worker threads can progress. A three-second wait inside the app
		// therefore needs about 30 passes.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity that the app starts. */
	protected Intent nextStartedActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity() removes the intent it returns, so the value is caught inside
		// the condition rather than read a second time.
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected void signIn(String userId) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", userId).commit();
	}

	/** Asks the backend stand-in directly, as the app does: method, then names and values. */
	protected static JSONObject post(String method, String... namesAndValues) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		// Arguments are read in name/value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return new JSONObject(CustomHttpClient.executeHttpPost("https://www.app-backend.example/api.php", params));
	}

	/** The SMS that the backend stand-in sent to a number. */
	protected static JSONArray outbox(String mobile) {
		try {
			return new JSONObject(CustomHttpClient.executeHttpPost("https://www.app-backend.example/outbox",
					new ArrayList<NameValuePair>(java.util.List.of(new BasicNameValuePair("mobile_no", mobile))))).getJSONArray("sms");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String lastSms(String mobile) throws Exception {
		// The outbox is fetched twice, once for the size and once for the entry. The result is the
		// last SMS sent to that number.
		return outbox(mobile).getString(outbox(mobile).length() - 1);
	}

	/** A user made through the backend stand-in's sign-up: returns {user id, password}. */
	protected static String[] newUser(String mobile, String name, String city) throws Exception {
		String id = post("1", "mobile_no", mobile).getString("user_id");
		// All non-digits are stripped, so the code is every digit in the message, joined together.
		String code = lastSms(mobile).replaceAll("\\D", "");
		String password = post("2", "mobile_no", mobile, "ver_id", code).getString("password");
		// The profile is completed with fixed answers. Only the mobile number, name and city vary
		// between users.
		post("3", "user_id", id, "name", name, "gender", "1", "dob", "5/3/2001", "city", city, "locality", "1",
				"occupation", "1", "vehicle", "2");
		return new String[] { id, password };
	}

	/** Signs in a new user whose profile is set up, as the app keeps it after sign-in. */
	protected String[] signedInUser(String mobile, String name, String city) throws Exception {
		String[] user = newUser(mobile, name, city);
		signIn(user[0]);
		// Status "0" is what hides the home screen's verify bar; HomeTest sets "1" to show it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("status", "0").putString("mobile", mobile).commit();
		SP.setUserValue(app, "NAME", name);
		SP.setUserValue(app, "ACCOUNT_BALANCE", "0");
		SP.setUserValue(app, "TOTAL_AMOUNT", "0");
		SP.setUserValue(app, "CITY_ID", city);
		SP.setUserValue(app, "PROFILE_PIC", "");
		return user;
	}

	/** The device receives an SMS: the broadcast that Android sends with its PDU. */
	protected void deliverSms(String from, String body) {
		android.telephony.SmsMessage.SubmitPdu submit = android.telephony.SmsMessage.getSubmitPdu(null, from, body, false);
		byte[] pdu = new byte[submit.encodedMessage.length + 1]; // no service centre address
		// The encoded message is shifted one byte right, so the leading byte stays 0.
		System.arraycopy(submit.encodedMessage, 0, pdu, 1, submit.encodedMessage.length);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		// Idling delivers the broadcast to its receivers before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user rates an ad with the right answers, through the backend stand-in. */
	protected static void earn(String userId, String adId) throws Exception {
		JSONArray questions = post("10", "ad_id", adId).getJSONObject("data").getJSONArray("question");
		String options = "";
		for (int i = 0; i < questions.length(); i++) {
			// Answers are joined with a trailing comma, for example "2,5," for two questions.
			options += questions.getJSONObject(i).getString("right_ans") + ",";
		}
		// The credit must be accepted, or the test fails here rather than later.
		assertEquals("OK", post("11", "user_id", userId, "ad_id", adId, "option", options).getString("data"));
	}

	/** The text of a view in each row that a list shows. */
	protected static String column(ListView list, int id) {
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse. The result ends in ";", for example
			// "A;B;".
			rows += ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText() + ";";
		}
		return rows;
	}

	/** Picks a row of the searchable list dialog on top (a search field above a list). */
	protected static void pick(int row) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Child 0 of the dialog's view is the search field, and child 1 is the list.
		shadowOf((ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).performItemClick(row);
	}

	/** The message of the alert on top, once one shows (a progress dialog is no alert). */
	protected static String alertMessage() throws InterruptedException {
		// A ProgressDialog is an AlertDialog too, so it is excluded; otherwise a loading spinner
		// would be read as the answer.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String startedClass(Intent intent) {
		// Everything up to the last dot is dropped, so "a.b.HomeScreen" becomes "HomeScreen".
		return intent.getComponent().getClassName().replaceFirst(".*\\.", "");
	}
}
