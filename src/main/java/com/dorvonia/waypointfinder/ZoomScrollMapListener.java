/*
 * Map listener that writes the map's zoom level into the zoom TextView after each zoom event.
 * Scroll events are ignored, and both callbacks return false, so neither event is marked as
 * consumed.
 */
package com.dorvonia.waypointfinder;

import android.widget.TextView;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

class ZoomScrollMapListener implements MapListener {

	final MainActivity activity;

	ZoomScrollMapListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onScroll(ScrollEvent event) {

		return false;

	}

	public boolean onZoom(ZoomEvent event) {

		// show current zoom level
		int zoom = activity.mapView.getZoomLevel();
		TextView indicator = (TextView) activity.findViewById(R.id.textZoomLevel);
		indicator.setText(String.valueOf(zoom));

		return false;

	}

}
