/*
 * Downloads map tiles in the background into a temporary folder on external storage and then
 * packages them into a named archive. onPreExecute shows the progress dialog. doInBackground then
 * fetches each tile in the request while holding a partial wake lock and publishes percent
 * progress. onPostExecute either toasts the error text, or zips the folder, deletes the loose
 * tiles, records the archive's name and center through WaypointStore and shows a success dialog. A
 * null result means no error was reported.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class DownloadMapTask extends AsyncTask {

	final WaypointStore owner;

	private Context context;

	private ProgressDialog progressDialog;

	private DownloadRequest request;

	public DownloadMapTask(final WaypointStore owner, final Context context, final ProgressDialog progressDialog,
			DownloadRequest request) {

		this.owner = owner;
		this.context = context;
		this.request = request;
		this.progressDialog = progressDialog;

	}

	private void showSuccessDialog() {

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle("Map Downloaded Successfully");
		adb.setMessage("Restart app to see new map.");
		adb.setPositiveButton("OK", new DownloadDismissListener(this));
		adb.show();

	}

	protected String downloadTiles(String... tiles) {

		// A partial wake lock keeps the CPU running while the screen may be off; the outer finally
		// releases it on every exit, including the early returns.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wl.acquire();

		try {

			int count = 0;

			for (Object entry : request.getTiles()) {

				Map tile = (Map) entry;
				OutputStream output = null;
				HttpURLConnection connection = null;
				InputStream input = null;
				// Each tile lands at <external>/temp/maps/Mapnik/z/x/y.png, so z=12, x=2048,
				// y=1361 gives .../Mapnik/12/2048/1361.png. showResult later zips and deletes
				// everything under /temp/maps/.
				String outputFolder = "/temp/maps/" + "Mapnik/";
				outputFolder = outputFolder + tile.get("z") + "/";
				outputFolder = outputFolder + tile.get("x") + "/";
				String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + outputFolder;
				File dir = new File(dirPath);
				dir.mkdirs();

				// The URL is the base URL followed directly by z/x/y.png, so the base URL must end
				// with a slash.
				String url = request.getBaseUrl() + tile.get("z") + "/" + tile.get("x") + "/" + tile.get("y") + ".png";
				String outputFile = dirPath + tile.get("y") + ".png";

				try {

					URL fileUrl = new URL(url);
					connection = (HttpURLConnection) fileUrl.openConnection();
					connection.connect();

					// expect HTTP 200 OK, so we don't mistakenly save error report
					// instead of the file
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// Any non-200 status ends the whole download with this message. Tiles
						// already saved stay on disk, and the finally blocks still disconnect and
						// release the wake lock.
						return "Server returned HTTP " + connection.getResponseCode() + " "
								+ connection.getResponseMessage();
					}

					// download the file
					input = connection.getInputStream();
					output = new FileOutputStream(outputFile);

					byte data[] = new byte[4096];
					int bytesRead;
					while ((bytesRead = input.read(data)) != -1) {

						// allow canceling
						if (isCancelled()) {

							// Cancelling returns mid-file; AsyncTask then calls onCancelled
							// instead of onPostExecute, so no archive is built.
							return null;

						}

						output.write(data, 0, bytesRead);

					}

				} catch (Exception e) {

					// Any exception, such as a malformed URL or an IO error, stops the loop, and
					// its text becomes the result shown in the error toast.
					return e.toString();

				} finally {

					// Close failures are swallowed so that the connection is still disconnected
					// afterward.
					try {

						if (output != null) {

							output.close();

						}

						if (input != null) {

							input.close();

						}

					} catch (IOException ignored) {

					}

					if (connection != null) {

						connection.disconnect();

					}

				}

				count = count + 1;

				// Progress is an integer percent: after tile 3 of 8 it is 3*100/8 = 37.
				this.publishProgress(new Integer[] { count * 100 / request.getTiles().size() });

			}

		} finally {

			wl.release();

		}

		// Null is reached only after every tile in the list has been written.
		return null;
	}

	protected void showResult(String result) {

		// The dialog is dismissed before either outcome so the bar never stays on screen.
		progressDialog.dismiss();
		if (result != null) {

			Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();

		} else {

			// package archive
			owner.zipAtlas(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/maps/",
					request.getArchiveName());

			// delete the tiles.
			File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/maps/");

			// The loose tiles are removed only after zipAtlas has been called on the folder.
			WaypointStore.deleteRecursive(rootDir);

			owner.writeAtlasInfo(request.getArchiveName(), request.getCenter().getLatitude(), request.getCenter()
					.getLongitude());

			showSuccessDialog();

		}

	}

	protected void updateProgress(Integer... progress) {

		super.onProgressUpdate(progress);
		// The first progress update turns the indeterminate dialog into a 0-100 bar.
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);

	}

	/**
	 * With a raw AsyncTask, these overrides cast to typed helpers. Execute arguments are not read,
	 * progress values must be Integers, and the result a String or null.
	 */
	@Override
	protected Object doInBackground(Object... params) {

		return downloadTiles();

	}

	@Override
	protected void onPostExecute(Object result) {

		showResult((String) result);

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		progressDialog.show();

	}

	@Override
	protected void onProgressUpdate(Object... values) {

		updateProgress((Integer[]) values);

	}

}
