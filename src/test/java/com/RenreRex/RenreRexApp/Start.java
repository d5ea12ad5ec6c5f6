/*
 * Resolves the launcher from the package manager's launch intent, builds it with setup(), then
 * builds the activity it started from the recorded intent. The main looper is drained before the
 * decor view is walked and drawn, so the printout and the picture show the settled screen.
 */
package com.RenreRex.RenreRexApp;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start, run by the README's start command (not a test): the manifest's Application
 * and launcher activity under Robolectric, then the screen that it hands on to, whose visible
 * texts are printed and whose screenshot is written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Launching " + launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume. The launcher is expected to
		// start another activity by then, since the hand-off is read right after.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Intent next = nextStartedActivity();
		System.out.println("Handed on to " + next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Drains posted work such as layout first. Otherwise the decor view can still measure 0 by
		// 0, and createBitmap throws for a zero width or height.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels come only because of the NATIVE graphics mode on the class.
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// isShown needs every ancestor visible too. A false getGlobalVisibleRect drops texts
		// clipped entirely off screen, such as pager pages that are not showing.
		if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Depth-first, so texts print in child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
