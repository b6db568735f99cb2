package com.dorvonia.waypointfinder;

import android.content.DialogInterface;
import android.widget.Toast;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Clears the destination. An empty selectedWaypoint is the no-destination value that
 * SetDestinationListener checks. The overlay stays on the map.
 */
class StopDirectionListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final OverlayItem item;

	StopDirectionListener(final MainActivity activity, final OverlayItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// set selectedWaypoint to empty, so theres no current selected.
		activity.destBearing = 0;
		activity.selectedWaypoint = "";

		// clear direction ui
		activity.distanceView.setText("");

		// reset to the saved marker.
		item.setMarker(activity.getResources().getDrawable(R.drawable.saved_marker));

		// update icon
		activity.mapView.invalidate();

		Toast.makeText(activity, "Direction calculation STOPPED.", Toast.LENGTH_SHORT).show();

	}

}
