/*
 * Custom checkbox preference row bound to the boolean kcncoutputcomma1 in the default shared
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
 * kcncoutputcomma1
 */
public class profileone_checkbox_comma_point extends CheckBoxPreference{
	private CheckBoxPreference clickedCheckBoxPreference;

	public profileone_checkbox_comma_point(Context context) {
		super(context);
	}

	public profileone_checkbox_comma_point(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public profileone_checkbox_comma_point(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		clickedCheckBoxPreference = this;
		// Read out settings
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		boolean ausgabe = sharedPreferences.getBoolean("kcncoutputcomma1", false);

		// Relies on the layout id checkbox_comma_point; a missing id makes findViewById return
		// null and the setChecked calls throw.
		final CheckBox checkbox_comma_point = (CheckBox) view
				.findViewById(R.id.checkbox_comma_point);
		// With the row listener removed, only a tap on the CheckBox changes the stored value.
		view.setOnClickListener(null);
		if (ausgabe) {
			checkbox_comma_point.setChecked(true);
		} else {
			checkbox_comma_point.setChecked(false);
		}

		checkbox_comma_point.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The CheckBox has already toggled when onClick runs, so its state is the new
				// value to commit.
				if (cb.isChecked()) {
					checkbox_comma_point.setChecked(true);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputcomma1", true);
					editor.commit();
				} else {
					checkbox_comma_point.setChecked(false);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("kcncoutputcomma1", false);
					editor.commit();
				}
			}
		});

	}

}
