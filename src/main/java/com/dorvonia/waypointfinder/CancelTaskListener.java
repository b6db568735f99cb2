/*
 * Cancels the DownloadMapTask it was built with, via cancel(true), when the dialog it is
 * registered on is cancelled; startDownload attaches it to the progress dialog.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final WaypointStore owner;
    private final DownloadMapTask task;

    CancelTaskListener(WaypointStore owner, DownloadMapTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
