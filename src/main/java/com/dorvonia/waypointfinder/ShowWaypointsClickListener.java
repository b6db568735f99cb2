/*
 * Click handler that asks MainActivity to redraw every saved waypoint on the map, then confirms
 * this with a short toast.
 */
package com.dorvonia.waypointfinder;

import android.view.View;
import android.widget.Toast;

class ShowWaypointsClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShowWaypointsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * redraw all saved waypoints.
	 */
	@Override
	public void onClick(View v) {

		activity.redrawWaypoints();

		Toast.makeText(activity, "Showing all saved waypoints.", Toast.LENGTH_SHORT).show();

	}

}
