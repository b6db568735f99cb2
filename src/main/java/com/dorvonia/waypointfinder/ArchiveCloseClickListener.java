/*
 * Click handler that ends the ArchiveActivity it holds by calling finish, and it sets no result of
 * its own.
 */
package com.dorvonia.waypointfinder;

import android.view.View;

class ArchiveCloseClickListener implements View.OnClickListener {

	final ArchiveActivity activity;

	ArchiveCloseClickListener(ArchiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// close activity.
		activity.finish();

	}

}
