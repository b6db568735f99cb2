/*
 * Map overlay of icon markers that also writes each marker's title as text beneath it. draw lets
 * the base overlay paint the icons first. On the non-shadow pass it then projects each item's
 * geographic point to screen pixels and draws the title centred on that x. Items titled "Current
 * Location" get no label.
 */
package com.dorvonia.waypointfinder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.OverlayItem;

class TitleOverlay extends ItemizedIconOverlay {

	private String title;

	final MainActivity activity;

	public TitleOverlay(final MainActivity activity, final List pList, final OnItemGestureListener pOnItemGestureListener, final ResourceProxy pResourceProxy) {
		super(pList, pOnItemGestureListener, pResourceProxy);
		this.activity = activity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void draw(Canvas canvas, MapView mapview, boolean shadow) {
		super.draw(canvas, mapview, shadow);

		// draw can be called once with shadow true and once with false, and checking the flag
		// keeps labels from being drawn twice.
		if (!shadow) {
			final List items = this.mItemList;
			for (int i = 0; i < items.size(); i++) {
				OverlayItem item = (OverlayItem) items.get(i);

				// Draw each item's title just below its marker, except for the current location
				if (!item.getTitle().equals("Current Location")) {
					GeoPoint point = item.getPoint();
					Point ptScreenCoord = new Point();

					// toPixels fills ptScreenCoord with the marker's pixel position in the current
					// map view.
					mapview.getProjection().toPixels(point, ptScreenCoord);
					Paint paint = new Paint();
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTextSize(25);
					// An alpha of 150 out of 255 gives semi-transparent black text.
					paint.setARGB(150, 0, 0, 0);
					// The baseline sits 20 pixels below the point, so a marker at pixel (300, 400)
					// gets its label centred at x 300 with its baseline at y 420.
					canvas.drawText(item.getTitle(), ptScreenCoord.x, ptScreenCoord.y + 20, paint);

				}
			}
		}
	}
}
