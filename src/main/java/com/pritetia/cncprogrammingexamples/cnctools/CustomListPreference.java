/*
 * Replaces the ListPreference dialog with a list of text-and-radio-button rows built by an inner
 * adapter. Preparing the dialog reads and checks the entries and values, clears the button list
 * and installs the adapter with an empty click handler. Each row's holder checks its button when
 * the stored "kcncoutputcontrol1" string, defaulting to "1", equals that row's entry value. Every
 * button it binds is kept in rButtonList. Checking a button unchecks the others, commits that
 * row's value and dismisses the dialog.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import java.util.ArrayList;

/**
 * List preference that shows its entries as radio button rows and stores the chosen value under "kcncoutputcontrol1".
 */
public class CustomListPreference extends ListPreference {
    /**
     * Reloaded from getEntries and getEntryValues each time the dialog is prepared; the holders
     * index both arrays by row position.
     */
    CharSequence[] entries;
    CharSequence[] entryValues;
    CustomListPreferenceAdapter customListPreferenceAdapter = null;
    /**
     * Holds every radio button bound since the dialog was last prepared, so that checking one can
     * uncheck the rest.
     */
    ArrayList<RadioButton> rButtonList;
    /**
     * Overwritten by each holder from preferences and used only for that holder's comparison.
     */
    String selected = "";
    Context mContext;
    private LayoutInflater mInflater;
    SharedPreferences prefs, defaultSharedPreferences;
    SharedPreferences.Editor editor;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        rButtonList = new ArrayList<>();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entries = getEntries();
        entryValues = getEntryValues();
        builder.getContext().setTheme(R.style.AlertDialogCustom);
        // No positive button is shown, so a value is chosen by checking a row.
        builder.setPositiveButton(null, null);

        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Fails before the adapter exists, because rows index both arrays with the same position;
        // for example, 3 entries with 2 values would throw here instead of when the third row is
        // drawn.
        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        // Buttons from an earlier opening of the dialog are dropped, so the uncheck loop only
        // touches rows of this dialog.
        rButtonList.clear();
        customListPreferenceAdapter = new CustomListPreferenceAdapter(mContext);
        // The handler is empty because choosing is done by each row's radio button listener.
        builder.setAdapter(customListPreferenceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Serves one row per entry; getItem and getItemId both return the position itself.
     */
    private class CustomListPreferenceAdapter extends BaseAdapter {

        public CustomListPreferenceAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return entries.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder, with its text and listener, is bound again each time, so a recycled
            // view shows and stores the position it is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_list_preference_row, parent, false);
            }
            convertView.setTag(new CustomHolder(convertView, position));

            return convertView;
        }

        class CustomHolder {
            private TextView text = null;
            private RadioButton rButton = null;

            CustomHolder(View row, final int position) {
                text = row.findViewById(R.id.custom_list_view_row_text_view);
                text.setText(entries[position]);

                // A recycled row keeps the button of its first holder, since a checked row's button
                // takes its position as id; it drops the listener and check of its old row first.
                rButton = row.getTag() != null ? ((CustomHolder) row.getTag()).rButton
                        : (RadioButton) row.findViewById(R.id.custom_list_view_row_radio_button);
                rButton.setOnCheckedChangeListener(null);
                rButton.setChecked(false);

                // The setting is read again for every row, so rows bound after a choice show the
                // committed value; with nothing stored, the row whose value is "1" starts checked.
                selected = defaultSharedPreferences.getString("kcncoutputcontrol1", "1");

                // Example: with entry values {"1","2","3"} and "2" stored, only the row at
                // position 1 is checked, and its button gets id 1.
                if (selected.equals(entryValues[position].toString())) {
                    rButton.setId(position);
                    rButton.setChecked(true);
                }

                // The contains check keeps a reused button from being listed twice when its row is
                // rebound.
                if (!rButtonList.contains(rButton)) {
                    rButtonList.add(rButton);
                }

                // The listener is attached after the initial check, so checking the saved row
                // while binding neither stores a value nor dismisses the dialog.
                rButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unchecking the other buttons fires their listeners with isChecked
                            // false, and those listeners do nothing.
                            for (RadioButton radioButton : rButtonList) {
                                if (radioButton != buttonView) {
                                    radioButton.setChecked(false);
                                }
                            }
                            rButton.getId();
                            // The value comes from the position captured when this holder was
                            // built, not from the button's id.
                            String value = entryValues[position].toString();
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                            editor.putString("kcncoutputcontrol1", value);
                            // commit stores the value synchronously before the dialog closes, so
                            // the next time rows are bound they read the new choice.
                            editor.commit();
                            getDialog().dismiss();
                        }
                    }
                });
            }
        }
    }
}
