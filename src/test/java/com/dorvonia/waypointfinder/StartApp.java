package com.dorvonia.waypointfinder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: Robolectric launches MainActivity and prints what the screen shows.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MainActivity started: " + activity.getTitle());
		System.out.println("zoom level: " + ((TextView) activity.findViewById(R.id.textZoomLevel)).getText());
		System.out.println("compass: " + ((TextView) activity.findViewById(R.id.textCompass)).getText());
		System.out.println("saved waypoints: " + activity.waypoints.keySet());
		System.out.println("map overlays: " + activity.mapView.getOverlays().size());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

}
