/*
 * Custom checkbox preference row that mirrors the boolean setting kcncoutputnumberactive1 in the
 * default shared preferences onto a CheckBox in its layout. Each bind reads the stored value,
 * false when absent, into the CheckBox. It then installs a click listener that writes the box's
 * new state straight back, so the stored key, not the preference's own checked state, is what the
 * row shows and changes.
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

/*
 *  kcncoutputnumberactive1
 */
public class profileone_checkbox_active extends CheckBoxPreference {

    private CheckBoxPreference clickedCheckBoxPreference;

    public profileone_checkbox_active(Context context) {
        super(context);
    }

    public profileone_checkbox_active(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public profileone_checkbox_active(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        clickedCheckBoxPreference = this;
        // Read out settings
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean ausgabe = sharedPreferences.getBoolean("kcncoutputnumberactive1",false);

        // The bound layout must contain a CheckBox with id checkbox_active, otherwise findViewById
        // returns null and setChecked below throws.
        final CheckBox checkbox_active = (CheckBox) view.findViewById(R.id.checkbox_active);
        // Clearing the row's listener leaves the CheckBox itself as the only place where a tap
        // changes the setting.
        view.setOnClickListener(null);
        if (ausgabe) {
            checkbox_active.setChecked(true);
        } else {
            checkbox_active.setChecked(false);
        }

        checkbox_active.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // A CheckBox toggles itself before onClick runs, so isChecked is already the new
                // state; it is re-applied and written synchronously with commit().
                if (cb.isChecked()) {
                    checkbox_active.setChecked(true);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("kcncoutputnumberactive1", true);
                    editor.commit();
                } else {
                    checkbox_active.setChecked(false);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("kcncoutputnumberactive1", false);
                    editor.commit();
                }
            }
        });



    }
}
