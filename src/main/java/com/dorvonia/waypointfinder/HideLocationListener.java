package com.dorvonia.waypointfinder;

import android.content.DialogInterface;
import android.widget.Toast;

import org.osmdroid.views.overlay.OverlayItem;

class HideLocationListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final OverlayItem item;

	HideLocationListener(final MainActivity activity, final OverlayItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Overlays are looked up by title, so the item's title is the key.
		TitleOverlay overlay = activity.findOverlay(this.item.getTitle());

		if (overlay != null) {

			activity.mapView.getOverlays().remove(overlay);

			activity.mapView.invalidate();

			// if it was going to be our destination
			// cancel.
			if (item.getTitle().equals(activity.selectedWaypoint)) {

				// set selectedWaypoint to empty, so theres no current selected.
				activity.destBearing = 0;
				activity.selectedWaypoint = "";

				// clear direction ui
				activity.distanceView.setText("");

			}

		}

		// Shown even when no overlay matched.
		Toast.makeText(activity, "Hiding current Location.", Toast.LENGTH_SHORT).show();

	}

}
