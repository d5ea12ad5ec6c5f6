/*
 * A ViewGroup that pages sideways by scrolling itself rather than moving its children. onMeasure
 * and onLayout give each child the pager's full size and place child i at i widths.
 * onInterceptTouchEvent takes the gesture from the children once it becomes a horizontal drag.
 * onTouchEvent then follows the finger and picks a screen on release, and snapToScreen animates
 * the scroll there. currentScreen is the only state kept between gestures; the drag fields last
 * for one gesture.
 */
package com.RenreRex.RenreRexApp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at a time. A drag or
 * fling moves to the previous or next screen; once it settles the listener hears the new index.
 * The first screen is 0.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * Measured in pixels per second, because velocity is computed over 1000 ms; a faster release
	 * flips a page even after a short drag.
	 */
	private static final int SNAP_VELOCITY = 600;
	private OnScreenSwitchListener onScreenSwitchListener;
	/**
	 * Changes only when a snap animation ends, so during the 250 ms animation it still holds the
	 * old index.
	 */
	private int currentScreen;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private boolean dragging;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is scaled to the device's density, so a tap with a little jitter still goes to
		// the child.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at exactly the pager's size, whatever its own layout params ask
		// for.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Example: with a width of 1080, the third child (i = 2) spans 2160 to 3240 in scroll
			// coordinates.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Applying the scroll again after layout keeps the current screen in view if the width
		// changes.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down position is recorded here because onTouchEvent never receives this down
			// event once the gesture is intercepted.
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once dragging is set it stays true until the next down, so a drag that drifts back
			// inside the slop is not handed back to the child.
			dragging = dragging || Math.abs(ev.getX() - downX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int maxScroll = (getChildCount() - 1) * getWidth();
			// The scroll moves opposite to the finger: moving the finger 50 px left raises scrollX
			// by 50. The clamp keeps the scroll between 0 and (children − 1) × width, for example
			// 0 to 2160 for three screens 1080 px wide.
			scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - ev.getX())), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			// The tracker is recycled after each gesture, and a new one is obtained on the next
			// event.
			velocityTracker = null;
			dragging = false;
			int screen = currentScreen;
			float moved = downX - ev.getX();
			// Velocity and the backward case are tested first. Example with a width of 1080: a
			// third is 360. A slow release after dragging from x 800 to 300 (moved 500) goes
			// forward. A release at 700 px/s to the right goes back whatever the distance.
			if (velocity > SNAP_VELOCITY || moved < -getWidth() / 3) {
				screen--;
			} else if (velocity < -SNAP_VELOCITY || moved > getWidth() / 3) {
				screen++;
			}
			// The clamp makes a back fling on screen 0, or a forward fling on the last screen,
			// snap back to where it was.
			snapToScreen(Math.max(0, Math.min(getChildCount() - 1, screen)));
			break;
		}
		return true;
	}

	private void snapToScreen(final int screen) {
		// The animation drives the scrollX property through setScrollX, from the current position
		// to screen × width.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), screen * getWidth());
		animator.setDuration(250);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener is told only when the index actually changes, not when a short drag
				// springs back.
				boolean switched = screen != currentScreen;
				currentScreen = screen;
				if (switched && onScreenSwitchListener != null) {
					onScreenSwitchListener.onScreenSwitched(screen);
				}
			}
		});
		animator.start();
	}
}
