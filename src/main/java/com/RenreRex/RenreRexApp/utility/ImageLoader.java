/*
 * A call to DisplayImage shows the stub at once, then answers from the shared memory map, else
 * queues a job on a three-thread pool. The job reads the cache file, downloading it first when it
 * is missing. It posts the bitmap back to the main thread, which sets it only if the view still
 * asks for that URL. Memory and disk are both keyed by the caller's file name, not by the URL.
 */
package com.RenreRex.RenreRexApp.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.RenreRex.RenreRexMobileApp.R;

/**
 * Loads a picture by URL off the main thread and shows it in an ImageView. The stub drawable is
 * shown at once and stays when the load fails. Pictures are kept in memory and in the cache
 * folder under the given file name, so a picture is fetched once.
 */
public class ImageLoader {
	/**
	 * The map is static and shared by every instance. Two URLs given the same file name get the
	 * same picture, and entries are never evicted.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * At most three downloads run at once; later requests queue in order.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	// The last URL asked for each view: a late load for a reused list row must not overwrite a newer one.
	private static final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView, final String fileName, int stubResId) {
		// The stub is set before any early return, so an empty URL or a failed load leaves the
		// stub showing.
		imageView.setImageResource(stubResId);
		// The URL is recorded before the empty check. A reused row given an empty URL therefore
		// also cancels the display of any load still pending for it.
		requests.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = memoryCache.get(fileName);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// This runs on a pool thread, so it may block on the network for up to the two
				// 30-second timeouts.
				final Bitmap bitmap = getBitmap(url, fileName);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(fileName, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the latest request for this view is honoured. If a row was rebound
						// from URL A to B, A's finished bitmap is still cached but not shown.
						if (url.equals(requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void DisplayProfile(String url, ImageView imageView, String fileName) {
		DisplayImage(url, imageView, fileName, R.drawable.profile_image);
	}

	private Bitmap getBitmap(String url, String fileName) {
		File file = new File(cacheDir, fileName);
		try {
			// An existing file means no network access. A file that decodes is served from disk on
			// every later call, even after the memory map is lost.
			if (!file.exists()) {
				URLConnection connection = new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				InputStream is = connection.getInputStream();
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				os.close();
				is.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// A file that does not decode is removed, so the next call downloads it again
				// instead of failing forever.
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// Any failure, including a timeout mid-copy, deletes the partly written file so it is
			// not taken for a complete one later.
			file.delete();
			e.printStackTrace();
			return null;
		}
	}
}
