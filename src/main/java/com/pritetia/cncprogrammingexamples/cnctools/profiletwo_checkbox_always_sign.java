/*
 * Shows a checkbox preference backed directly by the boolean kcncoutputsign2 in the default shared
 * preferences instead of the preference's own persisted value. On each bind, onBindView locates
 * the checkbox in the row layout, ticks it to match the stored value and installs a click listener
 * that saves whatever state the click leaves it in.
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

public class profiletwo_checkbox_always_sign  extends CheckBoxPreference {




    public profiletwo_checkbox_always_sign(Context context) { super(context); }

    public profiletwo_checkbox_always_sign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public profiletwo_checkbox_always_sign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CheckBoxPreference clickedCheckBoxPreference;





    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        clickedCheckBoxPreference = this;


        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Returns false when the key has never been written, so the box starts unticked.
        final boolean checked = sharedPrefs.getBoolean("kcncoutputsign2", false);

        final CheckBox checkbox_always_sign = (CheckBox) view.findViewById(R.id.checkbox_always_sing_);

        view.setOnClickListener(null);

        // Binding can repeat when the row is redrawn, so the tick is set again from storage each
        // time rather than kept in the view.
        if (checked == true ) checkbox_always_sign.setChecked(true);
        else checkbox_always_sign.setChecked(false);




        checkbox_always_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // By the time onClick runs the CheckBox has toggled itself, so a ticked box
                // clicked once reports false here and false is stored.
                if(((CheckBox) arg0).isChecked()) {
                    //code for checked
                    checkbox_always_sign.setChecked(true);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputsign2", true);
                    // The write is synchronous; a later bind of this row reads the new value.
                    editor.commit();

                } else {
                    //code for unchecked
                    checkbox_always_sign.setChecked(false);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputsign2", false);
                    editor.commit();
                }

            }

        });




    }

} /* only class */
