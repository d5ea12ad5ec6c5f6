/*
 * Drives WelcomeActivity's pager with synthetic touch drags and reads the page from which dot has
 * the hover background. It also checks the pager's scroll offset and the sign-up hand-off.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.RenreRex.RenreRexMobileApp.R;

public class WelcomeTest extends AppTestCase {
	/**
	 * Order matters: index i is the dot for page i, which currentDot returns and the swipe test
	 * compares with the page number.
	 */
	private static final int[] DOTS = { R.id.im_welcome_dot_one, R.id.im_welcome_dot_two, R.id.im_welcome_dot_three,
			R.id.im_welcome_dot_four, R.id.im_welcome_dot_five };

	@Test
	public void swipingMovesThroughThePagesAndTheDotsFollow() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View pager = activity.findViewById(R.id.horizontal_pager);
		assertEquals(0, currentDot(activity));
		for (int page = 1; page < 5; page++) {
			// A drag from 80% to 20% of the width moves the finger left, which goes to the next
			// page.
			swipe(pager, 0.8f, 0.2f);
			assertEquals(page, currentDot(activity));
			// Each page is one full pager width wide, so page 2 of a 1000-pixel pager sits at
			// scrollX 2000.
			assertEquals(page * pager.getWidth(), pager.getScrollX());
		}
		swipe(pager, 0.8f, 0.2f); // past the last page the pager stays
		assertEquals(4, currentDot(activity));
		// A rightward drag goes back one page.
		swipe(pager, 0.2f, 0.8f);
		assertEquals(3, currentDot(activity));
	}

	@Test
	public void letsGoOpensSignUp() throws Exception {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		activity.findViewById(R.id.btn_wecome_letsgo).performClick();
		assertEquals(VerifyNumber.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static void swipe(View pager, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		int steps = 5;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * from, y, 0));
		for (int i = 1; i <= steps; i++) {
			// With width 1000, from 0.8 and to 0.2, the moves land at x = 680, 560, 440, 320 and
			// 200.
			float x = pager.getWidth() * (from + (to - from) * i / steps);
			// Events are 40 ms apart, so the whole drag takes 200 ms and gives the pager a real
			// velocity.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * steps, MotionEvent.ACTION_UP, pager.getWidth() * to, y, 0));
		// Lets the settle scroll and the dot update finish before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The index of the one dot drawn with the hover picture. */
	private static int currentDot(WelcomeActivity activity) {
		// Stays -1 if no dot has the hover picture, so a missing highlight fails the test's
		// comparison.
		int current = -1;
		for (int i = 0; i < DOTS.length; i++) {
			int res = shadowOf(activity.findViewById(DOTS[i]).getBackground()).getCreatedFromResId();
			if (res == R.drawable.wlcome_point_hover) {
				// Fails if a second dot also has the hover picture.
				assertEquals(-1, current);
				current = i;
			} else {
				assertEquals(R.drawable.wlcome_point, res);
			}
		}
		return current;
	}
}
