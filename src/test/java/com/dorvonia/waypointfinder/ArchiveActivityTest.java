package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The archive list opened from the main screen's menu, on archives laid in osmdroid's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {

	private MainActivity main;

	private Intent request;

	private ArchiveActivity list;

	private static void archive(String name, double latitude, double longitude) throws Exception {
		OpenStreetMapTileProviderConstants.OSMDROID_PATH.mkdirs();
		new ZipOutputStream(new FileOutputStream(new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, name + ".zip"))).close();
		new WaypointStore().writeAtlasInfo(name, latitude, longitude);
	}

	@Before
	public void setUp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		archive("home", 48.25, 16.5);
		archive("lake", 47.5, 13.25);
		main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menuArchives);
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		list = Robolectric.buildActivity(ArchiveActivity.class, request).setup().get();
	}

	/** The row showing this archive: its name, then its delete button. */
	private ViewGroup row(String name) {
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.rlArchiveRows);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (name.equals(row.getChildAt(0).getContentDescription())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void tappingAnArchiveCentersTheMapOnIt() {
		main.mapView.getController().setZoom(16);
		row("lake.zip").getChildAt(0).performClick();
		MainActivityTest.returnResult(main, request, list);
		assertEquals(47.5, main.mapView.getMapCenter().getLatitude(), 1e-3);
		assertEquals(13.25, main.mapView.getMapCenter().getLongitude(), 1e-3);

		list = Robolectric.buildActivity(ArchiveActivity.class, request).setup().get();
		list.findViewById(R.id.btnArchiveClose).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void deleteAsksThenRemovesZipLineAndRow() throws Exception {
		File home = new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, "home.zip");
		row("home.zip").getChildAt(1).performClick();
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(home.exists());

		row("home.zip").getChildAt(1).performClick();
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(home.exists());
		assertNull(row("home.zip"));
		File info = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/atlasinfo.txt");
		assertEquals("[lake.zip:center_lat,47.5;center_long,13.25]", Files.readAllLines(info.toPath()).toString());
		assertTrue(new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, "lake.zip").exists());
	}

}
