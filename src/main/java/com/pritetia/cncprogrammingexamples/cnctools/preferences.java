package com.pritetia.cncprogrammingexamples.cnctools;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pritetia.cncprogrammingexamples.R;

/**
 * Settings screen: unit, output folder and the two output profiles of R.xml.preferences.
 */
public class preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
