package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

/**
 * Closes the success dialog; the stored task is never used.
 */
class DownloadDismissListener implements DialogInterface.OnClickListener {

	final DownloadMapTask activity;

	DownloadDismissListener(DownloadMapTask activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
