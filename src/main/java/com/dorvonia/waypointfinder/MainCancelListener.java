/*
 * Cancel-style dialog button handler: it dismisses the dialog and leaves MainActivity's state
 * untouched.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MainCancelListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
