/*
 * Answers each click with a short toast saying the feature is not available yet; it changes no
 * state and uses the activity only as the toast's context.
 */
package com.dorvonia.waypointfinder;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ComingSoonClickListener implements OnClickListener {
	final WaypointActivity activity;

	ComingSoonClickListener(WaypointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "Functionality coming soon. Please deposit 25 cents.", Toast.LENGTH_SHORT).show();
	}
}
