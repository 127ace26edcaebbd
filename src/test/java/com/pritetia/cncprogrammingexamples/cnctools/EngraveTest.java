/*
 * Robolectric tests for the engraving tool: the input screen (`cncengrave1`) takes text and a
 * height from its keypad and a profile from the ISO dialog, and the output screen
 * (`cncengravebuild`) turns them into G-code. The screens read profile settings from the default
 * SharedPreferences, so each test commits its keys through `prefs()` before it builds an activity.
 * Output screens are built either from the intent the input screen started or from a hand-made
 * intent in `build`. `idle()` drains the main looper where a click's effects are posted. The tests
 * check the G-code text, saving to the output folder, the share and test intents, and the
 * numbering and number-format rules of a profile.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;


import com.pritetia.cncprogrammingexamples.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EngraveTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards, so a saved file from one run
     * cannot satisfy the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callers must `commit()` the editor before building a screen, because the screens read these
     * values during setup.
     */
    private static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * Runs work posted to the main looper, such as a dialog's click handling or a toast shown
     * after saving.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static String text(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.cncengrave)).getText().toString();
    }

    /** Output screen as the ISO dialog starts it, for text "I" at height 18 under profile 1. */
    private static cncengravebuild build(String txt, double height) {
        // Control "1" selects the keys ending in 1. Start Z 1.0 and end Z -0.1 appear in the
        // output as the retract "Z1" and the plunge "Z-0.1".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cncengravebuild.class)
                .putExtra("cnctxt", txt).putExtra("control", "1").putExtra("veheight", height)
                .putExtra("vestartz", 1.0).putExtra("veendz", -0.1);
        // `setup()` runs create, start and resume, so the G-code text is already filled when
        // `get()` returns.
        return Robolectric.buildActivity(cncengravebuild.class, i).setup().get();
    }

    @Test
    public void textAndProfileGiveGcodeFollowingFontAndHeight() {
        // Only profile 2 gets feed rates, and F100 and F50 show up in the expected code, which
        // proves that the second profile was used.
        prefs().putString("kcncprofilename1", "Mill").putString("kcncprofilename2", "Lathe")
                .putString("kcncoutputxyfeedrate2", "F100").putString("kcncoutputzfeedrate2", "F50").commit();
        cncengrave1 a = Robolectric.buildActivity(cncengrave1.class).setup().get();
        ((EditText) a.findViewById(R.id.txtetext)).setText("IO");
        // The layout gives the text field focus; Robolectric's getCurrentFocus only reports a set one.
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.txtetext));
        // Tapping the height field makes it the keypad's target, then clear, 1 and 8 enter 18.
        a.findViewById(R.id.txteheight).performClick();
        a.findViewById(R.id.button_key_clear).performClick();
        a.findViewById(R.id.button_key1).performClick();
        a.findViewById(R.id.button_key8).performClick();
        a.findViewById(R.id.button_iso).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the second list entry, so the started intent carries control "2".
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("control"));
        // Builds the output screen from the exact intent the input screen started, extras
        // included.
        cncengravebuild b = Robolectric.buildActivity(cncengravebuild.class, next).setup().get();
        // I (advance 4+2 units) then O at x 6 units; a unit is 18/9 = 2 mm.
        assertEquals("G0 X4 Y0\nG1 Z-0.1 F50\nG1 X4 Y18 F100\nG0 Z1\n"
                + "G0 X0 Y18\nG1 Z-0.1 F50\nG1 X8 Y18 F100\nG0 Z1\n"
                + "G0 X0 Y0\nG1 Z-0.1 F50\nG1 X8 Y0 F100\nG0 Z1\n"
                + "G0 X12 Y6\nG1 Z-0.1 F50\nG1 X12 Y12 F100\nG2 X24 Y12 R6\nG1 X24 Y6\nG2 X12 Y6 R6\nG0 Z1\n", text(b));
    }

    @Test
    public void emptyTextAndRefusedCharacterToast() {
        cncengrave1 a = Robolectric.buildActivity(cncengrave1.class).setup().get();
        a.findViewById(R.id.button_iso).performClick();
        // Empty text is refused with a toast before any dialog opens, as the null check below
        // confirms.
        assertEquals(a.getString(R.string.err_notext), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        EditText t = a.findViewById(R.id.txtetext);
        // One bad character clears the whole entry, not just the '$'.
        t.setText("A$");
        assertEquals("", t.getText().toString());
        assertEquals(a.getString(R.string.err_charset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsWritesFileIntoOutputFolder() throws Exception {
        // The folder is not created here, so the save must create it for the read below to
        // succeed.
        File dir = new File(tmp.getRoot(), "cnctools");
        prefs().putString("kcncoutputpath", dir.getPath()).commit();
        // Height 9 gives a unit of 9/9 = 1 mm.
        cncengravebuild b = build("I", 9);
        b.findViewById(R.id.button_save_as).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("part.nc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File f = new File(dir, "part.nc");
        // The file holds the screen's text byte for byte, read as UTF-8.
        assertEquals(text(b), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        // The toast is the save message followed by the file's absolute path.
        assertEquals(b.getString(R.string.isaveinfo) + f.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndTestStartTheirIntents() {
        cncengravebuild b = build("I", 9);
        b.findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(b), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        b.findViewById(R.id.button_test).performClick();
        // The test button starts a chooser whose wrapped intent asks for a folder through
        // `ACTION_OPEN_DOCUMENT_TREE`.
        Intent chooser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void profileRulesNumberingFormatAndControl11() {
        // Profile 1 uses control 11, a rapid word FMAX, numbering from 5 in steps of 5 padded to 3
        // digits, ignore marker "#", prefix "#%", suffix M30, and the comma, sign and
        // forced-separator options.
        prefs().putString("kcncoutputcontrol1", "11").putString("kcncoutputtncrapid1", "FMAX")
                .putString("kcncoutputxyfeedrate1", "F100").putString("kcncoutputzfeedrate1", "F50")
                .putBoolean("kcncoutputnumberactive1", true).putString("kcncoutputnumberstart1", "5")
                .putString("kcncoutputnumberstep1", "5").putString("kcncoutputnumberlen1", "3")
                .putString("kcncoutputnumberignore1", "#").putString("kcncoutputprefix1", "#%")
                .putString("kcncoutputsuffix1", "M30").putBoolean("kcncoutputcomma1", true)
                .putBoolean("kcncoutputsign1", true).putBoolean("kcncoutputdezi1", true).commit();
        // Height 4.5 gives a unit of 0.5 mm, so O's arc radius is 1.5.
        cncengravebuild b = build("O", 4.5);
        // The "#%" prefix line starts with the ignore marker, so it shows as "%" with no number.
        // Numbering runs N005 to N040, padded to three digits. Whole numbers keep a trailing comma
        // ("X+3,"), positives carry "+", and the arcs come out as CR ... DR- blocks.
        assertEquals("%\nN005 L X+0, Y+1,5 FMAX\nN010 L Z-0,1 F50\nN015 L X+0, Y+3, F100\n"
                + "N020 CR X+3, Y+3, R+1,5 DR-\nN025 L X+3, Y+1,5\nN030 CR X+0, Y+1,5 R+1,5 DR-\n"
                + "N035 L Z+1, FMAX\nN040 M30", text(b));
        // An ignore prefix longer than the last line numbers that line too.
        prefs().putString("kcncoutputnumberignore1", "(skip)").commit();
        // Once "#%" no longer matches the marker, it is numbered N005 and every later line moves
        // up one step, so M30 goes from N040 to N045.
        assertTrue(text(build("O", 4.5)).endsWith("\nN045 M30"));
        // Point, no sign, no forced separator; rounding to three decimals.
        b.cncoutputcomma = false; b.cncoutputsign = false;
        // The separator option is still on, so the whole number 5 keeps its point.
        assertEquals("5.", b.ncf("", 5));
        b.cncoutputdezi = false;
        // With that option off, -1.23456 rounds to three decimals: -1.235.
        assertEquals("-1.235", b.ncf("", -1.23456));
    }
}
