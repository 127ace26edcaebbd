/*
 * Reads the bundled menu JSON into the shared menu store and sends the user onward from the start
 * screen: to the examples list, to the tools screen, or to a popup with policy, rating and sharing
 * actions. Both navigation paths first check an ad cooldown read from preferences, then either
 * hand the navigation to the interstitial manager as a callback or start the next activity
 * directly. Back press opens an exit dialog with an ad instead of closing the activity.
 */
package com.pritetia.cncprogrammingexamples;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class.ExitDialogWithAd;
import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class.InterstitialAdManager;
import com.pritetia.cncprogrammingexamples.cnctools.cncmain;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Launcher_Activity extends Activity {
    /**
     * Set to the application context in onCreate; the popup menu uses it only to read the package
     * name.
     */
    Context context;
    ImageView gallery, privacypolicy;

    /**
     * Sizes the buffer from available() and fills it with a single read call, then decodes the
     * bytes with the platform default charset. An asset that cannot be opened throws IOException
     * to the caller.
     */
    public static String AssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] buffer = new byte[file.available()];
        file.read(buffer);
        file.close();

        return new String(buffer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The keep-screen-on flag is added before super.onCreate, so it is already on the window
        // when the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // With decor fitting turned off, the layout draws under the system bars, so the listener
        // pads the root by the bar insets to keep content out from under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View mainView = findViewById(R.id.relative_total);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, windowInsets) -> {
            Insets safeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
            return windowInsets;
        });

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary)); // Set status bar color

// Set status bar icons to dark
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        InterstitialAdManager.loadInterstitial(this, "IS_ADMOB_LAUNCHER_INTERSTITIAL");
        // The image views must be looked up here, after setContentView and before the click
        // listeners are attached at the end of onCreate.
        init();

        this.context = getApplicationContext();

        JSONObject jsonObject;
        try {
            // Only the "data" object is kept in the singleton, which MainActivity reads later. If
            // the file is missing or malformed, the singleton keeps its empty object, and every
            // menu lookup then returns an empty list or an empty string.
            jsonObject = new JSONObject(AssetJSONFile("menus.json", getApplicationContext()));
            Menus_singleton.getInstance().menus_data = jsonObject.getJSONObject("data");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gallery.setOnClickListener(new galleryClick());
        privacypolicy.setOnClickListener(new privacyClick());
    }

    public void init() {
        gallery = findViewById(R.id.gallery);
        privacypolicy = findViewById(R.id.privacy);
    }

    /**
     * Does not call super, so back never closes the launcher directly; leaving depends on the exit
     * dialog.
     */
    public void onBackPressed() {
        ExitDialogWithAd.show(this);
    }

    public void Tool_Activity(View view) {
        // Read ADS_CD from prefs (default 15000 ms)
        SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);
        // A stored value of 0 passes 0 as the cooldown to shouldShowWithCooldown.
        int adsCooldownMs = prefs.getInt("ADS_CD", 15000);

        // Check if enough time passed since last interstitial
        if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownMs)) {
            // The tools screen is started only through the callback here, so the ad manager
            // decides when the navigation runs.
            InterstitialAdManager.showIfAvailable(
                    this,
                    "IS_ADMOB_LAUNCHER_INTERSTITIAL",
                    () -> startActivity(new Intent(Launcher_Activity.this, cncmain.class))
            );
        } else {
            startActivity(new Intent(Launcher_Activity.this, cncmain.class));
        }
    }

    /**
     * Same cooldown logic as Tool_Activity, but the destination is the examples list in
     * MainActivity.
     */
    class galleryClick implements View.OnClickListener {
        public void onClick(View view) {
            // Read ADS_CD from prefs (default 15000 ms)
            SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);
            int adsCooldownMs = prefs.getInt("ADS_CD", 15000);

            // Check if enough time passed since last interstitial
            if (InterstitialAdManager.shouldShowWithCooldown(Launcher_Activity.this, adsCooldownMs)) {
                InterstitialAdManager.showIfAvailable(
                        Launcher_Activity.this,
                        "IS_ADMOB_LAUNCHER_INTERSTITIAL",
                        () -> startActivity(new Intent(Launcher_Activity.this, MainActivity.class))
                );
            } else {
                startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
            }
        }
    }

    class privacyClick implements View.OnClickListener {
        public void onClick(View view) {
            try {
                // The popup is anchored to the privacy image view, which init must have found.
                final PopupMenu menu = new PopupMenu(Launcher_Activity.this, privacypolicy);
                menu.getMenuInflater().inflate(R.menu.privacy, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.privacy) {
                            Intent intent = new Intent(Launcher_Activity.this, PrivacyPolicyActivity.class);
                            startActivity(intent);
                        } else if (item.getItemId() == R.id.rateus) {
                            // Tries the store app's market scheme first; if no activity handles
                            // it, the catch opens the same details page in a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + context.getPackageName())));
                            }
                        } else if (item.getItemId() == R.id.tellfriend) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
                            // The shared text is the string resource with the package name
                            // appended directly, so the resource must end where an app id can
                            // follow.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
                            sendIntent.setType("text/plain");
                            Launcher_Activity.this.startActivity(Intent.createChooser(sendIntent, "Share using"));
                        }
                        // Returns true for every item, including ids not matched above, so the
                        // menu treats each click as handled.
                        return true;
                    }
                });
                menu.show();
            } catch (Exception e) {
                // Any failure while building or showing the popup is only logged. Log.i is given
                // e.getMessage(), which can be null.
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

}
