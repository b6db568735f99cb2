/*
 * Dialog confirm handler that deletes one archive. The archive is named when the listener is
 * built, and the delete goes through the activity held by its ArchiveDeleteClickListener owner.
 */
package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

class ArchiveSelectListener implements DialogInterface.OnClickListener {

	private final String	archiveName;

	final ArchiveDeleteClickListener	owner;

	ArchiveSelectListener(final ArchiveDeleteClickListener owner, final String archiveName) {
		this.owner = owner;
		this.archiveName = archiveName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.activity.deleteArchive(archiveName);

	}

}
