package com.dorvonia.waypointfinder;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the download source, the tile server base URL that map downloads fetch
 * from, shown as its summary.
 */
public class SettingsActivity extends PreferenceActivity {

	static final String KEY_DOWNLOAD_SOURCE = "downloadSource";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		EditTextPreference source = (EditTextPreference) findPreference(KEY_DOWNLOAD_SOURCE);
		SummaryPreferenceListener listener = new SummaryPreferenceListener();
		source.setOnPreferenceChangeListener(listener);
		// The preference already holds the stored value, or its default.
		listener.onPreferenceChange(source, source.getText());
	}

}
