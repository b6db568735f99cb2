package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void startShowsMapAndCompassWithNoSavedWaypoints() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mapView).getVisibility());
		assertNotNull((TextView) activity.findViewById(R.id.textCompass));
		assertTrue(activity.waypoints.isEmpty());
		assertEquals("No saved waypoints exist.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFixTitleIsTheOneTitleOverlaySkips() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.25);
		fix.setLongitude(16.5);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(getMainLooper()).idle();
		activity.findViewById(R.id.btnCreateWaypoint).performClick();

		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (Object overlay : activity.mapView.getOverlays()) {
			if (overlay instanceof TitleOverlay) {
				((TitleOverlay) overlay).draw(canvas, activity.mapView, false);
			}
		}
		assertEquals(1, shadowOf(canvas).getTextHistoryCount());
		assertTrue(shadowOf(canvas).getDrawnTextEvent(0).text.startsWith("Waypoint "));
	}

}
