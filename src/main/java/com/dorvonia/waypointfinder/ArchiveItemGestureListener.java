/*
 * Gesture listener for osmdroid overlay items. The untyped callbacks cast each item to OverlayItem
 * and forward it to typed handlers. A single tap opens the waypoint options in MainActivity and
 * counts as handled. Long presses return false, so they are reported as unhandled.
 */
package com.dorvonia.waypointfinder;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * listen for waypoint selections in the overlay.
 */
class ArchiveItemGestureListener implements ItemizedIconOverlay.OnItemGestureListener {

	final MainActivity activity;

	ArchiveItemGestureListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean handleItemTap(int index, OverlayItem item) {

		activity.showWaypointOptions(item);

		return true;

	}

	public boolean handleItemLongPress(int index, OverlayItem item) {

		return false;

	}

	@Override
	public boolean onItemLongPress(int index, Object item) {

		return handleItemLongPress(index, (OverlayItem) item);

	}

	@Override
	public boolean onItemSingleTapUp(int index, Object item) {

		return handleItemTap(index, (OverlayItem) item);

	}

}
