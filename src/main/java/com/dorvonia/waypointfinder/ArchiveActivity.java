package com.dorvonia.waypointfinder;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;

/**
 * Lists the downloaded map archives, each with its name and a delete button.
 */
public class ArchiveActivity extends Activity {

	Map archives = new HashMap();

	private WaypointStore waypointStore = new WaypointStore();

	/**
	 * Rebuilds every row from the archives map. Rows are stacked by view id, starting at 1.
	 */
	private void refreshRows() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlArchiveRows);
		rl.removeAllViews();
		int j = 1;
		for (Iterator iterator = archives.keySet().iterator(); iterator.hasNext(); ) {
			String archiveName = (String) iterator.next();
			Map info = (Map) archives.get(archiveName);

			LinearLayout rlRow = new LinearLayout(ArchiveActivity.this);
			rlRow.setOrientation(LinearLayout.HORIZONTAL);
			rlRow.setId(j);
			rl.addView(rlRow);
			if (j > 1) {
				((RelativeLayout.LayoutParams) rlRow.getLayoutParams()).addRule(RelativeLayout.BELOW, j - 1);
			}
			j++;

			TextView tv = new TextView(ArchiveActivity.this);
			rlRow.addView(tv);
			tv.setTextAppearance(this, android.R.attr.textAppearanceLarge);
			tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tv.setText(archiveName);
			tv.setContentDescription(archiveName);
			tv.setTag(info.get("center_lat") + "," + info.get("center_long"));
			tv.setOnClickListener(new ArchiveItemClickListener(ArchiveActivity.this));

			Button delete = new Button(ArchiveActivity.this);
			rlRow.addView(delete);
			delete.setText("Delete");
			delete.setContentDescription(archiveName);
			delete.setOnClickListener(new ArchiveDeleteClickListener(ArchiveActivity.this));
		}
	}

	/**
	 * Deletes the archive's zip and its line in the atlas info, then redraws the rows.
	 */
	void deleteArchive(String archiveName) {
		new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, archiveName).delete();
		archives.remove(archiveName);
		waypointStore.saveAtlases(archives);
		refreshRows();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive);
		findViewById(R.id.btnArchiveClose).setOnClickListener(new ArchiveCloseClickListener(ArchiveActivity.this));
		try {
			archives = waypointStore.loadAtlases();
		} catch (Exception e) {
			Toast.makeText(ArchiveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		refreshRows();
	}

}
