/*
 * Handles location fixes for the activity. Each fix is stored as its last location. When the
 * selected waypoint has a location, the fix also drives the arrow bearing, the distance text and a
 * toast shown on every fix within the waypoint's accuracy. Each fix then replaces the single
 * current-location marker on the map: the old overlay is removed before a new one is built from a
 * waypoint made for this fix and added.
 */
package com.dorvonia.waypointfinder;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

class LocationUpdateListener implements LocationListener {

	final MainActivity activity;
	
	LocationUpdateListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onLocationChanged(Location location) {
		
		if(location != null) {
			activity.lastLocation = location;
			// update the bearing
			Waypoint selectedWaypoint = (Waypoint)activity.waypoints.get(activity.selectedWaypoint);
			if ( (selectedWaypoint != null) && (selectedWaypoint.getLocation() != null) ) {
				float bearing = activity.lastLocation.bearingTo(selectedWaypoint.getLocation());
				// Based on orientation we have to set the bearing
				if ( bearing < 0 ) {
					// bearingTo gives -180 to 180 degrees; adding 360 to negatives maps them to 0
					// to 360, so -90 becomes 270.
					bearing = 360 + bearing;
				}
				// Subtracting the device azimuth makes the rotation relative to where the device
				// faces: bearing 270 with azimuth 30 rotates the arrow 240 degrees.
				activity.destBearing = bearing - activity.getAzimuth();
				
				// Update the distance between current location and destination location
				// and display it on the appropriate widgets.
				float dist = activity.lastLocation.distanceTo(selectedWaypoint.getLocation());
				// The pattern keeps at most one decimal digit, so 12.34 shows as "12.3 m".
				DecimalFormat df = new DecimalFormat ("#.#");
				Double dDist = Double.valueOf(String.valueOf(dist));
				activity.distanceView.setText(df.format(dDist)+" m");
				// notify user when waypoint has been found
				if ( dist <= selectedWaypoint.getAccuracy() ) {
					Toast.makeText(activity,
			                "You are within the destination waypoint's accuracy range ("+selectedWaypoint.getAccuracy()+").", Toast.LENGTH_SHORT).show();			
				}
			}
			// Redraw the arrow with the updated bearing
			if ( activity.arrowView != null ) { activity.arrowView.invalidate(); }
			
			// Removing the previous overlay first keeps one current-location marker rather than
			// one per fix.
			if ( activity.currentLocationOverlay != null ) { 
				activity.mapView.getOverlays().remove(activity.currentLocationOverlay); 
				activity.mapView.invalidate();
			}
			// The current overlay count is passed in; the resulting waypoint's coordinates, name
			// and snippet feed the marker item below.
			Waypoint w = activity.waypointStore.createWaypoint("Current Location", activity.lastLocation, activity.mapView.getOverlays().size());

			GeoPoint gp = new GeoPoint(w.getLatitude(), w.getLongitude());
			ArrayList<OverlayItem> gpsPoint = new ArrayList<OverlayItem>();
			String snippet = activity.getSnippet(w);
			OverlayItem myLocationOverlayItem = new OverlayItem(w.getName(), snippet, gp);
						
			Drawable currentLocationMarker = activity.getResources().getDrawable(R.drawable.current_marker);
			myLocationOverlayItem.setMarker(currentLocationMarker);
			gpsPoint.add(myLocationOverlayItem);
			DefaultResourceProxyImpl resourceProxy = new DefaultResourceProxyImpl(activity);
			activity.currentLocationOverlay = new TitleOverlay(activity, gpsPoint, activity.itemGestureListener, resourceProxy);
			// Set the title for the marker
			activity.currentLocationOverlay.setTitle(w.getName());
			activity.mapView.getOverlays().add(activity.currentLocationOverlay);
			activity.mapView.invalidate();				
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
        // Only disabling is reported; enabled and status events are ignored.
        Toast.makeText(activity, provider + " DISABLED. Coordinates not available.", Toast.LENGTH_LONG).show();			
	}

	@Override
	public void onProviderEnabled(String provider) {
	}		

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
