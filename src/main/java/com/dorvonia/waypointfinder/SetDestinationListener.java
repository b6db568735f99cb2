package com.dorvonia.waypointfinder;

import android.content.DialogInterface;
import android.location.Location;
import android.widget.Toast;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Makes the tapped item the destination, but only once a current location exists.
 */
class SetDestinationListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final OverlayItem item;
	private final Waypoint waypoint;

	SetDestinationListener(final MainActivity activity, final OverlayItem item, final Waypoint waypoint) {
		this.activity = activity;
		this.item = item;
		this.waypoint = waypoint;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Without a fix nothing changes; the user is asked to retry.
		if (activity.lastLocation != null) {

			// clear old destination if there was one.
			if (!activity.selectedWaypoint.equals("")) {

				// reset the old destination to the saved marker.
				TitleOverlay previousOverlay = activity.findOverlay(activity.selectedWaypoint);
				// previousOverlay is not null-checked. HideLocationListener clears selectedWaypoint when
				// it removes the destination overlay, which keeps this lookup from returning null.
				previousOverlay.getItem(0).setMarker(
						activity.getResources().getDrawable(R.drawable.saved_marker));

			}

			// set destination
			Location location = new Location("GPS");
			location.setLatitude(this.item.getPoint().getLatitude());
			location.setLongitude(this.item.getPoint().getLongitude());
			// The item's coordinates are copied into a new Location on the waypoint.
			waypoint.setLocation(location);

			// set destination marker.
			this.item.setMarker(activity.getResources().getDrawable(R.drawable.destination_marker));

			// update markers.
			activity.mapView.invalidate();

			// set new waypoint to show direction calc.
			activity.selectedWaypoint = this.item.getTitle();

		} else {

			Toast.makeText(activity, "Waiting on current location. Try again...", Toast.LENGTH_SHORT).show();

		}

	}

}
