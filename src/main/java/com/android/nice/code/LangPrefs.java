/*
 * Shows the language preference screen and, when the "lang" list value changes, writes "en" or
 * "fr" under "lang" in the default shared preferences. It also retitles the entry in the chosen
 * language.
 */
package com.android.nice.code;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.quaronia.code.R;

public class LangPrefs extends PreferenceActivity {
	private ListPreference langpref;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.langprefs);
		langpref = (ListPreference) findPreference("lang");

		langpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Only "en" selects English. Any other string value is stored as "fr", and
				// non-string values write nothing.
				if (newValue instanceof String) {
					if(((String) newValue).equals("en")){
						preference.setTitle("Please select language");
						pref = PreferenceManager
								.getDefaultSharedPreferences(LangPrefs.this);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("lang", "en");
						editor.commit();

						
					} else {
						preference.setTitle("Selectionnez une langue");
						pref = PreferenceManager
								.getDefaultSharedPreferences(LangPrefs.this);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("lang", "fr");
						editor.commit();

						
						}
					
				}

				// Returning true accepts the change, so the ListPreference also updates its own
				// selected value.
				return true;
			}
		});

	}

}
