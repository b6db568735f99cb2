/*
 * Starts MainActivity under Robolectric with no active network, idles the main looper, then prints
 * the title, the zoom and compass texts, the saved waypoint names, the overlay count and the
 * latest toast. When the downloadSource property is set, the source preference and a connected
 * wifi entry are put in place before the activity is built. The run then drives the download
 * through its name and progress dialogs, checks for the zip, and uses the archive list twice: once
 * to go to the archive and once to delete it.
 */
package com.dorvonia.waypointfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: Robolectric launches MainActivity and prints what the screen shows.
 * Run with: mvn -B test -Dtest=StartApp
 * With -DdownloadSource=<tile server base URL> it sets that download source, downloads the map
 * around the center on wifi, then goes to and deletes the archive from the archive list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network stays null even in a download run, where only the wifi-type entry is
		// set below.
		shadowOf(cm).setActiveNetworkInfo(null);
		String source = System.getProperty("downloadSource");
		if (source != null) {
			// commit() writes synchronously, and this happens before setupActivity, so the value
			// is already stored when MainActivity is created.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(SettingsActivity.KEY_DOWNLOAD_SOURCE, source).commit();
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs the tasks that setupActivity's create, start and resume left posted on the main
		// looper, so the printed views hold their first values.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MainActivity started: " + activity.getTitle());
		System.out.println("zoom level: " + ((TextView) activity.findViewById(R.id.textZoomLevel)).getText());
		System.out.println("compass: " + ((TextView) activity.findViewById(R.id.textCompass)).getText());
		System.out.println("saved waypoints: " + activity.waypoints.keySet());
		System.out.println("map overlays: " + activity.mapView.getOverlays().size());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		if (source != null) {
			// The name becomes the archive file name, here start.zip.
			download(activity, "start");
		}
	}

	private void download(MainActivity activity, String name) throws Exception {
		// The user zooms in and pans the map to the place to download.
		activity.mapView.getController().setZoom(13);
		activity.mapView.getController().setCenter(new GeoPoint(48.8566, 2.3522));
		System.out.println("download source: " + activity.downloadSource + ", map center: "
				+ activity.mapView.getMapCenter());
		activity.findViewById(R.id.btnDownload).performClick();
		// The latest dialog here is the one the download button opened, and its text field
		// receives the archive name.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(40000)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the confirm click and idle, the latest dialog is taken to be the progress one. It
		// is polled up to 600 times at 100 ms each, about 60 s, with the looper idled on every
		// pass so posted updates and the dismissal can run. The loop stops early once the dialog
		// is no longer showing.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 600 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("download ended: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
				+ " / toast: " + ShadowToast.getTextOfLatestToast());
		// The download is expected at OSMDROID_PATH/<name>.zip, for example
		// OSMDROID_PATH/start.zip.
		File zip = new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, name + ".zip");
		System.out.println("archive " + zip + " exists: " + zip.exists());

		ArchiveActivity archives = openArchives(activity);
		ViewGroup row = (ViewGroup) ((ViewGroup) archives.findViewById(R.id.rlArchiveRows)).getChildAt(0);
		// Moving the center to 0,0 first means any later center away from 0,0 comes from tapping
		// the archive row.
		activity.mapView.getController().setCenter(new GeoPoint(0.0, 0.0));
		row.getChildAt(0).performClick();
		// Robolectric does not deliver activity results itself. The intent that main started is
		// taken off the queue and handed back to main as RESULT_OK, together with the archive
		// list's result intent.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				shadowOf(archives).getResultIntent());
		System.out.println("went to archive, map center: " + activity.mapView.getMapCenter());

		archives = openArchives(activity);
		row = (ViewGroup) ((ViewGroup) archives.findViewById(R.id.rlArchiveRows)).getChildAt(0);
		// In each archive row, child 0 is tapped to go to the archive and child 1 to delete it.
		row.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("deleted, archives listed: " + archives.archives.keySet() + ", zip exists: " + zip.exists());
	}

	/**
	 * peekNextStartedActivity leaves the intent queued, so getNextStartedActivity in the go step
	 * can still take it.
	 */
	private ArchiveActivity openArchives(MainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.menuArchives);
		ArchiveActivity archives = (ArchiveActivity) Robolectric.buildActivity(ArchiveActivity.class,
				shadowOf(activity).peekNextStartedActivity()).setup().get();
		System.out.println("archives listed: " + archives.archives.keySet());
		return archives;
	}

}
