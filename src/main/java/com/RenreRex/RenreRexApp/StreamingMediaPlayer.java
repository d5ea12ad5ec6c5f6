/*
 * Streams an audio file from a URL while saving it under a public external-storage folder, or
 * plays a copy that an earlier complete download left there. startStreaming takes the file name
 * from the URL and, on a new thread, either prepares a MediaPlayer from the saved copy or calls
 * downloadAudioIncrement, which writes the stream to a .part file in 16 KB reads. After each read,
 * runnables posted through handler create the player once enough KB are written. They also rebuild
 * the player from the grown file whenever playback nears the end of what it has loaded. The
 * download thread and the handler's thread share totalKbRead, mediaPlayer and
 * downloadingMediaFile, and interrupt stops the loop and pauses playback.
 */
package com.RenreRex.RenreRexApp;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class StreamingMediaPlayer {

	/**
	 * Threshold in KB that totalKbRead must reach before the first player is created; it is
	 * static, so all instances share it, and downloadAudioIncrement overwrites it for each
	 * download.
	 */
	private static int INTIAL_KB_BUFFER = 120;

	private MediaPlayer mediaPlayer;
	/**
	 * Folder for completed downloads and .part files; startStreaming sets it before
	 * downloadAudioIncrement builds file paths from it.
	 */
	File mediaStorageDir;
	private Context context;

	// Total media data downloaded so far, in KB
	private int totalKbRead = 0;

	// Handler for posting buffering checks and UI updates
	private final Handler handler = new Handler();

	// Expected media size and duration
	private long mediaLengthInKb, mediaLengthInSeconds;

	private static final String AUDIO_DIRECTORY_NAME = "RenreRex Audio";

	// Use this file as a buffered version of actual media file
	private File bufferedFile;

	// Use this file to download media contents to
	private File downloadingMediaFile;

	// Set when playback and downloading are interrupted
	private boolean isInterrupted;

	/**
	 * Cleared once a saved copy is found, and nothing sets it back to true, so later
	 * startStreaming calls on the same instance never download.
	 */
	private boolean isDownloadable = true;

	/**
	 * Set true only after a posted start in fireDataPreloadComplete succeeds, and false by
	 * interrupt; read through getButtonEnable.
	 */
	private boolean isButtonEnable;

	/**
	 * Last path segment of the media URL, used as the file name in both the public folder and the
	 * cache folder.
	 */
	private String Filename;

	public StreamingMediaPlayer(Context context) {
		this.context = context;

	}

	/**
	 * Plays the file from local storage if it was already downloaded,
	 * otherwise downloads it while playing.
	 */
	public void startStreaming(final String mediaUrl, long lengthInKb,
			long lengthInSeconds) throws IOException {

		mediaLengthInKb = lengthInKb;
		mediaLengthInSeconds = lengthInSeconds;

		String[] separated = mediaUrl.split("/");
		Filename = separated[separated.length - 1];

		Log.v("Filename",Filename + "");

		mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory("Renrerex"),
				AUDIO_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			// A failed mkdirs is only logged. The background task finds no file in the folder.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(AUDIO_DIRECTORY_NAME,
						"Oops! Failed create " + AUDIO_DIRECTORY_NAME
								+ " directory");
			}
		}

		// The directory scan, file preparation and network download all run off the calling
		// thread, so startStreaming returns before they finish and their errors are logged in the
		// catch below rather than thrown to the caller.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					// list() returns null when the path is not a readable directory, which sends
					// control straight to the download.
					if (mediaStorageDir.list() != null && mediaStorageDir.list().length != 0) {

						String[] fileNames = mediaStorageDir.list();

						for (int i = 0; i < fileNames.length; i++) {

							// Only an exact, case-sensitive name match counts, so a .part file
							// left by an interrupted download is not picked up.
							if (fileNames[i].equals(Filename)) {

								Log.v("Path",
										mediaStorageDir.getAbsolutePath()
												+ File.separator
												+ fileNames[i]);

								mediaPlayer = new MediaPlayer();
								mediaPlayer.setDataSource(mediaStorageDir
										.getAbsolutePath()
										+ File.separator
										+ fileNames[i]);
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								// prepare() blocks until the file is ready; this branch never
								// calls start().
								mediaPlayer.prepare();
								isDownloadable = false;
							}
						}

					}
					if (isDownloadable) {

						downloadAudioIncrement(mediaUrl);
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(getClass().getName(),
							"Unable to initialize the MediaPlayer for fileUrl="
									+ mediaUrl, e);
					return;
				}
			}
		};
		new Thread(r).start();
	}

	/**
	 * Download the url stream to local storage, starting playback once
	 * enough data is buffered
	 */
	public void downloadAudioIncrement(String mediaUrl) throws IOException {

		// Runs on the caller's thread, the background thread when reached through startStreaming;
		// connecting and reading both block.
		URLConnection cn = new URL(mediaUrl).openConnection();
		cn.connect();

		// Sets the start threshold to 20% of the content length in KB using integer division:
		// 5,000,000 bytes gives 5000 * 20 / 100 = 1000 KB. An unknown length of -1 gives 0, so the
		// player is created after the first read.
		INTIAL_KB_BUFFER = cn.getContentLength() / 1000 * 20 / 100;
		Log.v("length of song", INTIAL_KB_BUFFER + "");

		InputStream stream = cn.getInputStream();
		if (stream == null) {
			Log.e(getClass().getName(),
					"Unable to create InputStream for mediaUrl:" + mediaUrl);
		}

		// The download is written aside and gets the name that startStreaming looks for on later
		// calls only when whole.
		downloadingMediaFile = new File(mediaStorageDir, Filename + ".part");

		FileOutputStream out = new FileOutputStream(downloadingMediaFile);

		byte buf[] = new byte[16384];
		int totalBytesRead = 0, incrementalBytesRead = 0;
		do {
			// A read of 0 or -1 is treated as end of stream and ends the loop.
			int numread = stream.read(buf);
			if (numread <= 0)
				break;
			out.write(buf, 0, numread);
			totalBytesRead += numread;
			incrementalBytesRead += numread;
			// Counted in thousands of bytes and truncated: 16384 bytes read so far gives 16.
			totalKbRead = totalBytesRead / 1000;

			// Both calls only post runnables, so the buffer check and player work happen on the
			// handler's thread while this loop keeps reading.
			testMediaBuffer();
			fireDataLoadUpdate();

		} while (validateNotInterrupted());

		stream.close();
		out.close();
		// An interrupted download skips the rename and the final reload, leaving the partial .part
		// file in the folder.
		if (validateNotInterrupted()) {
			File whole = new File(mediaStorageDir, Filename);
			// If the rename fails, downloadingMediaFile keeps pointing at the .part file, so the
			// final reload still reads the complete data but a later startStreaming will not find
			// it.
			if (downloadingMediaFile.renameTo(whole)) {
				downloadingMediaFile = whole;
			}
			fireDataFullyLoaded();
		}

	}

	/**
	 * Pauses the player if interrupted.
	 * 
	 * @return false if playback was interrupted
	 */
	private boolean validateNotInterrupted() {
		// Each call made while interrupted pauses the player again, as a side effect of the check.
		if (isInterrupted) {

			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
			return false;
		} else {
			return true;
		}
	}

	public void testMediaBuffer() {
		Runnable updater = new Runnable() {
			@Override
			public void run() {
				// mediaPlayer stays null until startMediaPlayer or the saved-copy branch of
				// startStreaming assigns it.
				if (mediaPlayer == null) {
					// Only create the MediaPlayer once we have the minimum
					// buffered data
					if (totalKbRead >= INTIAL_KB_BUFFER) {
						try {
							startMediaPlayer();
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(getClass().getName(),
									"Error copying buffered conent.", e);
						}
					}
				} else if (mediaPlayer.getDuration()
						- mediaPlayer.getCurrentPosition() <= 1000) {

					// Rebuild when 1000 ms or less of loaded audio remains: a 30000 ms duration at
					// position 29200 leaves 800, so the player is reloaded from the larger file.
					transferBufferToMediaPlayer();

				}
			}
		};
		handler.post(updater);
	}

	/**
	 * Copies the data written so far into the app's external cache under the same name, then
	 * prepares the player from downloadingMediaFile itself; start() is not called here.
	 */
	private void startMediaPlayer() {
		try {
			bufferedFile = new File(context.getExternalCacheDir(), Filename);
			Log.e("downloadingMediaFile before",
					downloadingMediaFile.length() + "");

			moveFile(downloadingMediaFile, bufferedFile);

			Log.e("bufferedFile", bufferedFile.length() + "");
			Log.e("downloadingMediaFile after adding buffer file",
					downloadingMediaFile.length() + "");

			Log.e("Player", bufferedFile.getAbsolutePath());

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(downloadingMediaFile.getAbsolutePath());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();

		} catch (IOException e) {
			// If moveFile throws, mediaPlayer stays null and the next posted buffer check tries
			// again; a failure in setDataSource or prepare leaves the new, unprepared player
			// assigned.
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the player from downloadingMediaFile so its duration covers everything written so
	 * far, keeping position and play state; runs near the end of loaded audio and once after the
	 * full download.
	 */
	private void transferBufferToMediaPlayer() {

		try {

			// Remember the current state and position before reloading
			boolean wasPlaying = mediaPlayer.isPlaying();
			int curPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();

			Log.v("wasPlaying", wasPlaying + "");
			Log.v("curPosition", curPosition + "");

			bufferedFile = new File(context.getExternalCacheDir(), Filename);
			Log.v("bufferedFile in final===", bufferedFile.length() + "");

			// The old player is released before a new one is prepared on the same file.
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setDataSource(
					downloadingMediaFile.getAbsolutePath()
					);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();

			// A new player starts at position 0, so the saved position is restored only after
			// prepare.
			mediaPlayer.seekTo(curPosition);
			Log.v("downloadingMediaFile", downloadingMediaFile.length() + "");
			Log.v("started", "started");
			if (wasPlaying) { // a player that the user paused, or that has not started, stays so
			mediaPlayer.start();

			AudioActivity.imPlay
					.setBackgroundResource(android.R.drawable.ic_media_pause);
			}
			// Progress bar units are milliseconds, matching the getCurrentPosition values that
			// startPlayProgressUpdater feeds it.
			AudioActivity.progressbar.setMax(mediaPlayer.getDuration());

			startPlayProgressUpdater();

		} catch (Exception e) {
			Log.v("stoped", "stoped");
			e.printStackTrace();
			Log.e(getClass().getName(), "Error updating to newly loaded content.", e);
			
		}

	}

	private void fireDataLoadUpdate() {
		Runnable updater = new Runnable() {
			@Override
			public void run() {
				float loadProgress = ((float) totalKbRead / (float) mediaLengthInKb);
			}
		};
		handler.post(updater);
	}

	/**
	 * Posts the start of playback to the handler's thread; an exception there, such as from a null
	 * player, is printed and leaves isButtonEnable unchanged.
	 */
	public void fireDataPreloadComplete() {
		Runnable updater = new Runnable() {
			@Override
			public void run() {
				try {
					mediaPlayer.start();
					startPlayProgressUpdater();
					isButtonEnable = true;
				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		};
		handler.post(updater);
	}

	/**
	 * Posted after the rename, so the reload reads the final, complete file.
	 */
	private void fireDataFullyLoaded() {
		Runnable updater = new Runnable() {
			@Override
			public void run() {

				// reload the player with the fully downloaded file
				transferBufferToMediaPlayer();
			}
		};
		handler.post(updater);
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean getButtonEnable() {
		return isButtonEnable;
	}

	/**
	 * Repeats every 1000 ms while the player is playing: each run sets the bar to the current
	 * position, sets the completion listener and calls this method again, and the chain stops once
	 * isPlaying() is false.
	 */
	public void startPlayProgressUpdater() {
		float progress = (((float) mediaPlayer.getCurrentPosition() / 1000) / (float) mediaLengthInSeconds);

		if (mediaPlayer.isPlaying()) {
			AudioActivity.progressbar.setVisibility(View.VISIBLE);
			Runnable notification = new Runnable() {
				public void run() {
					try {

						AudioActivity.progressbar.setProgress(mediaPlayer
								.getCurrentPosition());
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										AudioActivity.tvNext
												.setVisibility(View.VISIBLE);
										AudioActivity.tvReplay
												.setVisibility(View.VISIBLE);
										AudioActivity.imPlay
												.setBackgroundResource(android.R.drawable.ic_media_play);

										Log.v("Finish media player", "finished");
									}
								});
						startPlayProgressUpdater();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			handler.postDelayed(notification, 1000);

		}

	}

	/**
	 * The download loop sees the flag after its current read, stops and skips the rename, while
	 * the direct check pauses playback at once.
	 */
	public void interrupt() {
		isButtonEnable = false;
		isInterrupted = true;
		validateNotInterrupted();
	}

	/**
	 * Copy the file in oldLocation to newLocation.
	 */
	public void moveFile(File oldLocation, File newLocation)
			throws IOException {

		// A missing source fails before either stream is opened, so no empty target file is
		// created.
		if (!oldLocation.exists()) {
			throw new IOException("Old location does not exist when transferring "
				+ oldLocation.getPath()
				+ " to "
				+ newLocation.getPath());
		}

		BufferedInputStream reader = new BufferedInputStream(
				new FileInputStream(oldLocation));
		// append is false, so an existing target is overwritten; the source file is left in place,
		// making this a copy.
		BufferedOutputStream writer = new BufferedOutputStream(
				new FileOutputStream(newLocation, false));
		try {
			byte[] buff = new byte[8192];
			int numChars;
			while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
				writer.write(buff, 0, numChars);
			}
		} catch (IOException ioe) {
			// The rethrown IOException carries only the two paths, not the original exception.
			throw new IOException("IOException when transferring "
					+ oldLocation.getPath() + " to " + newLocation.getPath());
		} finally {
			if (reader != null) {
				try {
					// Closing the writer flushes its buffered bytes to the target file.
					writer.close();
					reader.close();
				} catch (IOException ioe) {
					Log.e(getClass().getName(), "Error closing files when transferring "
						+ oldLocation.getPath() + " to " + newLocation.getPath());
				}
			}
		}
	}
}
