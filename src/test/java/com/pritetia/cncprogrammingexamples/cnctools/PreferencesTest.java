/*
 * Robolectric tests for the settings screen `preferences`, a list of preference rows, some using
 * custom layouts with check boxes. Helpers find a key's row by matching adapter items to
 * `findPreference`, bind that row through the adapter, and tap it with `performItemClick` to open
 * its dialog. The tests check the row count, the check boxes and the control choice dialog, the
 * output path field, the XML defaults, and that the tool menu reads `kunitinch` back after the
 * screen closes. Every assertion reads the default SharedPreferences, which the screen writes.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private static preferences open() {
        // Drains the looper after setup so the list adapter is populated before tests read it.
        preferences screen = Robolectric.buildActivity(preferences.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Position of the row for this key in the screen's list. */
    private static int position(preferences screen, String key) {
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity with the Preference object for the key. An unlisted key throws
            // an AssertionError naming it, instead of returning -1.
            if (adapter.getItem(i) == screen.findPreference(key)) return i;
        }
        throw new AssertionError(key);
    }

    /** Binds the row for this key as the list does when it scrolls into view. */
    private static View row(preferences screen, String key) {
        ListView list = screen.getListView();
        // A null convertView makes the adapter build and bind a fresh row, so it shows the
        // currently stored value.
        return list.getAdapter().getView(position(screen, key), null, list);
    }

    /** Taps the row for this key and returns the dialog it opens. */
    private static AlertDialog tap(preferences screen, String key) {
        ListView list = screen.getListView();
        int pos = position(screen, key);
        // Position doubles as the item id. The click reaches the preference, which opens its
        // dialog.
        list.performItemClick(row(screen, key), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever dialog was shown last. If the tap opened none, an earlier dialog or
        // null comes back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensAndListsItsRows() {
        ListView list = open().getListView();
        // An exact count: adding or removing any preference row changes it.
        assertEquals(40, list.getAdapter().getCount());
        // More than two laid-out children shows the list was attached and measured.
        assertTrue(list.getChildCount() > 2);
        assertEquals("Inch", ((TextView) list.getChildAt(1).findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void inchBoxIsReadBackByToolMenuOnResult100() {
        // Starts from false, so the final `assertTrue` can only pass if the menu reread the
        // preference.
        cncmain.unitinch = false;
        // Built without `setup()`; `onclick_setup` is called directly with a null view.
        cncmain main = Robolectric.buildActivity(cncmain.class).get();
        main.onclick_setup(null);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(preferences.class.getName(), started.getComponent().getClassName());

        preferences screen = Robolectric.buildActivity(preferences.class, started).setup().get();
        // Clicks the check box inside the row, not the row, because the box itself stores the
        // value.
        row(screen, "kunitinch").findViewById(R.id.checkbox_).performClick();
        assertTrue(prefs().getBoolean("kunitinch", false));
        screen.finish();
        // Even a cancelled result makes the menu reread `kunitinch`.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(cncmain.unitinch);
    }

    @Test
    public void choosingAControlStoresItAndClosesTheDialog() {
        preferences screen = open();
        for (String n : new String[] {"1", "2"}) {
            AlertDialog dialog = tap(screen, "kcncoutputcontrol" + n);
            ListView list = dialog.getListView();
            // The dialog offers exactly four controls.
            assertEquals(4, list.getAdapter().getCount());
            // Row 2 bound into the view of row 1, as a scrolled list recycles it.
            View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
            assertEquals("ISO, arc radius CR=", ((TextView) row.findViewById(R.id.custom_list_view_row_text_view)).getText().toString());
            row.findViewById(R.id.custom_list_view_row_radio_button).performClick();
            // The third choice stores "3".
            assertEquals("3", prefs().getString("kcncoutputcontrol" + n, ""));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void profileCheckBoxesStoreTheirKeys() {
        preferences screen = open();
        // Each pair maps a key to its check box id. The profile 2 ids end in an underscore.
        Object[][] boxes = {
                {"kcncoutputnumberactive1", R.id.checkbox_active}, {"kcncoutputcomma1", R.id.checkbox_comma_point},
                {"kcncoutputsign1", R.id.checkbox_always_sing}, {"kcncoutputdezi1", R.id.checkbox_number_decimal},
                {"kcncoutputnumberactive2", R.id.checkbox_active_}, {"kcncoutputcomma2", R.id.checkbox_comma_point_},
                {"kcncoutputsign2", R.id.checkbox_always_sing_}, {"kcncoutputdezi2", R.id.checkbox_number_decimal_}};
        for (Object[] box : boxes) {
            String key = (String) box[0];
            CheckBox check = row(screen, key).findViewById((Integer) box[1]);
            // Flips whatever the current state is, so the test holds with any default.
            boolean before = check.isChecked();
            check.performClick();
            // `before` is the fallback, so an unwritten key fails the check.
            assertEquals(key, !before, prefs().getBoolean(key, before));
            // A freshly bound row must show the new state too.
            assertEquals(key, !before, row(screen, key).<CheckBox>findViewById((Integer) box[1]).isChecked());
        }
    }

    @Test
    public void outputFolderFieldStoresThePath() {
        AlertDialog dialog = tap(open(), "kcncoutputpath");
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("/storage/emulated/0/Documents/cnc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/storage/emulated/0/Documents/cnc", prefs().getString("kcncoutputpath", ""));
    }

    @Test
    public void defaultsAgreeWithWhatTheProfilesRead() {
        // With readAgain false, defaults are written only if they were never applied, which holds
        // in a fresh test.
        PreferenceManager.setDefaultValues(RuntimeEnvironment.getApplication(), R.xml.preferences, false);
        SharedPreferences p = prefs();
        assertEquals("1", p.getString("kcncoutputcontrol1", ""));
        assertEquals("11", p.getString("kcncoutputcontrol2", ""));
        assertTrue(p.getBoolean("kcncoutputdezi1", false));
        assertFalse(p.getBoolean("kcncoutputdezi2", true));
        assertFalse(p.getBoolean("kunitinch", true));
        assertEquals("10", p.getString("kcncoutputnumberstart2", ""));
        assertEquals("cnctools.nc", p.getString("kcncoutputfile1", ""));
        // The XML gives no output path. The menu fills it in at startup, as ToolsMenuTest checks.
        assertFalse(p.contains("kcncoutputpath"));
    }
}
