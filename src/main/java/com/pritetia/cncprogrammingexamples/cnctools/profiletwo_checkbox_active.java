/*
 * Shows a checkbox preference whose tick is read from and written to the default shared
 * preferences under the key kcncoutputnumberactive2, not through the preference's own stored
 * value. Each time the row is bound, onBindView finds the checkbox in the row layout, sets it from
 * the stored boolean and attaches a click listener that writes the new state back.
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

public class profiletwo_checkbox_active  extends CheckBoxPreference {




    public profiletwo_checkbox_active(Context context) { super(context); }

    public profiletwo_checkbox_active(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public profiletwo_checkbox_active(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CheckBoxPreference clickedCheckBoxPreference;





    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        clickedCheckBoxPreference = this;


        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key reads as false, so the box shows unticked until it is first clicked.
        final boolean checked = sharedPrefs.getBoolean("kcncoutputnumberactive2", false);

        final CheckBox checkbox_active = (CheckBox) view.findViewById(R.id.checkbox_active_);

        view.setOnClickListener(null);

        // The row can be bound again, for example after scrolling, so the tick is reset from the
        // stored value on every bind.
        if (checked == true ) checkbox_active.setChecked(true);
        else checkbox_active.setChecked(false);




        checkbox_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state: an unticked box clicked once reports true and stores true.
                if(((CheckBox) arg0).isChecked()) {
                    //code for checked
                    checkbox_active.setChecked(true);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputnumberactive2", true);
                    // commit writes synchronously, so the next bind reads the value just stored.
                    editor.commit();

                } else {
                    //code for unchecked
                    checkbox_active.setChecked(false);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    editor.putBoolean("kcncoutputnumberactive2", false);
                    editor.commit();
                }

            }

        });




    }

} /* only class */
