/*
 * Shows the preference screen built from R.xml.preferences; the framework saves each change to the
 * default shared preferences itself, so no save code is needed here.
 */
package com.voicenotebook.srtspeaker;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The run settings, kept in the default shared preferences that StartClickListener reads.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
