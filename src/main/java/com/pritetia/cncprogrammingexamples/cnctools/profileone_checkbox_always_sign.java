/*
 * Custom checkbox preference row bound to the boolean kcncoutputsign1 in the default shared
 * preferences. On each bind it loads the stored value, false when absent, into the layout's
 * CheckBox. It then saves every tap on that CheckBox back under the same key.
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
 * kcncoutputsign1
 */
public class profileone_checkbox_always_sign extends CheckBoxPreference {

	private CheckBoxPreference clickedCheckBoxPreference;
	
	public profileone_checkbox_always_sign(Context context) {
		super(context);
	}

	public profileone_checkbox_always_sign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public profileone_checkbox_always_sign(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		clickedCheckBoxPreference = this;
		// Read out settings
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		boolean ausgabe = sharedPreferences.getBoolean("kcncoutputsign1", false);

		// Relies on the layout id checkbox_always_sing; a missing id makes findViewById return
		// null and the setChecked calls throw.
		final CheckBox checkbox_always_sign = (CheckBox) view
				.findViewById(R.id.checkbox_always_sing);
		// With the row listener removed, only a tap on the CheckBox changes the stored value.
		view.setOnClickListener(null);
		if (ausgabe) {
			checkbox_always_sign.setChecked(true);
		} else {
			checkbox_always_sign.setChecked(false);
		}

		checkbox_always_sign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The CheckBox has already toggled when onClick runs, so its state is the new
				// value to commit.
				if (cb.isChecked()) {
					checkbox_always_sign.setChecked(true);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputsign1", true);
					editor.commit();
				} else {
					checkbox_always_sign.setChecked(false);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputsign1", false);
					editor.commit();
				}
			}
		});

	}

}
