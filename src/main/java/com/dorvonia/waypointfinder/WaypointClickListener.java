/*
 * Handles a tap on a waypoint name: it returns that name to the calling activity with the action
 * "showWaypointDialog" and closes the list screen. The clicked view must be a TextView, since its
 * text is the name sent back.
 */
package com.dorvonia.waypointfinder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class WaypointClickListener implements OnClickListener {
	final WaypointActivity activity;

	WaypointClickListener(WaypointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("waypointName", ((TextView) v).getText());
		intent.putExtra("viewWaypointAction", "showWaypointDialog");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
