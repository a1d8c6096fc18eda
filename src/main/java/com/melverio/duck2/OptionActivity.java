/*
 * Builds the options screen in onCreate from the options preference XML; the base
 * PreferenceActivity writes each change to shared preferences as the user toggles it.
 */
package com.melverio.duck2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The options screen: the sound effects check box, stored under the key read by AndroidsPrefs.
 */
public class OptionActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
	}
}
