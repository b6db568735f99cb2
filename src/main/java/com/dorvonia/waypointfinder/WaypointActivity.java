/*
 * Screen that lists saved waypoints as rows, each a checkbox plus an underlined name, and lets the
 * user select waypoints to delete. onCreate wires the close, send and delete buttons to their
 * listeners, loads the waypoint map from WaypointStore and builds the rows with refreshRows. The
 * waypoints map and the checkBoxes list are shared state: the delete listeners call
 * collectCheckedNames, which splits them by checkbox state, redraws the rows and saves. Tapping a
 * name hands it back to the caller through WaypointClickListener.
 */
package com.dorvonia.waypointfinder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaypointActivity extends Activity {
	private Button closeButton;
	private Button sendButton;
	private Button deleteButton;
	/**
	 * Holds one checkbox per drawn row in row order. refreshRows rebuilds it and
	 * collectCheckedNames reads it, so it must always match the current waypoints map.
	 */
	private final List checkBoxes = new ArrayList();
	/**
	 * Waypoints are looked up by the name stored in each checkbox tag. The map is replaced whole
	 * by loading and by collectCheckedNames.
	 */
	private Map waypoints = new HashMap();
	private WaypointStore waypointStore = new WaypointStore();

	private OnClickListener rowClickListener = new WaypointClickListener(WaypointActivity.this);

	private OnClickListener closeListener = new CloseClickListener(WaypointActivity.this);

	private OnClickListener sendListener = new ComingSoonClickListener(WaypointActivity.this);

	private OnClickListener deleteListener = new DeleteClickListener(WaypointActivity.this);

	/**
	 * Rebuilds the list from scratch. Clearing checkBoxes first keeps checkboxes from old rows out
	 * of collectCheckedNames, and rows are stacked by giving row j the id j and placing it below
	 * id j-1.
	 */
	private void refreshRows() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlRows2);
		checkBoxes.clear();
		rl.removeAllViews();
		// i numbers the names and checkboxes and j numbers the rows; both start at 1 and rise
		// together each pass.
		int i = 1;
		int j = 1;
		for (Waypoint waypoint : (Collection<Waypoint>) waypoints.values()) {

			String waypointName = waypoint.getName();
			LinearLayout rlRow = new LinearLayout(WaypointActivity.this);
			rlRow.setOrientation(LinearLayout.HORIZONTAL);
			rlRow.setId(j);
			// The view is added before its layout params are cast, because the RelativeLayout
			// parent supplies the RelativeLayout.LayoutParams that the cast below relies on.
			rl.addView(rlRow);
			// The first row has no row above it, so it gets no BELOW rule and sits at the top.
			if (j > 1) {
				((RelativeLayout.LayoutParams) rlRow.getLayoutParams()).addRule(RelativeLayout.BELOW, j - 1);
			}
			j++;
			RelativeLayout rlWaypoint = new RelativeLayout(WaypointActivity.this);
			rlRow.addView(rlWaypoint);

			// The third waypoint's checkbox gets id 6000, and the name and divider in that row are
			// positioned against this id.
			int chkId = i * 2000;
			CheckBox chk = new CheckBox(WaypointActivity.this);
			rlWaypoint.addView(chk);
			chk.setId(chkId);
			// The tag carries the waypoint name, which collectCheckedNames uses both as the map
			// key and as the name it returns.
			chk.setTag(waypointName);
			chk.setText(" ");
			checkBoxes.add(chk);

			TextView tv = new TextView(WaypointActivity.this);
			rlWaypoint.addView(tv);
			tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tv.setId(i);
			((RelativeLayout.LayoutParams) tv.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, chkId);
			((RelativeLayout.LayoutParams) tv.getLayoutParams()).setMargins(20, 25, 0, 0);
			tv.setText(waypointName);
			// Only the name text is clickable; it reports that waypoint back to the caller.
			tv.setOnClickListener(rowClickListener);
			i++;
			View divider = new View(WaypointActivity.this);
			rlWaypoint.addView(divider);
			((RelativeLayout.LayoutParams) divider.getLayoutParams()).width = LayoutParams.FILL_PARENT;
			((RelativeLayout.LayoutParams) divider.getLayoutParams()).height = 1;
			((RelativeLayout.LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.BELOW, chkId);
			// The divider is a 1-pixel dark gray line that fills the row width under the checkbox
			// and separates the rows.
			divider.setBackgroundColor(Color.DKGRAY);
		}
	}

	/**
	 * Keeps unchecked waypoints in a new map and collects the checked names. The kept map replaces
	 * waypoints, then the rows are redrawn and the map is saved, so the deletion happens here. For
	 * rows A, B and C with only B checked, {A, C} is saved and [B] is returned.
	 */
	final ArrayList collectCheckedNames() {
		ArrayList checkedWaypoints = new ArrayList();
		Map updatedWaypoints = new HashMap();
		Iterator it;
		CheckBox checkBox;
		it = checkBoxes.iterator();
		while (it.hasNext()) {
			checkBox = (CheckBox) it.next();
			if (!checkBox.isChecked()) {
				Waypoint waypoint = (Waypoint) waypoints.get(checkBox.getTag());
				// A tag with no matching waypoint is dropped rather than stored with a null value.
				if (waypoint != null) {
					updatedWaypoints.put(checkBox.getTag(), waypoint);
				}
			} else {
				checkedWaypoints.add(checkBox.getTag());

			}

		}
		waypoints = updatedWaypoints;
		// This runs after the reassignment, so the redrawn rows and the rebuilt checkBoxes show
		// only the kept waypoints.
		refreshRows();
		waypointStore.saveWaypoints(waypoints);

		return checkedWaypoints;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker);
		closeButton = (Button) findViewById(R.id.btnClose2);
		closeButton.setOnClickListener(closeListener);
		sendButton = (Button) findViewById(R.id.btnSendSelected2);
		sendButton.setOnClickListener(sendListener);
		deleteButton = (Button) findViewById(R.id.btnDeleteSelected2);
		deleteButton.setOnClickListener(deleteListener);
		// If loading throws, a toast is shown and waypoints keeps the empty map it started with,
		// so the screen opens with no rows.
		try {
			waypoints = waypointStore.loadWaypoints();
		} catch (Exception e) {
			Toast.makeText(WaypointActivity.this, "No saved waypoints exist.", Toast.LENGTH_SHORT).show();
		}

		// Runs after the load so the rows match the loaded map.
		refreshRows();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
