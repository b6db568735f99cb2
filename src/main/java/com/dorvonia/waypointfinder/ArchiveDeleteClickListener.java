/*
 * Asks for confirmation before deleting an archive. The clicked view's content description is the
 * archive name: the dialog's Yes button hands that name to an ArchiveSelectListener, and No goes
 * to an ArchiveDismissListener.
 */
package com.dorvonia.waypointfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ArchiveDeleteClickListener implements OnClickListener {
	final ArchiveActivity activity;

	ArchiveDeleteClickListener(ArchiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A view whose description is not a key in activity.archives gets no dialog, so the click
		// does nothing.
		if (activity.archives.containsKey(v.getContentDescription())) {
			String archiveName = v.getContentDescription().toString();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("Delete Archive");
			alertDialog.setMessage("Are you sure you want to delete Archive?");
			alertDialog.setPositiveButton("Yes", new ArchiveSelectListener(this, archiveName));

			alertDialog.setNegativeButton("No", new ArchiveDismissListener(this));
			alertDialog.show();
		}

	}
}
