/*
 * Binds a check box row whose checked state mirrors the boolean "kunitinch" in the default shared
 * preferences. Each bind reads the stored value, sets the box from it, and attaches a click
 * listener that commits the box's new state back. Because of this, the stored flag and the box
 * stay in step whenever the row is rebound.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.pritetia.cncprogrammingexamples.R;

/**
 * Check box preference that stores its state under "kunitinch" when its own check box is clicked.
 */
public class CustomCheckBoxPreference extends CheckBoxPreference {

    private CheckBoxPreference clickedCheckBoxPreference = null;

    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        clickedCheckBoxPreference = this;
        // A missing key reads as false, so the box shows unchecked until a value has been stored.
        final boolean unitinch = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("kunitinch", false);
        // The row layout must contain a view with id checkbox_, or the calls on checkBox below
        // throw a NullPointerException.
        final CheckBox checkBox = view.findViewById(R.id.checkbox_);
        // Clearing any click listener on the row view leaves the box itself as the control that
        // changes the stored value.
        view.setOnClickListener(null);
        if (unitinch) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs, the box has already toggled, so isChecked is
                        // the new state to store.
                        if (((CheckBox) v).isChecked()) {
                            checkBox.setChecked(true);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                            editor.putBoolean("kunitinch", true);
                            // commit writes synchronously, so the next onBindView reads the value
                            // just stored.
                            editor.commit();
                        } else {
                            checkBox.setChecked(false);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                            editor.putBoolean("kunitinch", false);
                            editor.commit();
                        }
                    }
                });
    }
}
