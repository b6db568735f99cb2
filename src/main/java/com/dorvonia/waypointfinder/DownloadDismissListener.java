/*
 * OK button of the download success dialog; it dismisses the dialog and does nothing else.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener {

	final DownloadMapTask owner;

	DownloadDismissListener(DownloadMapTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
