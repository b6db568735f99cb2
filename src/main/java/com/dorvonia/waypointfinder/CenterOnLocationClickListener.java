/*
 * Click handler that centers the map on the current-location overlay, or shows a long toast asking
 * for GPS while that overlay is still null.
 */
package com.dorvonia.waypointfinder;

import android.view.View;
import android.widget.Toast;

class CenterOnLocationClickListener implements View.OnClickListener {

	final MainActivity activity;

	CenterOnLocationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	// center map on current position

	@Override
	public void onClick(View v) {

		if (activity.currentLocationOverlay != null) {

			// getItem(0) expects the non-null overlay to hold at least one item.
			activity.mapView.getController().setCenter(activity.currentLocationOverlay.getItem(0).getPoint());

		} else {

			Toast.makeText(activity, "Coordinates not available yet. Make sure GPS is on.", Toast.LENGTH_LONG).show();

		}

	}

}
