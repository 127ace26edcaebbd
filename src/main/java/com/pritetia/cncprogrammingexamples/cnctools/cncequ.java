/*
 * Shows the activity_cncequ layout; beyond the standard activity setup it holds no state or
 * behaviour.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pritetia.cncprogrammingexamples.R;

public class cncequ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cncequ);
    }



}
