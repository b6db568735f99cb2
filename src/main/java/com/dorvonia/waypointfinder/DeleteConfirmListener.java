/*
 * Carries out a confirmed deletion: collectCheckedNames removes the checked waypoints from the
 * activity and saves what is left, and the deleted names are then put into the activity result.
 */
package com.dorvonia.waypointfinder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteConfirmListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dlg, int i) {
		ArrayList waypointsToDelete = owner.activity.collectCheckedNames();
		Intent intent = new Intent();
		intent.putExtra("viewWaypointAction", "deleteWaypoints");
		intent.putStringArrayListExtra("waypointsToDelete", waypointsToDelete);
		// The activity is not finished here, so the caller gets this result only when the screen
		// closes later.
		owner.activity.setResult(Activity.RESULT_OK, intent);
	}
}
