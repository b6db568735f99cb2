/*
 * Confirm handler for the map download dialog. It reads the archive name from the dialog's text
 * field and builds a progress dialog. It then hands a DownloadRequest, holding the source URL and
 * the current map center, to WaypointStore.startDownload.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DownloadConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		AlertDialog alertDialog = (AlertDialog) dialog;
		EditText tv = (EditText) alertDialog.findViewById(40000);

		// Declare a progress bar
		ProgressDialog progressBar = new ProgressDialog(activity);
		// The dialog starts indeterminate; DownloadMapTask.updateProgress switches it to a 0-100
		// bar.
		progressBar.setMessage("Download Progress");
		progressBar.setIndeterminate(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setCancelable(true);

		// create download request
		DownloadRequest request = new DownloadRequest();
		request.setArchiveName(tv.getText().toString());
		request.setBaseUrl(activity.downloadSource);
		request.setCenter(activity.mapView.getMapCenter());

		activity.waypointStore.startDownload(activity, progressBar, request);

	}

}
