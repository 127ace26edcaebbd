/*
 * Robolectric tests for the `cncmain` tool menu: each tool button starts its screen, and the
 * equation button only shows a toast. The settings button starts `preferences` for result 100, and
 * the menu reads `kunitinch` into the static `cncmain.unitinch` when the result arrives. On
 * startup the menu stores a default output folder, and it shows a toast when storage permission is
 * denied. The banner container stays empty and hidden unless flags in the "app_version_code"
 * preferences enable it, and it is hidden again when the ad load fails. The static unit flag is
 * reset after each test.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pritetia.cncprogrammingexamples.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

    @After
    public void metric() {
        // `unitinch` is static and the first test sets it to true.
        cncmain.unitinch = false;
    }

    @Test
    public void opensEachToolAndTheSettings() {
        cncmain menu = Robolectric.buildActivity(cncmain.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        // Parallel arrays: `buttons[i]` must start `tools[i]`.
        int[] buttons = {R.id.button_cncmill1, R.id.button_cncturn1, R.id.button_cncdrill1,
                R.id.button_cnctapiso1, R.id.button_cnctapuncf1, R.id.button_cncengrave1};
        Class<?>[] tools = {cncmill1.class, cncturn1.class, cncdrill1.class,
                cnctapiso1.class, cnctapuncf1.class, cncengrave1.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // `getNextStartedActivity` removes the intent it returns, so each loop step sees its
            // own intent.
            assertEquals(tools[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.button_equation).performClick();
        // The equation button opens no screen, only this toast.
        assertEquals("Available Soon", ShadowToast.getTextOfLatestToast());

        menu.onclick_setup(null);
        ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
        assertEquals(preferences.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(100, setup.requestCode);
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("kunitinch", true).commit();
        // Calls the result handler directly with code 100 after writing the preference, so the
        // flag comes from the stored value.
        menu.onActivityResult(100, Activity.RESULT_OK, null);
        assertTrue(cncmain.unitinch);
    }

    @Test
    public void storesOutputFolderOrTellsPermissionDenied() {
        cncmain menu = Robolectric.buildActivity(cncmain.class).setup().get();
        // The settings XML has no default path, so this value is written by the menu during setup.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(menu)
                .getString("kcncoutputpath", "").endsWith("Documents/cnctools"));

        // Request code 1 with a denied result produces the toast.
        menu.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read/write External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnlyWithServerFlagsAndHidesAfterFailedLoad() {
        Class<?>[] screens = {cncmain.class, cncmill1.class, cncturn1.class, cncdrill1.class};
        for (Class<?> screen : screens) {
            FrameLayout banner = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get()
                    .findViewById(R.id.banner_container);
            // Without the flags nothing is added and the container stays GONE.
            assertEquals(0, banner.getChildCount());
            assertEquals(View.GONE, banner.getVisibility());
        }

        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The banner is enabled by these keys in the private "app_version_code" preferences, along
        // with an ad unit id.
        app.getSharedPreferences("app_version_code", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_ADS", true).putBoolean("IS_ADMOB", true)
                .putBoolean("IS_ADMOB_TOOL_BANNER", true).putString("ADMOB_BANNER", "unit-1").commit();
        for (Class<?> screen : screens) {
            FrameLayout banner = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get()
                    .findViewById(R.id.banner_container);
            // Now an AdView is added as the container's first child.
            assertTrue(banner.getChildAt(0) instanceof AdView);
            // Lets any posted load-failure callback run; after the failed load the container is
            // GONE again.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, banner.getVisibility());
        }
    }
}
