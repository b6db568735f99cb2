/*
 * Negative button of the cellular-download prompt: it only dismisses the dialog, so this choice
 * starts no download.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class DownloadCellularCancelListener implements DialogInterface.OnClickListener {

	final DownloadClickListener owner;

	DownloadCellularCancelListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
