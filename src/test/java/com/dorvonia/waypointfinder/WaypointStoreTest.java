/*
 * Checks WaypointStore against its files. A waypoint made from a location with a set altitude and
 * picture name is saved, read back field by field, then rewritten as a whole map and read again to
 * show the picture name survives. Atlas loading throws a fixed message when none exist, and
 * afterwards lists only entries whose zip file is present, with values stored as strings.
 */
package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.location.Location;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaypointStoreTest {

	@Test
	public void savedWaypointReadsBackWithItsFieldsAndPictureNames() throws Exception {
		WaypointStore store = new WaypointStore();
		Location location = MainActivityTest.location(48.25, 16.5, 4);
		location.setAltitude(310);
		Waypoint spring = store.createWaypoint("Spring", location, 0);
		spring.setPictureNames("water");
		store.saveWaypoint(spring);

		Map waypoints = store.loadWaypoints();
		Waypoint read = (Waypoint) waypoints.get("Spring");
		assertEquals(48.25, read.getLatitude(), 0);
		assertEquals(16.5, read.getLongitude(), 0);
		assertEquals(4, read.getAccuracy(), 0);
		assertEquals(310, read.getAltitude(), 0);
		assertEquals("water", read.getPictureNames());

		// Rewriting the whole loaded map checks that saveWaypoints keeps picture names, not just
		// saveWaypoint.
		store.saveWaypoints(waypoints);
		assertEquals("water", ((Waypoint) store.loadWaypoints().get("Spring")).getPictureNames());
	}

	@Test
	public void atlasesAreTheListedZipsThatExist() throws Exception {
		WaypointStore store = new WaypointStore();
		try {
			store.loadAtlases();
			fail();
		} catch (Exception e) {
			assertEquals("No Atlas exists. Something fishy...", e.getMessage());
		}
		// createNewFile fails when the parent directory is missing, so the directory is made
		// first.
		OpenStreetMapTileProviderConstants.OSMDROID_PATH.mkdirs();
		new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, "home.zip").createNewFile();
		store.writeAtlasInfo("home", 48.25, 16.5);
		store.writeAtlasInfo("gone", 47.5, 13.25);
		Map atlases = store.loadAtlases();
		// Info is written for both home and gone, but only home.zip exists on disk, so one atlas
		// is listed.
		assertEquals(1, atlases.size());
		assertEquals("16.5", ((Map) atlases.get("home.zip")).get("center_long"));
	}

}
