/*
 * A FrameLayout that stacks a menu container under a content container and slides the content
 * right to reveal the menu. Callers attach it to an activity, inflate a menu with setMenu, and set
 * the offset, shadow and fade. toggle() then animates the content's translation and the menu's
 * alpha. open is the single state that touch handling and the end of the animation both read, and
 * dispatchDraw paints a shadow at the content's moving left edge.
 */
package com.RenreRex.RenreRexApp.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left drawer behind an activity's content. attachToActivity moves the content above the
 * drawer, setMenu puts a layout behind it, and toggle() (or a horizontal fling, in full-screen
 * touch mode) slides the content aside to show the drawer or back to hide it. The content keeps
 * a strip of behindOffset pixels in view while the drawer is open.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/**
	 * Added first, so it is drawn under above; it is invisible whenever the menu is closed and
	 * settled.
	 */
	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint shadowPaint = new Paint();
	private final GestureDetector gestureDetector;
	private int touchModeAbove;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	/**
	 * Flips at the start of each toggle, before the animation finishes.
	 */
	private boolean open;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Black at alpha 96 of 255, so the shadow darkens the menu without hiding it.
		shadowPaint.setColor(Color.argb(96, 0, 0, 0));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Toggles only on mostly horizontal flings in the direction that changes the
				// state: a rightward fling opens a closed menu and a leftward fling closes an open
				// one.
				if (Math.abs(velocityX) > Math.abs(velocityY) && (velocityX > 0) != open) {
					toggle();
					return true;
				}
				return false;
			}
		});
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		// Only the left drawer is used.
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Moves the activity's content above the drawer and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Children are moved one at a time from index 0, which keeps their order. This must run
		// after the activity's setContentView, since it moves whatever content is there at that
		// moment.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/** Opens the drawer when it is closed and closes it when it is open. */
	public void toggle() {
		open = !open;
		// With a width of 1080 and an offset of 200, opening moves the content 880 px right and
		// leaves 200 px of it on screen.
		float target = open ? getWidth() - behindOffset : 0;
		if (open) {
			behind.setVisibility(View.VISIBLE);
			// Opening starts the menu at 1 − fadeDegree alpha and fades it to full; for example, a
			// fade degree of 0.35 runs from 0.65 to 1.
			behind.setAlpha(1 - fadeDegree);
		}
		behind.animate().alpha(open ? 1 : 1 - fadeDegree);
		above.animate().translationX(target).withEndAction(new Runnable() {
			@Override
			public void run() {
				// open is read when the animation ends, so a menu reopened in the meantime stays
				// visible.
				if (!open) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While open, a touch on the visible strip of content closes the drawer.
		if (open && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
			toggle();
			return true;
		}
		// Flings are watched only in full-screen mode. Feeding the detector never intercepts the
		// event, so children still receive every event.
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			gestureDetector.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float left = above.getTranslationX();
		if (left > 0) {
			// Drawn after the children, so the shadow lies over the menu just left of the
			// content's edge; nothing is drawn while the menu is closed.
			canvas.drawRect(left - shadowWidth, 0, left, getHeight(), shadowPaint);
		}
	}
}
