/*
 * Robolectric tests, in native graphics mode so that pixels can be read, for the drawing screen
 * that reads cnctools.tmp from the folder stored under kcncoutputpath. They check drawing, zoom
 * and drag, the message for a missing file, a file longer than 3000 lines, deleting the file on
 * back, that the equation screen opens, and ncmath's arc centre and angle results for G2 and G3.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CncdrawTest {

    private File tmp;

    @Before
    public void outputFolder() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnctools");
        dir.mkdirs();
        tmp = new File(dir, "cnctools.tmp");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("kcncoutputpath", dir.getAbsolutePath()).commit();
    }

    private void writeFile() throws Exception {
        try (FileWriter w = new FileWriter(tmp)) {
            // X/Y plane, window -50..50 both ways, no cross/grid; a line, a G3 arc, a G2 arc,
            // a circle, a text and a dimension.
            w.write("20;1;\n21;-50;50;\n22;-50;50;\n23;0;10;\n29;0;0;\n\n9;0;0;0;\n1;30;0;0;\n"
                    + "3;40;10;10;\n2;30;20;10;\n4;0;0;15;\n15;0;-30;part;\n31;-40;-40;40;-40;-2;-8;80;\n");
        }
    }

    private cncdraw start() {
        cncdraw a = Robolectric.buildActivity(cncdraw.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The drawing view takes its laid-out size, so the window gets an exact 600 by 900 size
        // before anything is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 900);
        return a;
    }

    private static Bitmap draw(cncdraw a) {
        // The bitmap is sized to the laid-out view with id 101, so every pixel read maps to a view
        // pixel.
        View v = a.findViewById(101);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void drawsFileZoomsAndPans() throws Exception {
        writeFile();
        cncdraw a = start();
        assertEquals("", ((TextView) a.findViewById(R.id.gtemp)).getText().toString());
        Bitmap b = draw(a);
        assertFalse(a.firststart);
        // "29;" widened Y so that both axes have the same scale; the G1 line lies on Y=0.
        assertEquals(100, a.xw2 - a.xw1, 1e-9);
        assertEquals(a.getfactor(1), a.getfactor(2), 1e-9);
        // xt and yt map world coordinates to pixels; (15,0) lies midway along the line from the
        // origin to X30, expected in yellow: strong red and green, no blue.
        int px = b.getPixel(a.xt(15), a.yt(0));
        assertTrue(Color.red(px) > 150 && Color.green(px) > 150 && Color.blue(px) == 0);

        a.findViewById(R.id.button_zp).performClick();
        // Zoom in takes the X span from 100 to 80; zoom out then takes 80 to 96, so the steps are
        // factors of 0.8 and 1.2, not inverses.
        assertEquals(80, a.xw2 - a.xw1, 1e-9);
        a.findViewById(R.id.button_zm).performClick();
        assertEquals(96, a.xw2 - a.xw1, 1e-9);
        draw(a);

        // A drag of 100 px to the right moves the window left by 100 px in world units.
        View v = a.findViewById(101);
        // The expected shift is truncated to whole world units by the int cast.
        double left = a.xw1, step = (int) (100 / a.getfactor(1));
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        // Only DOWN and UP are sent, with no MOVE between them; the pan is expected to come from
        // those two points.
        touch(v, MotionEvent.ACTION_UP, 200, 100);
        assertEquals(left - step, a.xw1, 1e-9);
    }

    @Test
    public void missingFileShowsErrorAndStillDraws() {
        tmp.delete();
        cncdraw a = start();
        // With no file the screen shows a message starting "Could not load", and drawing still
        // must not throw.
        assertTrue(((TextView) a.findViewById(R.id.gtemp)).getText().toString().startsWith("Could not load"));
        draw(a);
    }

    @Test
    public void drawsFileOfMoreThan3000Lines() throws Exception {
        try (FileWriter w = new FileWriter(tmp)) {
            w.write("20;1;\n21;-50;50;\n22;-50;50;\n23;0;10;\n29;0;0;\n9;0;0;0;\n");
            // 3001 line records follow the header; only the last reaches left of X0, so seeing it
            // drawn proves the tail past 3000 lines is read.
            for (int i = 0; i < 3000; i++) w.write("1;30;0;0;\n");
            w.write("1;-30;0;0;\n");
        }
        cncdraw a = start();
        // Only the last record draws left of X0.
        int px = draw(a).getPixel(a.xt(-15), a.yt(0));
        assertTrue(Color.red(px) > 100 && Color.green(px) > 100 && Color.blue(px) == 0);
    }

    @Test
    public void backDeletesFileAndCloses() throws Exception {
        writeFile();
        cncdraw a = start();
        a.onBackPressed();
        // Back must delete the file and finish the screen.
        assertFalse(tmp.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void equationScreenOpens() {
        cncequ a = Robolectric.buildActivity(cncequ.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        // The equation screen puts exactly one view in its content frame.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void arcCentreAndAnglesForG2AndG3() {
        // G3 (counter-clockwise) from (0,0) to (15,15) with R15: centre (0,15), 270 to 0 degrees.
        ncmath.mp(0.0, 0.0, 15.0, 15.0, 15.0, false);
        // mp stores the centre, read back through get_mpx and get_mpy; true picks the clockwise G2
        // centre, false the G3 one.
        assertEquals(0, ncmath.get_mpx(), 1e-9);
        assertEquals(15, ncmath.get_mpy(), 1e-9);
        // get_angle gives a point's angle in degrees about the stored centre: (0,0) lies straight
        // below (0,15), so 270.
        assertEquals(270, ncmath.get_angle(0.0, 0.0, 15.0), 1e-9);
        assertEquals(0, ncmath.get_angle(15.0, 15.0, 15.0), 1e-9);
        // G2 (clockwise) on the same chord: the other centre (15,0), 180 to 90 degrees.
        ncmath.mp(0.0, 0.0, 15.0, 15.0, 15.0, true);
        assertEquals(15, ncmath.get_mpx(), 1e-9);
        assertEquals(0, ncmath.get_mpy(), 1e-9);
        assertEquals(180, ncmath.get_angle(0.0, 0.0, 15.0), 1e-9);
        assertEquals(90, ncmath.get_angle(15.0, 15.0, 15.0), 1e-9);
    }
}
