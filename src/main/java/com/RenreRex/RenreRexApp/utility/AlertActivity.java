/*
 * Shows a one-button AlertDialog from a Context; each call builds a new dialog, so two calls in a
 * row stack two dialogs.
 */
package com.RenreRex.RenreRexApp.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a modal alert with a title, a message and one "Ok" button that only dismisses it.
 * Despite its name it is a plain helper, not an Activity.
 */
public class AlertActivity {

	/**
	 * The message comes before the title in the arguments. The context must be able to show a
	 * window, such as an Activity.
	 */
	public void showAlert(Context context, String message, String title) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
