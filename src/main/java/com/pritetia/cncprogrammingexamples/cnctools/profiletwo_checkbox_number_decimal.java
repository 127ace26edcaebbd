/*
 * Shows a checkbox preference whose state lives in the default shared preferences under the
 * boolean key kcncoutputdezi2 instead of the preference's own persisted value. On each bind,
 * onBindView looks up the checkbox in the row layout, sets its tick from the stored boolean and
 * attaches a click listener that saves the state the click produces back under that key.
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

public class profiletwo_checkbox_number_decimal extends CheckBoxPreference {




    public profiletwo_checkbox_number_decimal(Context context) { super(context); }

    public profiletwo_checkbox_number_decimal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public profiletwo_checkbox_number_decimal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CheckBoxPreference clickedCheckBoxPreference;





    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        clickedCheckBoxPreference = this;


        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // When the key is absent this yields false, so the box is shown unticked until it is
        // clicked once.
        final boolean checked = sharedPrefs.getBoolean("kcncoutputdezi2", false);

        final CheckBox checkbox_number_decimal = (CheckBox) view.findViewById(R.id.checkbox_number_decimal_);

        view.setOnClickListener(null);

        // Each bind resets the tick from storage, since the same row can be bound again after
        // scrolling or redrawing.
        if (checked == true ) checkbox_number_decimal.setChecked(true);
        else checkbox_number_decimal.setChecked(false);




        checkbox_number_decimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The CheckBox has toggled before onClick fires, so isChecked returns the new
                // state: a ticked box clicked once reports false and false is written.
                if(((CheckBox) arg0).isChecked()) {
                    //code for checked
                    checkbox_number_decimal.setChecked(true);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputdezi2", true);
                    // The write completes synchronously, so a following bind of this row reads the
                    // new value.
                    editor.commit();

                } else {
                    //code for unchecked
                    checkbox_number_decimal.setChecked(false);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputdezi2", false);
                    editor.commit();
                }

            }

        });




    }

} /* only class */
