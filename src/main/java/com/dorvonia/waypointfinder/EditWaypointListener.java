/*
 * Confirm handler for renaming a waypoint. It reads the new name from the dialog, swaps the
 * waypoint's overlay for a freshly added one and saves all waypoints. It then re-keys the
 * waypoints map and dismisses the dialog.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.osmdroid.views.overlay.OverlayItem;

class EditWaypointListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final OverlayItem item;

	EditWaypointListener(final MainActivity activity, final OverlayItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {

		// Both lookups use the old title, so they must run before the name changes and before the
		// map is re-keyed.
		TitleOverlay overlay = activity.findOverlay(this.item.getTitle());
		Waypoint waypoint = (Waypoint) activity.waypoints.get(this.item.getTitle());
		AlertDialog alertDialog = (AlertDialog) dialog;
		EditText edit = (EditText) alertDialog.findViewById(30000);
		waypoint.setName(edit.getText().toString());

		// remove item and re-add item
		activity.mapView.getOverlays().remove(overlay);
		activity.addWaypointOverlay(waypoint);

		// update display.
		activity.mapView.invalidate();

		// update waypoint.
		activity.waypointStore.saveWaypoints(activity.waypoints);

		// update key
		activity.waypoints.remove(this.item.getTitle());
		// If another waypoint already has the new name, put overwrites that entry in the map.
		activity.waypoints.put(waypoint.getName(), waypoint);

		// hide menu
		dialog.dismiss();

	}

}
