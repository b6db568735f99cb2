/*
 * Opens a Yes/No confirmation dialog when the delete button is clicked. Yes runs
 * DeleteConfirmListener and No runs DeleteCancelListener. Each receives this listener, so it can
 * reach the activity through it.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener {
	final WaypointActivity activity;

	DeleteClickListener(WaypointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("Delete waypoints");
		alertDialog.setMessage("Are you sure you want to delete selected waypoints?");
		alertDialog.setPositiveButton("Yes", new DeleteConfirmListener(this));
		alertDialog.setNegativeButton("No", new DeleteCancelListener(this));

		alertDialog.show();
	}

}
