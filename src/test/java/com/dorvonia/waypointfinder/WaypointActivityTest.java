/*
 * Tests the waypoint list reached from MainActivity's menu. Setup saves two waypoints, starts the
 * main screen with no active network, opens the list through the menu and builds WaypointActivity
 * from the captured for-result intent. Each test works the list, and where the map side matters,
 * hands the list's result back to main through MainActivityTest.returnResult before checking the
 * map.
 */
package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The waypoint list opened from the main screen's menu, and its result back on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointActivityTest {

	private MainActivity main;

	/**
	 * Kept so that each test can return the list's result for the same request to main.
	 */
	private Intent request;

	private WaypointActivity list;

	@Before
	public void setUp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivityTest.save("Spring", 48.25, 16.5);
		MainActivityTest.save("Well", 48.26, 16.51);
		main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menuWaypoints);
		// Taking the for-result intent off the queue both captures it for returnResult and
		// supplies the intent that builds the list.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		list = Robolectric.buildActivity(WaypointActivity.class, request).setup().get();
	}

	@Test
	public void tappingANameCentersTheMapAndOpensItsOptions() {
		main.mapView.getController().setZoom(16);
		// Each row's checkbox is tagged with its waypoint name. The sibling at index 1 in the same
		// parent is the view tapped as the name.
		CheckBox well = (CheckBox) list.findViewById(R.id.rlRows2).findViewWithTag("Well");
		((ViewGroup) well.getParent()).getChildAt(1).performClick();
		MainActivityTest.returnResult(main, request, list);
		// 48.26 is Well's saved latitude, checked to within 1e-3.
		assertEquals(48.26, main.mapView.getMapCenter().getLatitude(), 1e-3);
		assertEquals("Well", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void deleteSelectedAsksThenRemovesCheckedFromFileAndMap() throws Exception {
		((CheckBox) list.findViewById(R.id.rlRows2).findViewWithTag("Spring")).setChecked(true);
		list.findViewById(R.id.btnDeleteSelected2).performClick();
		// Cancelling the confirmation must leave both saved waypoints in the file.
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, new WaypointStore().loadWaypoints().size());

		list.findViewById(R.id.btnDeleteSelected2).performClick();
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Map saved = new WaypointStore().loadWaypoints();
		assertFalse(saved.containsKey("Spring"));
		assertTrue(saved.containsKey("Well"));
		// A confirmed delete removes Spring from the file and from the list rows, while Well is
		// kept.
		assertNull(list.findViewById(R.id.rlRows2).findViewWithTag("Spring"));

		list.findViewById(R.id.btnClose2).performClick();
		MainActivityTest.returnResult(main, request, list);
		// The map overlays change only once the list's result reaches main.
		assertNull(main.findOverlay("Spring"));
		assertNotNull(main.findOverlay("Well"));
	}

	@Test
	public void sendSelectedOnlyToasts() {
		list.findViewById(R.id.btnSendSelected2).performClick();
		assertEquals("Functionality coming soon. Please deposit 25 cents.", ShadowToast.getTextOfLatestToast());
	}

}
