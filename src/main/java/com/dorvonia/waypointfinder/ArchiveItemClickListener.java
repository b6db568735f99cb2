/*
 * Click handler for an archive entry that returns a "goto" result with the entry's name and center
 * to the caller, then closes the ArchiveActivity.
 */
package com.dorvonia.waypointfinder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ArchiveItemClickListener implements View.OnClickListener {

	final ArchiveActivity activity;

	ArchiveItemClickListener(ArchiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent data = new Intent();
		data.putExtra("actionArchive", "goto");
		data.putExtra("archiveName", v.getContentDescription());
		// The tag must read "lat,long": "51.5,-0.12" yields the strings "51.5" and "-0.12", which
		// are passed on as text.
		String[] center = v.getTag().toString().split(",");
		data.putExtra("centerLat", center[0]);
		data.putExtra("centerLong", center[1]);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();

	}

}
