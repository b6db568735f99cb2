/*
 * Keeps a preference's summary showing its new value. A list preference shows the readable entry
 * for the chosen value, and any other preference shows the value's text.
 */
package com.dorvonia.waypointfinder;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class SummaryPreferenceListener implements OnPreferenceChangeListener {

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		String stringVal = newValue.toString();

		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			int prefIndex = listPref.findIndexOfValue(stringVal);
			// findIndexOfValue gives -1 for a value not among the entry values, and then the
			// summary is cleared.
			pref.setSummary(prefIndex >= 0 ? listPref.getEntries()[prefIndex] : null);
		} else {
			pref.setSummary(stringVal);
		}

		// Returning true lets the new value be stored.
		return true;
	}

}
