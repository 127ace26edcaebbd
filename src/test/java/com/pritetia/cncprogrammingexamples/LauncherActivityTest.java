/*
 * Robolectric tests for the launcher screen. They build it through its full lifecycle and check
 * that its three controls are visible and that the gallery and tool controls start the topic list
 * and the tool menu. They also check that the interstitial cooldown counts from the stored session
 * start, and that back opens an exit prompt whose cancel keeps the screen and whose confirm
 * finishes it.
 */
package com.pritetia.cncprogrammingexamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class.InterstitialAdManager;
import com.pritetia.cncprogrammingexamples.cnctools.cncmain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * setup() runs create, start and resume, so the layout is inflated and shown before any
     * assertion.
     */
    private Launcher_Activity start() {
        return Robolectric.buildActivity(Launcher_Activity.class).setup().get();
    }

    private static View toolControl(Activity activity) {
        return activity.findViewById(R.id.tool);
    }

    @Test
    public void showsItsThreeControls() {
        Launcher_Activity activity = start();
        assertTrue(activity.findViewById(R.id.gallery).isShown());
        assertTrue(activity.findViewById(R.id.privacy).isShown());
        assertTrue(toolControl(activity).isShown());
    }

    @Test
    public void toolsControlStartsToolMenuThroughAdGate() {
        Launcher_Activity activity = start();
        // The test expects the tool menu to be started synchronously by the click, so the ad gate
        // must pass straight through when no ad is shown.
        toolControl(activity).performClick();
        assertEquals(cncmain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void examplesIconStartsTopicList() {
        Launcher_Activity activity = start();
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cooldownCountsFromSessionStart() {
        Launcher_Activity activity = start();
        // With no stored start time the default 0 makes the elapsed time the whole current epoch
        // time, far above 15000 ms.
        assertTrue("never started", InterstitialAdManager.shouldShowWithCooldown(activity, 15000));
        activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE).edit()
                .putLong("INTERSTITIAL_SESSION_START_TIME", System.currentTimeMillis() - 5000).commit();
        assertFalse(InterstitialAdManager.shouldShowWithCooldown(activity, 15000));
        assertTrue(InterstitialAdManager.shouldShowWithCooldown(activity, 5000));
    }

    @Test
    public void backAsksBeforeExit() {
        Launcher_Activity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Cancel only dismisses the prompt, so the activity must not be finishing afterwards.
        dialog.findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtConfirm).performClick();
        // Idling the main looper lets any work posted by the confirm click run before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
