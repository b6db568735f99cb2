package com.dorvonia.waypointfinder;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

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
		Preference source = findPreference(KEY_DOWNLOAD_SOURCE);
		SummaryPreferenceListener listener = new SummaryPreferenceListener();
		source.setOnPreferenceChangeListener(listener);
		listener.onPreferenceChange(source, PreferenceManager.getDefaultSharedPreferences(this).getString(
				KEY_DOWNLOAD_SOURCE, getString(R.string.default_download_source)));
	}

}
