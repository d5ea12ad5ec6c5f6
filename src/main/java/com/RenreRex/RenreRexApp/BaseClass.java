/*
 * Base Activity for the screens that have the sidebar. A subclass calls initImage() once its
 * sidebar is attached, so the pen opens the picture editor, and it may override SetValues().
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;

/**
 * The Activity shared by the screens that carry the sidebar. initImage() makes the sidebar's
 * edit pen open ProfilePicUpdate; SetValues() is the hook that redraws a screen's profile values.
 */
public class BaseClass extends Activity {

	public void initImage() {
		// The pen of the sidebar built last, the one that slidemenu() just attached.
		MenuSlider.imEditPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseClass.this, ProfilePicUpdate.class));
			}
		});
	}

	/**
	 * Empty by default, so a subclass that does not override it redraws nothing.
	 */
	public void SetValues() {
	}
}
