package com.welveno.android.simplegpspro;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Shows the app's preferences: units, coordinate format and night mode.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
