/*
 * Click handler that starts the map download flow according to network state. With wifi it goes
 * straight to the download dialog. With only mobile data it first asks for confirmation. With
 * neither it shows a short toast.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class DownloadClickListener implements View.OnClickListener {

	final MainActivity activity;

	DownloadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * check the network connection, then display the download dialog.
	 */
	@Override
	public void onClick(View v) {

		// prefer wifi.
		if (activity.isWifiConnected(activity)) {

			activity.showMapDownloadDialog();

		} else if (activity.isMobileConnected(activity)) {

			// secondary network.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("NO wifi");
			builder.setMessage("Wifi is NOT connected. Are you sure you want to download using cellular network?");
			// "Yes" opens the same download dialog as the wifi path, while "No" only dismisses the
			// prompt.
			builder.setPositiveButton("Yes", new DownloadWifiConfirmListener(this));
			builder.setNegativeButton("No", new DownloadCellularCancelListener(this));
			builder.show();

		} else {

			// show notice that no network connection is available.
			Toast.makeText(activity, "Network connection not available. Try again later.", Toast.LENGTH_SHORT).show();

		}

	}

}
