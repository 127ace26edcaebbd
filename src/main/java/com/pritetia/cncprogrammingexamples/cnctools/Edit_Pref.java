/*
 * Text preference whose dialog uses the AlertDialogCustom theme and shows its edit field in the
 * cnc_text color. The theme is set on the builder's context before the base class fills the
 * builder. The color is applied only after the base showDialog has created and shown the dialog,
 * because the field cannot be found before then.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.pritetia.cncprogrammingexamples.R;

public class Edit_Pref extends EditTextPreference {

    public Edit_Pref(Context context) {
        super(context);
    }

    public Edit_Pref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Edit_Pref(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.getContext().setTheme(R.style.AlertDialogCustom);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        getContext().getResources();
        EditText editText = getDialog().getWindow().findViewById(android.R.id.edit);
        // If the window has no view with android.R.id.edit, the text keeps its default color.
        if (null != editText) {
            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.cnc_text));
        }
    }
}
