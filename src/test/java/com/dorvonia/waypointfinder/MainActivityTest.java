package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static Location location(double latitude, double longitude, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		return location;
	}

	/** Appends a waypoint to savedwaypoints.txt as the store writes it. */
	static void save(String name, double latitude, double longitude) {
		WaypointStore store = new WaypointStore();
		store.saveWaypoint(store.createWaypoint(name, location(latitude, longitude, 5), 0));
	}

	static void fix(MainActivity activity, double latitude, double longitude) {
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location(latitude, longitude, 4));
		shadowOf(getMainLooper()).idle();
	}

	/** Draws the map at zoom 16 and touches the marker with this title, as a user taps it. */
	static AlertDialog tap(MainActivity activity, String title) {
		activity.mapView.getController().setZoom(16);
		activity.mapView.draw(new Canvas(Bitmap.createBitmap(320, 293, Bitmap.Config.ARGB_8888)));
		Point p = activity.mapView.getProjection().toPixels(activity.findOverlay(title).getItem(0).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 12, 0));
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 12, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The list screen has finished; its result reaches the map screen that started it. */
	static void returnResult(MainActivity main, Intent request, Activity list) {
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(getMainLooper()).idle();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
	public void startDrawsEachSavedWaypointAsAMarker() {
		save("Spring", 48.25, 16.5);
		save("Well", 48.26, 16.51);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(2, activity.waypoints.size());
		assertEquals(48.26, activity.findOverlay("Well").getItem(0).getPoint().getLatitude(), 1e-6);
		assertNotNull(activity.findOverlay("Spring"));
		assertEquals(String.valueOf(activity.mapView.getZoomLevel()), text(activity, R.id.textZoomLevel));
		assertTrue(((ViewGroup) activity.findViewById(R.id.arrowFrame)).getChildAt(0) instanceof ArrowView);
	}

	@Test
	public void locationFixTitleIsTheOneTitleOverlaySkips() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		fix(activity, 48.25, 16.5);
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

	@Test
	public void eachFixMovesTheOneCurrentLocationMarker() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		fix(activity, 48.25, 16.5);
		fix(activity, 48.3, 16.6);
		assertEquals(1, activity.mapView.getOverlays().size());
		assertEquals(48.3, activity.findOverlay("Current Location").getItem(0).getPoint().getLatitude(), 1e-6);
		assertEquals("", text(activity, R.id.textDistance));

		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(getMainLooper()).idle();
		assertEquals("gps DISABLED. Coordinates not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fixWithDestinationShowsDistanceBearingAndArrival() {
		save("Spring", 48.25, 16.5);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		fix(activity, 48.251, 16.5);
		click(tap(activity, "Spring"), AlertDialog.BUTTON_POSITIVE);
		fix(activity, 48.251, 16.5);
		assertEquals(111.2, Double.parseDouble(text(activity, R.id.textDistance).replace(" m", "")), 0.5);
		assertEquals(180, activity.destBearing, 1);
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You are within"));

		fix(activity, 48.25003, 16.5);
		assertEquals("3.3 m", text(activity, R.id.textDistance));
		assertEquals("You are within the destination waypoint's accuracy range (5.0).", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void magneticFieldEventTurnsCompass() {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Field along the device's x axis, lying flat: its top points west.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
				.setValues(new float[] { 30, 0, -40 }).build());
		assertEquals(270, activity.getAzimuth(), 0.5);
		assertEquals("W", text(activity, R.id.textCompass));
	}

	@Test
	public void zoomShowsTheMapsLevel() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.mapView.getController().setZoom(15);
		assertEquals("15", text(activity, R.id.textZoomLevel));
	}

	@Test
	public void createWaypointAtFixAppendsToFile() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btnCreateWaypoint).performClick();
		assertEquals("Location not available.", ShadowToast.getTextOfLatestToast());

		fix(activity, 48.25, 16.5);
		activity.findViewById(R.id.btnCreateWaypoint).performClick();
		fix(activity, 48.26, 16.51);
		activity.findViewById(R.id.btnCreateWaypoint).performClick();
		assertEquals("New Waypoint Created.", ShadowToast.getTextOfLatestToast());
		assertEquals(48.26, activity.findOverlay("Waypoint 2").getItem(0).getPoint().getLatitude(), 1e-6);
		Map saved = new WaypointStore().loadWaypoints();
		assertEquals(2, saved.size());
		assertEquals(48.25, ((Waypoint) saved.get("Waypoint 1")).getLatitude(), 0);
	}

	@Test
	public void centerOnLocationNeedsAFix() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btnCenterLocation).performClick();
		assertEquals("Coordinates not available yet. Make sure GPS is on.", ShadowToast.getTextOfLatestToast());

		activity.mapView.getController().setZoom(16);
		fix(activity, 48.25, 16.5);
		activity.findViewById(R.id.btnCenterLocation).performClick();
		IGeoPoint center = activity.mapView.getMapCenter();
		assertEquals(48.25, center.getLatitude(), 1e-3);
		assertEquals(16.5, center.getLongitude(), 1e-3);
	}

	@Test
	public void showAllBringsHiddenWaypointBack() {
		save("Spring", 48.25, 16.5);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		click(tap(activity, "Spring"), AlertDialog.BUTTON_NEGATIVE);
		assertNull(activity.findOverlay("Spring"));

		activity.findViewById(R.id.btnShowWaypoints).performClick();
		assertNotNull(activity.findOverlay("Spring"));
		assertEquals("Showing all saved waypoints.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waypointOptionsSetStopAndRename() throws Exception {
		save("Spring", 48.25, 16.5);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		click(tap(activity, "Spring"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Waiting on current location. Try again...", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.selectedWaypoint);

		fix(activity, 48.251, 16.5);
		click(tap(activity, "Spring"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Spring", activity.selectedWaypoint);
		assertEquals(activity.getResources().getDrawable(R.drawable.destination_marker).getConstantState(),
				activity.findOverlay("Spring").getItem(0).getMarker(0).getConstantState());

		AlertDialog options = tap(activity, "Spring");
		assertEquals("Stop direction", options.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(options, AlertDialog.BUTTON_POSITIVE);
		assertEquals("", activity.selectedWaypoint);
		assertEquals("Direction calculation STOPPED.", ShadowToast.getTextOfLatestToast());

		options = tap(activity, "Spring");
		((EditText) options.findViewById(30000)).setText("Well");
		click(options, AlertDialog.BUTTON_NEUTRAL);
		assertNull(activity.findOverlay("Spring"));
		assertNotNull(activity.findOverlay("Well"));
		assertTrue(new WaypointStore().loadWaypoints().containsKey("Well"));
	}

	@Test
	public void currentLocationInfoClosesOrHides() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		fix(activity, 48.25, 16.5);
		AlertDialog info = tap(activity, "Current Location");
		assertTrue(shadowOf(info).getMessage().toString().startsWith("latitude: 48.25\r\n"));
		click(info, AlertDialog.BUTTON_POSITIVE);
		assertFalse(info.isShowing());

		click(tap(activity, "Current Location"), AlertDialog.BUTTON_NEGATIVE);
		assertNull(activity.findOverlay("Current Location"));
	}

}
