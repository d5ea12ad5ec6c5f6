/*
 * Fixes the stub drawable once per loader and derives the cache file name from the URL. Callers
 * then pass only the URL and the view.
 */
package com.RenreRex.imageloader;

import android.content.Context;
import android.widget.ImageView;

/** The app's image loader with the stub picture given once, to its constructor. */
public class ImageLoader extends com.RenreRex.RenreRexApp.utility.ImageLoader {
	private final int stubResId;

	public ImageLoader(Context context, int stubResId) {
		super(context);
		this.stubResId = stubResId;
	}

	/**
	 * The name is "url" plus the URL's hash, so a null URL maps to "url0", and a negative hash
	 * gives a name such as "url-42". Two URLs with equal hashes would share one cache file and one
	 * memory entry.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// No file name is given, so the cache file is named after the whole URL.
		DisplayImage(url, imageView, "url" + (url == null ? 0 : url.hashCode()), stubResId);
	}
}
