package com.dorvonia.waypointfinder;

import android.content.DialogInterface;

/**
 * Confirms deleting one archive, whose name is fixed when the dialog is built.
 */
class ArchiveSelectListener implements DialogInterface.OnClickListener {

	private final String	archiveName;

	final ArchiveDeleteClickListener	activity;

	ArchiveSelectListener(final ArchiveDeleteClickListener activity, final String archiveName) {
		this.activity = activity;
		this.archiveName = archiveName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Reaches deleteArchive through the delete listener's activity field.
		activity.activity.deleteArchive(archiveName);

	}

}
