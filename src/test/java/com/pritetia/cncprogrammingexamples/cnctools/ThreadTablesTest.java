/*
 * Robolectric tests for two tapping-table screens driven by their on-screen keypad: `cnctapiso1`
 * for metric threads and `cnctapuncf1` for UNC/UNF threads by threads per inch. `press` turns a
 * key string into button clicks, and `row` joins the displayed fields so one string comparison
 * checks a whole table row. The up and down arrows step through several matching rows and are
 * shown only when there is more than one match. The static `cncmain.unitinch` switches the
 * displayed units and is reset after each test.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadTablesTest {

    @After
    public void mm() {
        // The flag is static and one test sets it to true, so it is reset to keep the other tests
        // in mm.
        cncmain.unitinch = false;
    }

    /** Presses keys on the screen's keypad: digits, '.', '<' back, 'C' clear, 'U'/'D' arrows, 'F' fine. */
    private static void press(Activity a, String keys) {
        int[] digits = {R.id.button_key0, R.id.button_key1, R.id.button_key2, R.id.button_key3,
                R.id.button_key4, R.id.button_key5, R.id.button_key6, R.id.button_key7,
                R.id.button_key8, R.id.button_key9};
        for (char k : keys.toCharArray()) {
            // Any character not handled above is treated as a digit, so a letter outside these
            // keys indexes past `digits` and throws. The down and fine ids start with a capital
            // "Button_".
            int id = k == '.' ? R.id.button_key_sep : k == '<' ? R.id.button_key_back
                    : k == 'C' ? R.id.button_key_clear : k == 'U' ? R.id.button_key_up
                    : k == 'D' ? R.id.Button_key_down : k == 'F' ? R.id.Button_key_fine
                    : digits[k - '0'];
            a.findViewById(id).performClick();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Diameter, pitch, core hole (and for UNC/UNF the row label and mm diameter), joined by '|'. */
    private static String row(Activity a) {
        String s = text(a, R.id.txtDiameter) + "|" + text(a, R.id.txtpitch) + "|" + text(a, R.id.txtcorehole);
        // UNC/UNF rows add the thread label in front and the major diameter from `txtcoreouter` at
        // the end.
        return a instanceof cnctapuncf1
                ? text(a, R.id.txtuncflabel) + "|" + s + "|" + text(a, R.id.txtcoreouter) : s;
    }

    private static boolean arrows(Activity a) {
        int up = a.findViewById(R.id.button_key_up).getVisibility();
        // Both arrows must share one visibility; the method returns whether they are shown.
        assertEquals(up, a.findViewById(R.id.Button_key_down).getVisibility());
        return up == View.VISIBLE;
    }

    @Test
    public void metricTableGivesCoarseAndFineRowsAndStepsThroughMatches() {
        Activity a = Robolectric.buildActivity(cnctapiso1.class).setup().get();
        press(a, "10");
        // M10 coarse: pitch 1.5 and core 8.5. It is the only match, so the arrows stay hidden.
        assertEquals("10|1.5|8.5", row(a));
        assertEquals(false, arrows(a));
        press(a, "F");
        // F switches to the fine rows. M10 has four, so the arrows appear.
        assertEquals("10|0.5|9.5", row(a));
        assertEquals(true, arrows(a));
        press(a, "D");
        assertEquals("10|0.75|9.25", row(a));
        press(a, "DDD");
        // The down arrow stops at the fourth row, pitch 1.25.
        assertEquals("stops at the last of four", "10|1.25|8.75", row(a));
        press(a, "U");
        assertEquals("10|1|9", row(a));
        press(a, "UUUU");
        assertEquals("stops at the first", "10|0.5|9.5", row(a));
        press(a, "F");
        // F toggles back to the single coarse row.
        assertEquals("10|1.5|8.5", row(a));
    }

    @Test
    public void metricKeypadRules() {
        Activity a = Robolectric.buildActivity(cnctapiso1.class).setup().get();
        press(a, "13");
        // M13 has no coarse row, so every field shows 0, but its fine row exists.
        assertEquals("no coarse M13", "13|0|0", row(a));
        press(a, "F");
        assertEquals("13|1|12", row(a));
        // F returns to coarse, then C clears the entry.
        press(a, "FC");
        assertEquals("0|0|0", row(a));
        press(a, "1..6");
        // The second '.' is ignored, so "1..6" becomes 1.6.
        assertEquals("one separator", "1.6|0.35|1.25", row(a));
        press(a, "<");
        // Backspace leaves "1.", which still matches M1: pitch 0.25, core 0.75.
        assertEquals("1.|0.25|0.75", row(a));
        press(a, "<<");
        assertEquals("0|0|0", row(a));
        press(a, "08");
        // The core comes from the table, not from diameter minus pitch: 8 - 1.25 = 6.75, but 6.8
        // is shown.
        assertEquals("leading zero replaced", "8|1.25|6.8", row(a));

        // a tap on the diameter field leaves it highlighted as the active field
        View field = a.findViewById(R.id.txtDiameter);
        field.performClick();
        // The tapped field gets `rectangle` and the others `rectangle_press`, which marks the
        // active field.
        assertEquals(R.drawable.rectangle, shadowOf(field.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rectangle_press,
                shadowOf(a.findViewById(R.id.txtpitch).getBackground()).getCreatedFromResId());
        // Backspace removes the 8, then 12 gives core 10.2, not 12 - 1.75 = 10.25.
        press(a, "<12");
        assertEquals("12|1.75|10.2", row(a));
    }

    @Test
    public void inchModeShowsTableValuesInInch() {
        cncmain.unitinch = true;
        Activity a = Robolectric.buildActivity(cnctapiso1.class).setup().get();
        assertEquals("in", text(a, R.id.mm1));
        assertEquals("in", text(a, R.id.mm2));
        press(a, "10");
        // The typed diameter stays 10, but the table values are shown in inches to three decimals:
        // 1.5/25.4 = 0.059 and 8.5/25.4 = 0.335.
        assertEquals("10|0.059|0.335", row(a));
        a = Robolectric.buildActivity(cnctapuncf1.class).setup().get();
        assertEquals("in", text(a, R.id.mm3));
        press(a, "20");
        // 20 TPI is 25.4/20 = 1.27 mm = 0.05 in, and the major diameter 1/4" shows as 0.25.
        assertEquals("1/4\" 20UNC|20|0.05|0.211|0.25", row(a));
    }

    @Test
    public void uncUnfTableFindsLabelledRowsAndStepsThroughMatches() {
        Activity a = Robolectric.buildActivity(cnctapuncf1.class).setup().get();
        assertEquals(a.getString(R.string.Sdiameterunc), text(a, R.id.tvuncf));
        press(a, "4");
        // The entry is threads per inch. The first 4 TPI row is 2 1/2", with pitch 25.4/4 = 6.35
        // mm and major diameter 2.5 × 25.4 = 63.5 mm.
        assertEquals("2 1/2\" 4UNC|4|6.35|58.5|63.5", row(a));
        assertEquals(true, arrows(a));
        press(a, "DD");
        assertEquals("3\" 4UNC|4|6.35|71.1|76.2", row(a));
        press(a, "DDDDD");
        // Seven UNC rows have 4 TPI, and the arrow stops at 4".
        assertEquals("stops at the last of seven", "4\" 4UNC|4|6.35|96.5|101.6", row(a));
        press(a, "U");
        assertEquals("3 3/4\" 4UNC|4|6.35|90.15|95.25", row(a));
        // Clearing and entering 6 finds 1 3/8", with pitch 25.4/6 = 4.233.
        press(a, "C6");
        assertEquals("1 3/8\" 6UNC|6|4.233|31.55|34.925", row(a));

        press(a, "F");
        assertEquals(a.getString(R.string.Sdiameterunf), text(a, R.id.tvuncf));
        // Switching series empties the entry and hides the arrows.
        assertEquals("switching resets the entry", "|0|0|0|0", row(a));
        assertEquals(false, arrows(a));
        press(a, "20");
        // 7/16" × 25.4 gives the 11.112 major diameter.
        assertEquals("7/16\" 20UNF|20|1.27|9.9|11.112", row(a));
        press(a, "DD");
        assertEquals("1/2\" 20UNF|20|1.27|11.5|12.7", row(a));
        press(a, "<");
        // Backspace leaves "2", which matches no UNF row, so only the entry shows.
        assertEquals("no UNF 2", "|2|0|0|0", row(a));
        assertEquals(false, arrows(a));
        press(a, "F");
        assertEquals(a.getString(R.string.Sdiameterunc), text(a, R.id.tvuncf));
    }

    @Test
    public void uncUnfKeypadRules() {
        Activity a = Robolectric.buildActivity(cnctapuncf1.class).setup().get();
        press(a, "4..5");
        // The extra '.' is ignored: 4.5 TPI matches 2", with pitch 25.4/4.5 = 5.644.
        assertEquals("one separator", "2\" 4.5UNC|4.5|5.644|46.3|50.8", row(a));
        // Three backspaces remove 5, '.' and 4, leaving an empty entry.
        press(a, "<<<");
        assertEquals("|0|0|0|0", row(a));
        press(a, "08C");
        // C wipes the "8" typed after the zero.
        assertEquals("|0|0|0|0", row(a));
    }
}
