/*
 * Closes the waypoint list screen by finishing its WaypointActivity whenever the attached view is
 * clicked.
 */
package com.dorvonia.waypointfinder;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {
	final WaypointActivity activity;

	CloseClickListener(WaypointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
