/*
 * A single Robolectric test that builds the chosen activity, lays its window out at a fixed 1080
 * by 1920 pixels and saves a lossless PNG of it.
 */
package com.pritetia.cncprogrammingexamples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and saves what the screen shows to target/screen.png:
 * mvn -B test -Dtest=StartApp (README.md). -Dscreen=cnctools.cncmain starts another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "Launcher_Activity");
        // Class.forName throws when the name does not exist and asSubclass throws
        // ClassCastException when it is not an Activity, so a bad screen name fails the test.
        Class<? extends Activity> screen = Class.forName("com.pritetia.cncprogrammingexamples." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly the bitmap size makes the drawn view fill the whole
        // 1080 by 1920 bitmap, whatever size the test window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there, as it does under a Maven build.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
