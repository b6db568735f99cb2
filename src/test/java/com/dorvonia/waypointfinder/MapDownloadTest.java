package com.dorvonia.waypointfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.TileServer;

/**
 * The map download from the main screen's dialogs against the stand-in tile server.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {

	private HttpServer server;

	private ConnectivityManager cm;

	@Before
	public void setUp() throws Exception {
		server = TileServer.start(0);
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network keeps osmdroid's own tile fetching off; the app checks wifi itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowPausedAsyncTask.overrideExecutor(new DirectExecutor());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void download(String source, String name) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("downloadSource", source).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btnDownload).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(40000)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadZipsTilesAroundCenterAndArchiveListShowsIt() throws Exception {
		download("http://localhost:" + server.getAddress().getPort() + "/", "home");

		File zip = new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, "home.zip");
		Set entries = new HashSet();
		ZipFile zipFile = new ZipFile(zip);
		for (Enumeration e = zipFile.entries(); e.hasMoreElements(); ) {
			entries.add(e.nextElement().toString());
		}
		zipFile.close();

		File info = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/atlasinfo.txt");
		BufferedReader reader = new BufferedReader(new FileReader(info));
		String line = reader.readLine();
		reader.close();
		assertTrue(line, line.startsWith("home.zip:center_lat,"));
		double lat = Double.parseDouble(line.split(";")[0].split(",")[1]);
		double lon = Double.parseDouble(line.split(";")[1].split(",")[1]);
		// Every tile of zoom 13 to 16 covering the box of 0.0225 degrees around the center.
		Set expected = new HashSet();
		for (int z = 13; z <= 16; z++) {
			for (int x = tileX(lon - 0.0225, z); x <= tileX(lon + 0.0225, z); x++) {
				for (int y = tileY(lat + 0.0225, z); y <= tileY(lat - 0.0225, z); y++) {
					expected.add("Mapnik/" + z + "/" + x + "/" + y + ".png");
				}
			}
		}
		assertEquals(expected, entries);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "temp/maps").exists());
		assertEquals("Map Downloaded Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		ArchiveActivity archives = Robolectric.setupActivity(ArchiveActivity.class);
		assertTrue(archives.archives.containsKey("home.zip"));
	}

	@Test
	public void serverErrorEndsInToast() {
		download("http://localhost:" + server.getAddress().getPort() + "/missing/", "none");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.startsWith("Download error: Server returned HTTP 404"));
	}

	@Test
	public void noNetworkEndsInToast() {
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btnDownload).performClick();
		assertEquals("Network connection not available. Try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowSourceAsSummaryAndMainScreenReadsIt() {
		ActivityController controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = (MainActivity) controller.get();
		shadowOf(activity).clickMenuItem(R.id.menuSettings);
		SettingsActivity settings = (SettingsActivity) Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		EditTextPreference source = (EditTextPreference) settings.findPreference("downloadSource");
		assertEquals("https://tile.openstreetmap.org/", source.getSummary());

		String local = "http://localhost:" + server.getAddress().getPort() + "/";
		assertTrue(source.getOnPreferenceChangeListener().onPreferenceChange(source, local));
		source.setText(local);
		assertEquals(local, source.getSummary());
		controller.pause().resume();
		assertEquals(local, activity.downloadSource);
	}

	private static int tileX(double lon, int zoom) {
		return (int) Math.floor((lon + 180) / 360 * (1 << zoom));
	}

	private static int tileY(double lat, int zoom) {
		double latRad = Math.toRadians(lat);
		return (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * (1 << zoom));
	}

	static class DirectExecutor implements java.util.concurrent.Executor {
		public void execute(Runnable command) {
			command.run();
		}
	}

}
