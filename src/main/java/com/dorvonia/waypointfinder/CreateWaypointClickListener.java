package com.dorvonia.waypointfinder;

import android.view.View;
import android.widget.Toast;

class CreateWaypointClickListener implements View.OnClickListener {

	final MainActivity activity;

	CreateWaypointClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * add a new waypoint at current location, when clicked.
	 */
	@Override
	public void onClick(View v) {

		// Needs a location fix; otherwise nothing is created.
		if (activity.lastLocation != null) {

			// new waypoint with a blank name
			Waypoint waypoint = activity.waypointStore.createWaypoint(null, activity.lastLocation, activity.mapView
					.getOverlays().size());
			// The current overlay count was passed to createWaypoint. The waypoint is drawn,
			// saved, then put in the map under its name.
			activity.addWaypointOverlay(waypoint);

			// redraw map with new waypoint
			activity.mapView.invalidate();

			// save waypoints
			activity.waypointStore.saveWaypoint(waypoint);

			// add to map
			activity.waypoints.put(waypoint.getName(), waypoint);

			Toast.makeText(activity, "New Waypoint Created.", Toast.LENGTH_SHORT).show();

		} else {

			Toast.makeText(activity, "Location not available.", Toast.LENGTH_SHORT).show();

		}

	}

}
