package com.pritetia.cncprogrammingexamples;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy text (string terms_privacy) from its layout.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
