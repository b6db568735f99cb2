/*
 * Handles the No button of the delete-waypoints dialog by dismissing the dialog, so the checked
 * waypoints stay untouched.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteCancelListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dlg, int i) {
		dlg.dismiss();
	}
}
