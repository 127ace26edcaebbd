/*
 * Shows a checkbox preference that keeps its state in the default shared preferences as the
 * boolean kcncoutputcomma2, bypassing the preference's own stored value. Whenever the row is
 * bound, onBindView finds the checkbox in the row layout, sets its tick from the stored boolean
 * and adds a click listener that writes the clicked state back to the same key.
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

public class profiletwo_checkbox_comma_point extends CheckBoxPreference {




    public profiletwo_checkbox_comma_point(Context context) { super(context); }

    public profiletwo_checkbox_comma_point(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public profiletwo_checkbox_comma_point(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CheckBoxPreference clickedCheckBoxPreference;





    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        clickedCheckBoxPreference = this;


        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With no stored value the default false applies, leaving the box unticked until the first
        // click.
        final boolean checked = sharedPrefs.getBoolean("kcncoutputcomma2", false);

        final CheckBox checkbox_comma_point = (CheckBox) view.findViewById(R.id.checkbox_comma_point_);

        view.setOnClickListener(null);

        // The tick is set from storage on every bind, because the row view can be bound again
        // after the value changed.
        if (checked == true ) checkbox_comma_point.setChecked(true);
        else checkbox_comma_point.setChecked(false);




        checkbox_comma_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The CheckBox toggles before onClick is called, so isChecked already holds the
                // new state: unticked, clicked once, gives true, which is then stored.
                if(((CheckBox) arg0).isChecked()) {
                    //code for checked
                    checkbox_comma_point.setChecked(true);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputcomma2", true);
                    // commit finishes the write before returning, so the next bind sees the stored
                    // value.
                    editor.commit();

                } else {
                    //code for unchecked
                    checkbox_comma_point.setChecked(false);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputcomma2", false);
                    editor.commit();
                }

            }

        });




    }

} /* only class */
