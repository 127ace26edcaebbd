/*
 * Custom checkbox preference row bound to the boolean kcncoutputdezi1 in the default shared
 * preferences. On each bind it loads the stored value into the layout's CheckBox. It then saves
 * every tap on that CheckBox back under the same key.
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
 * kcncoutputdezi1 
 */
public class profileone_checkbox_number_decimal extends CheckBoxPreference {

	private CheckBoxPreference clickedCheckBoxPreference;

	public profileone_checkbox_number_decimal(Context context) {
		super(context);
	}

	public profileone_checkbox_number_decimal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public profileone_checkbox_number_decimal(Context context,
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
		// The default is true here, so before the first tap the box shows checked.
		boolean ausgabe = sharedPreferences.getBoolean("kcncoutputdezi1", true);

		final CheckBox checkbox_number_decimal = (CheckBox) view
				.findViewById(R.id.checkbox_number_decimal);
		// With the row listener removed, only a tap on the CheckBox changes the stored value.
		view.setOnClickListener(null);
		if (ausgabe) {
			checkbox_number_decimal.setChecked(true);
		} else {
			checkbox_number_decimal.setChecked(false);
		}

		checkbox_number_decimal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The CheckBox has already toggled when onClick runs, so its state is the new
				// value to commit.
				if (cb.isChecked()) {
					checkbox_number_decimal.setChecked(true);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputdezi1", true);
					editor.commit();
				} else {
					checkbox_number_decimal.setChecked(false);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputdezi1", false);
					editor.commit();
				}
			}
		});

	}

}
