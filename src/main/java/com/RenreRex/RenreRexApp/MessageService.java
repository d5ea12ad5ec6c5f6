/*
 * A background Service that polls two lists on one scheduler thread and adds the number of unseen
 * entries to static counters in WebUrl. onStartCommand creates the scheduler only once. The
 * scheduler repeats look with a one-minute delay between runs, and every start also queues an
 * immediate run. onDestroy stops the scheduler. Entries are remembered by their full JSON text in
 * memory, so each is counted once per service instance.
 */
package com.RenreRex.RenreRexApp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.RenreRex.RenreRexApp.utility.CustomHttpClient;
import com.RenreRex.RenreRexApp.utility.WebUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the sidebar's message and notification counters. While a user is signed in it asks the
 * backend for the team messages (method 23) and the notifications (method 22) now and then, off
 * the main thread, and adds to the counters those that it has not seen before. Each start asks
 * at once.
 */
public class MessageService extends Service {
	private static final long INTERVAL_MINUTES = 1;
	/**
	 * These sets start empty, so the first successful poll counts the whole returned page, and a
	 * recreated service counts it all again.
	 */
	private final Set<String> seenMessages = new HashSet<String>();
	private final Set<String> seenNotifications = new HashSet<String>();
	private ScheduledExecutorService executor;

	private final Runnable look = new Runnable() {
		@Override
		public void run() {
			// The user id is read on every run, so a sign-in or sign-out takes effect at the next
			// poll without restarting the service.
			String userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "");
			if (userId.equalsIgnoreCase("")) {
				return;
			}
			// Both counters are static fields read elsewhere; this code only adds to them.
			WebUrl.MESSAGE_COUNT += countNew("https://www.adverto.example/api.php", WebUrl.RENREREX_TEXT, userId, seenMessages);
			WebUrl.NOTIFICATION_COUNTS += countNew("https://www.appserver.example/api.php", WebUrl.NOTIFICATION, userId, seenNotifications);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (executor == null) {
			// With a single thread, runs never overlap, so the two HashSets are only touched by
			// one thread at a time.
			executor = Executors.newSingleThreadScheduledExecutor();
			// The fixed delay counts from the end of one run, so a slow request pushes the next
			// run back instead of letting runs pile up.
			executor.scheduleWithFixedDelay(look, INTERVAL_MINUTES, INTERVAL_MINUTES, TimeUnit.MINUTES);
		}
		executor.execute(look);
		// START_STICKY asks Android to recreate the service after killing it; the new instance
		// starts with empty seen sets.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (executor != null) {
			// shutdownNow also interrupts a run in progress and drops any queued runs.
			executor.shutdownNow();
		}
		super.onDestroy();
	}

	/** Asks for the first page of a list and tells how many of its entries are new. */
	private int countNew(String url, String method, String userId, Set<String> seen) {
		ArrayList<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
		urlParameter.add(new BasicNameValuePair("method", method));
		urlParameter.add(new BasicNameValuePair("user_id", userId));
		urlParameter.add(new BasicNameValuePair("start", "0"));
		// Only entries inside these page bounds are ever counted.
		urlParameter.add(new BasicNameValuePair("end", "100"));
		String response = CustomHttpClient.executeHttpPost(url, urlParameter);
		int count = 0;
		try {
			// A null or non-JSON response, or a missing "not" array, throws and is caught; entries
			// counted before the throw stay counted.
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optString("results").equalsIgnoreCase("OK")) {
				JSONArray jsonArray = jsonObject.getJSONArray("not");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Set.add returns false for an entry already present, so only the first
					// sighting of each exact JSON text counts; an entry whose fields change counts
					// again.
					if (seen.add(jsonArray.getJSONObject(i).toString())) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
