/*
 * Robolectric tests for the milling, turning and drilling calculators and their shared keypad.
 * Keys are pressed by id through type(), and tapping a field makes it the target of later keys.
 * The tests check speed and feed results in metric and inch, relabelling after the settings screen
 * returns, zero fields giving zero, the one-separator rule, back and clear, and up and down
 * wrapping between fields. The inch flag is static on cncmain and is reset after each test.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @After
    public void metric() {
        // unitinch is static and outlives every activity, so leaving it true would turn later
        // tests in the same process to inch.
        cncmain.unitinch = false;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static final int[] DIGITS = {R.id.button_key0, R.id.button_key1, R.id.button_key2,
            R.id.button_key3, R.id.button_key4, R.id.button_key5, R.id.button_key6,
            R.id.button_key7, R.id.button_key8, R.id.button_key9};

    /** Presses keypad keys: digits, '.' separator, '<' back, 'C' clear, 'U' up, 'D' down. */
    private static void type(Activity a, String keys) {
        for (char k : keys.toCharArray()) {
            // Any character other than the five listed keys must be a digit, since k - '0' indexes
            // DIGITS.
            int id = k == '.' ? R.id.button_key_sep : k == '<' ? R.id.button_key_back
                    : k == 'C' ? R.id.button_key_clear : k == 'U' ? R.id.button_key_up
                    : k == 'D' ? R.id.Button_key_down : DIGITS[k - '0'];
            a.findViewById(id).performClick();
        }
    }

    /** Taps a field, then types into it. */
    private static void enter(Activity a, int field, String keys) {
        // Keys go to the selected field, so the field is tapped first; a freshly opened calculator
        // starts on the diameter, which is why tests may type without a tap.
        a.findViewById(field).performClick();
        type(a, keys);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void millingComputesSpeedAndFeedrate() {
        cncmill1 mill = open(cncmill1.class);
        // D moves on from the diameter, so 10 mm and 100 m/min give 100 * 1000 / (pi * 10) = 3183
        // rpm.
        type(mill, "10D100");
        assertEquals("3183", text(mill, R.id.txtSpeed));
        enter(mill, R.id.txtCuttingedge, "4");
        enter(mill, R.id.txtFeededge, "0.05");
        // Feedrate is speed times edges times feed per edge: 3183 * 4 * 0.05 = 636.6 mm/min.
        assertEquals("636.6", text(mill, R.id.txtFeedrate));
        // C clears the field first; editing the feedrate solves back for feed per edge: 1273.2 /
        // (3183 * 4) = 0.1.
        enter(mill, R.id.txtFeedrate, "C1273.2");
        assertEquals("0.1", text(mill, R.id.txtFeededge));
        // Editing the speed solves back for cutting speed: pi * 10 * 1000 / 1000 = 31.4 m/min.
        enter(mill, R.id.txtSpeed, "C1000");
        assertEquals("31.4", text(mill, R.id.txtCuttingrate));
        // Clearing the diameter zeroes the speed, and the feedrate follows it.
        enter(mill, R.id.txtDiameter, "C");
        assertEquals("0", text(mill, R.id.txtFeedrate));
    }

    @Test
    public void turningComputesSpeedAndFeedPerRev() {
        cncturn1 turn = open(cncturn1.class);
        type(turn, "50D200");
        // 50 mm at 200 m/min gives 200 * 1000 / (pi * 50) = 1273 rpm.
        assertEquals("1273", text(turn, R.id.txtSpeed));
        enter(turn, R.id.txtCuttinglen, "250");
        // 250 entered in txtCuttinglen over 1273 rpm is 0.196, shown as 0.2 in txtFeedrate.
        assertEquals("0.2", text(turn, R.id.txtFeedrate));
        enter(turn, R.id.txtFeedrate, "C0.3");
        // Solving the other way: 0.3 * 1273 = 381.9 in txtCuttinglen.
        assertEquals("381.9", text(turn, R.id.txtCuttinglen));
    }

    @Test
    public void drillingComputesSpeedAndFeedrate() {
        cncdrill1 drill = open(cncdrill1.class);
        type(drill, "10D100");
        assertEquals("3183", text(drill, R.id.txtSpeed));
        enter(drill, R.id.txtFeededge, "0.1");
        assertEquals("318.3", text(drill, R.id.txtFeedrate));
        enter(drill, R.id.txtFeedrate, "C636.6");
        assertEquals("0.2", text(drill, R.id.txtFeededge));
        enter(drill, R.id.txtDiameter, "C");
        assertEquals("0", text(drill, R.id.txtFeedrate));
    }

    @Test
    public void inchSettingSwitchesLabelsAndFormula() {
        cncmain menu = open(cncmain.class);
        // The preference is written and then cncmain is opened again, so the test relies on the
        // menu's creation to copy kunitinch into the static flag before the calculators open.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("kunitinch", true).commit();
        open(cncmain.class);
        cncmill1 mill = open(cncmill1.class);
        assertEquals("in", text(mill, R.id.mm1));
        assertEquals("ft/min", text(mill, R.id.mm2));
        assertEquals("in/min", text(mill, R.id.mm4));
        type(mill, ".5D300");
        // 0.5 in at 300 ft/min: 300 * 12 / (pi * 0.5) = 2292 rpm.
        assertEquals("2292", text(mill, R.id.txtSpeed));
        // Inch feeds per edge and per revolution keep thousandths.
        enter(mill, R.id.txtCuttingedge, "4");
        enter(mill, R.id.txtFeedrate, "C27.5");
        // 27.5 / (2292 * 4) = 0.0030, shown to thousandths.
        assertEquals("0.003", text(mill, R.id.txtFeededge));
        cncturn1 turn = open(cncturn1.class);
        type(turn, "2D500");
        enter(turn, R.id.txtCuttinglen, "5");
        // 2 in at 500 ft/min gives 955 rpm, and 5 / 955 = 0.0052 is shown as 0.005.
        assertEquals("0.005", text(turn, R.id.txtFeedrate));
        cncdrill1 drill = open(cncdrill1.class);
        type(drill, ".5D300");
        enter(drill, R.id.txtFeedrate, "C11.46");
        // 11.46 / 2292 = 0.005.
        assertEquals("0.005", text(drill, R.id.txtFeededge));
    }

    /** Answers the settings screen that the tool started, with the inch box as given. */
    private static void returnFromSettings(Activity a, boolean inch) {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("kunitinch", inch).commit();
        // The result is delivered for the very intent the tool started; RESULT_CANCELED is enough
        // for the units to be read again.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void returningFromSettingsRelabelsTheUnits() {
        cncmill1 mill = open(cncmill1.class);
        // Called directly with a null view; it is expected to start the settings screen for a
        // result.
        mill.onclick_setup(null);
        returnFromSettings(mill, true);
        assertEquals("ft/min", text(mill, R.id.mm2));
        assertEquals("in/min", text(mill, R.id.mm4));
        cncturn1 turn = open(cncturn1.class);
        turn.onclick_setup(null);
        returnFromSettings(turn, false);
        assertEquals("m/min", text(turn, R.id.mm2));
        assertEquals("mm/min", text(turn, R.id.mm3));
        cncdrill1 drill = open(cncdrill1.class);
        drill.onclick_setup(null);
        returnFromSettings(drill, true);
        assertEquals("in", text(drill, R.id.mm1));
        assertEquals("in/min", text(drill, R.id.mm4));
    }

    @Test
    public void zeroFieldGivesZeroWithoutDividing() {
        cncmill1 mill = open(cncmill1.class);
        // U returns to the diameter and C clears it, so the speed becomes 0 rather than a division
        // by zero.
        type(mill, "10D100UC");
        assertEquals("0", text(mill, R.id.txtSpeed));
        enter(mill, R.id.txtSpeed, "500");
        assertEquals("0", text(mill, R.id.txtCuttingrate));

        cncturn1 turn = open(cncturn1.class);
        enter(turn, R.id.txtCuttinglen, "250");
        // With no diameter the speed is 0, so the feed per revolution shows 0 instead of dividing
        // by it.
        assertEquals("0", text(turn, R.id.txtFeedrate));
        enter(turn, R.id.txtCuttingrate, "200");
        // A cutting speed with diameter 0 would divide by zero for the speed; 0 is shown.
        assertEquals("0", text(turn, R.id.txtSpeed));

        cncdrill1 drill = open(cncdrill1.class);
        enter(drill, R.id.txtFeedrate, "300");
        // Feed per edge divides by the speed, which is 0 here, so 0 is shown.
        assertEquals("0", text(drill, R.id.txtFeededge));
    }

    @Test
    public void separatorOncePerValueAndNotInWholeNumberFields() {
        cncmill1 mill = open(cncmill1.class);
        // The second separator is ignored, so 1.5.2 becomes 1.52.
        type(mill, "1.5.2");
        assertEquals("1.52", text(mill, R.id.txtDiameter));
        enter(mill, R.id.txtCuttingedge, "3.");
        // The edge count takes whole numbers only, so '.' is ignored there; the drill speed field
        // behaves the same way.
        assertEquals("3", text(mill, R.id.txtCuttingedge));

        cncdrill1 drill = open(cncdrill1.class);
        enter(drill, R.id.txtSpeed, "9.");
        assertEquals("9", text(drill, R.id.txtSpeed));
        // A leading separator gets a 0 in front and the second separator is ignored.
        enter(drill, R.id.txtFeededge, ".1.");
        assertEquals("0.1", text(drill, R.id.txtFeededge));
    }

    @Test
    public void backAndClearNeverLeaveTheFieldEmpty() {
        cncturn1 turn = open(cncturn1.class);
        type(turn, "123<");
        assertEquals("12", text(turn, R.id.txtDiameter));
        // Backing past the last digit leaves 0 rather than an empty field.
        type(turn, "<<<");
        assertEquals("0", text(turn, R.id.txtDiameter));
        type(turn, "45C");
        assertEquals("0", text(turn, R.id.txtDiameter));
    }

    @Test
    public void upAndDownWrapAroundTheFields() {
        cncmill1 mill = open(cncmill1.class);
        // U from the first field wraps to the last, the feedrate, which is then drawn with the
        // rectangle background.
        type(mill, "U7");
        assertEquals("7", text(mill, R.id.txtFeedrate));
        assertEquals(R.drawable.rectangle,
                shadowOf(mill.findViewById(R.id.txtFeedrate).getBackground()).getCreatedFromResId());
        // D from the last field wraps round to the diameter.
        type(mill, "D8");
        assertEquals("8", text(mill, R.id.txtDiameter));

        cncturn1 turn = open(cncturn1.class);
        type(turn, "U7D8");
        assertEquals("7", text(turn, R.id.txtFeedrate));
        assertEquals("8", text(turn, R.id.txtDiameter));

        cncdrill1 drill = open(cncdrill1.class);
        type(drill, "U7D8");
        assertEquals("7", text(drill, R.id.txtFeedrate));
        assertEquals("8", text(drill, R.id.txtDiameter));
    }
}
