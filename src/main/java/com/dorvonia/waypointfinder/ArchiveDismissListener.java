/*
 * Dialog button handler that closes its dialog by dismissing it, whichever button was pressed.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class ArchiveDismissListener implements DialogInterface.OnClickListener {

	final ArchiveDeleteClickListener owner;

	ArchiveDismissListener(ArchiveDeleteClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
