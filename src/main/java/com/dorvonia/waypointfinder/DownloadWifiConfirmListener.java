/*
 * "Yes" button of the no-wifi prompt: it proceeds over the mobile network by opening the map
 * download dialog through the owner's activity.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class DownloadWifiConfirmListener implements DialogInterface.OnClickListener {

	final DownloadClickListener owner;

	DownloadWifiConfirmListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

		owner.activity.showMapDownloadDialog();

	}

}
