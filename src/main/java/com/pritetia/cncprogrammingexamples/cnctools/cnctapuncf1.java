/*
 * Runs an Android screen that looks up UNC (coarse) and UNF (fine) inch thread sizes in a table
 * built in memory. The user types a number on an on-screen keypad. Each key goes through
 * ProcessKeyclick, which edits the typed text and parses the fields. While the diameter field is
 * selected, it calls searchdia to find rows whose number and fine/coarse flag match the input,
 * then writes the label, pitch, core hole and outer diameter. Table values are millimetres and are
 * divided by factor for display. When several rows match, up and down step through them by
 * changing iscount. A banner ad and a settings screen are optional extras.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pritetia.cncprogrammingexamples.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * All state lives in fields. The keypad writes text, ProcessKeyclick parses it into the v* fields,
 * searchdia overwrites them with the chosen row, and the display code formats them back out, so
 * the order of steps inside ProcessKeyclick matters.
 */
public class cnctapuncf1 extends Activity {

    String spitch, scorehole, scoreouter, scoreinner;
    String sdiameter;
    /**
     * Index of the next free row while onCreate fills the table; onCreate resets it to 0, and it
     * ends at 57, the number of filled rows.
     */
    int aktdia=1;
    /**
     * Shared parser and formatter for reading the fields and writing results; onCreate configures
     * it.
     */
    NumberFormat nfm;
    /**
     * Divisor from the table's millimetres to the shown unit: 1 normally, and 25.4 when onCreate
     * sees the inch flag, so a 1.27 pitch shows as 0.05.
     */
    double factor=1;
    /**
     * Number of the field being edited, following showfield's mapping (1 diameter, 2 pitch, 3 core
     * hole, 4 outer, 5 inner); the table search runs only while it is 1.
     */
    int feld=0;
    double feld1=0,feld2=0,feld3=0,feld4=0,feld5=0,feld6=0;
    /**
     * When true, the next digit or decimal point replaces the diameter text instead of appending
     * to it.
     */
    boolean hasFinalResult=false;
    /**
     * 1-based position, among the matching rows, of the row to show; every key except up and down
     * resets it to 1.
     */
    int iscount=1;
    /**
     * TextView the keypad edits. clearform leaves it on the diameter field, and onCreate runs
     * clearform before any key press can dereference it.
     */
    TextView userInputText;
    TextView tempInputText;
    ToggleButton tbfine;
    ImageView tempButton;
    int maxdia=100; // max number of diameter sizes
    /**
     * Like hasFinalResult, makes the next digit or point replace the text; it also makes the back
     * key do nothing.
     */
    boolean resetInput=false;
    /**
     * Millimetre results of the last search; they start as the parsed field values, and searchdia
     * zeroes them when no row is selected.
     */
    double vcorehole=0,vcoreinner=0,vcoreouter=0;
    /**
     * Number of rows that matched in the last search. The down key compares iscount against it,
     * and more than one match shows the arrow buttons.
     */
    int vcount=0;
    double vdiameter=0;
    String vdiameterlabel="";
    double vdiametermm=0;
    double vpitch=0;
    /**
     * Parallel arrays, one row per thread size, read together by index. Rows past the 57 filled in
     * onCreate keep 0, false and null.
     */
    double[] Tdia = new double[maxdia]; //Diameter
    double[] Tdiamm = new double[maxdia]; //Diameter in mm
    String[] Tdialabel = new String[maxdia]; //Beschriftung
    double[] Tpitch = new double[maxdia]; //Pitch
    double[] Tcorehole = new double[maxdia]; //Bohrdurchmesser
    boolean[] Tfine = new boolean[maxdia]; //fine or coarse
    /**
     * Fine/coarse toggle state, read on every key press and compared with Tfine in searchdia.
     */
    boolean vfine;

    /**
     * Does not call super, so the default back handling that finishes this activity does not run;
     * a new main screen is started on top instead.
     */
    @Override
    public void onBackPressed() {
        // Go back to the main activity
        Intent intent = new Intent(this, cncmain.class);
        startActivity(intent);
    }
    /**
     * Shows a banner only when IS_ADS, IS_ADMOB and IS_ADMOB_TOOL_BANNER are all true and
     * ADMOB_BANNER is non-empty; all three flags default to false, so missing keys keep the
     * container hidden.
     */
    public void loadDynamicBannerAd() {
        FrameLayout bannerContainer = findViewById(R.id.banner_container);

        // Retrieve ad enable flags and unit ID from SharedPreferences
        SharedPreferences sicherungAppCode = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        boolean isAdmobTool = sicherungAppCode.getBoolean("IS_ADMOB_TOOL_BANNER", false);
        boolean admobEnabled = sicherungAppCode.getBoolean("IS_ADMOB", false);
        boolean isAds = sicherungAppCode.getBoolean("IS_ADS", false);
        boolean shouldLoadBannerAd = isAds && admobEnabled  && isAdmobTool ;
        String adUnitId = sicherungAppCode.getString("ADMOB_BANNER", "");

        // Exit early if ads are not enabled or the unit ID is missing
        if (!shouldLoadBannerAd  || TextUtils.isEmpty(adUnitId)) {
            Log.e("BannerAd", "No Ad Unit ID from server");
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        // Initialize and configure AdView
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);

        // Add the AdView to the container
        bannerContainer.addView(adView);

        // Set AdListener to monitor ad load status
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("BannerAd", "Banner loaded");
                // The container becomes visible only after an ad has actually loaded.
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("BannerAd", "Failed to load: " + loadAdError.getMessage());
                bannerContainer.setVisibility(View.GONE);
            }
        });

        // Load the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before loading starts, so the first load result reaches it.
        adView.loadAd(adRequest);
    }
    /**
     * Sets up formatting, window styling, the banner and unit labels, resets the form, then fills
     * the thread table; no lookup happens until a key is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The English locale makes '.' the decimal separator for both parsing and output, matching
        // the keypad's point key whatever the device locale.
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);
        setContentView(R.layout.cnctapuncf1);
        // Enable edge-to-edge display
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Apply window insets to root view to avoid content being hidden behind system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cnctapuncf), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(cnctapuncf1.this, R.color.colorprimary));

        View decor = window.getDecorView();
        // This call replaces all system UI flags with this single one, giving dark status bar
        // icons over the primary colour.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        loadDynamicBannerAd();
        // Only the three unit labels change here; the conversion happens later, when table
        // millimetres are divided by factor for display.
        if (cncmain.unitinch){
            userInputText=(TextView) findViewById(R.id.mm1);
            userInputText.setText("in");
            userInputText=(TextView) findViewById(R.id.mm2);
            userInputText.setText("in");
            userInputText=(TextView) findViewById(R.id.mm3);
            userInputText.setText("in");
            factor=25.4;
        }
        // clearform runs after the unit labels because it leaves userInputText on the diameter
        // field, which the keypad then edits; feld=1 enables the table search.
        clearform(true);
        feld=1;
        // Rows 0 to 32 are coarse and rows 33 to 56 are fine. Each row's Tdia is the number shown
        // before UNC or UNF in its label, and the typed value is matched against it.
        aktdia=0;
        Tdia [aktdia]=64;
        Tdiamm [aktdia]=1.854;
        Tdialabel[aktdia]="N1 64UNC";
        Tpitch [aktdia]=0.397;
        Tcorehole  [aktdia]=1.5;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=56;
        Tdiamm [aktdia]=2.184;
        Tdialabel[aktdia]="N2 56UNC";
        Tpitch [aktdia]=0.453;
        Tcorehole  [aktdia]=1.8;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=48;
        Tdiamm [aktdia]=2.515;
        Tdialabel[aktdia]="N3 48UNC";
        Tpitch [aktdia]=0.529;
        Tcorehole  [aktdia]=2.1;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=40;
        Tdiamm [aktdia]=2.845;
        Tdialabel[aktdia]="N4 40UNC";
        Tpitch [aktdia]=0.635;
        Tcorehole  [aktdia]=2.35;
        Tfine [aktdia]= false;

        // Same key 40 as the previous row, so typing 40 in coarse mode finds two rows and shows
        // the arrows.
        aktdia += 1;
        Tdia [aktdia]=40;
        Tdiamm [aktdia]=3.175;
        Tdialabel[aktdia]="N5 40UNC";
        Tpitch [aktdia]=0.635;
        Tcorehole  [aktdia]=2.65;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=32;
        Tdiamm [aktdia]=3.505;
        Tdialabel[aktdia]="N6 32UNC";
        Tpitch [aktdia]=0.794;
        Tcorehole  [aktdia]=2.85;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=32;
        Tdiamm [aktdia]=4.166;
        Tdialabel[aktdia]="N8 32UNC";
        Tpitch [aktdia]=0.794;
        Tcorehole  [aktdia]=3.5;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=24;
        Tdiamm [aktdia]=4.826;
        Tdialabel[aktdia]="N10 24UNC";
        Tpitch [aktdia]=1.058;
        Tcorehole  [aktdia]=4;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=24;
        Tdiamm [aktdia]=5.486;
        Tdialabel[aktdia]="N12 24UNC";
        Tpitch [aktdia]=1.058;
        Tcorehole  [aktdia]=4.65;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=20;
        Tdiamm [aktdia]=6.35;
        Tdialabel[aktdia]="1/4\" 20UNC";
        Tpitch [aktdia]=1.27;
        Tcorehole  [aktdia]=5.35;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=18;
        Tdiamm [aktdia]=7.938;
        Tdialabel[aktdia]="5/16\" 18UNC";
        Tpitch [aktdia]=1.411;
        Tcorehole  [aktdia]=6.8;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=16;
        Tdiamm [aktdia]=9.525;
        Tdialabel[aktdia]="3/8\" 16UNC";
        Tpitch [aktdia]=1.587;
        Tcorehole  [aktdia]=8.25;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=14;
        Tdiamm [aktdia]=11.112;
        Tdialabel[aktdia]="7/16\" 14UNC";
        Tpitch [aktdia]=1.814;
        Tcorehole  [aktdia]=9.65;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=13;
        Tdiamm [aktdia]=12.7;
        Tdialabel[aktdia]="1/2\" 13UNC";
        Tpitch [aktdia]=1.954;
        Tcorehole  [aktdia]=11.15;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=14.288;
        Tdialabel[aktdia]="9/16\" 12UNC";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=12.6;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=11;
        Tdiamm [aktdia]=15.875;
        Tdialabel[aktdia]="5/8\" 11UNC";
        Tpitch [aktdia]=2.309;
        Tcorehole  [aktdia]=14.05;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=10;
        Tdiamm [aktdia]=19.05;
        Tdialabel[aktdia]="3/4\" 10UNC";
        Tpitch [aktdia]=2.54;
        Tcorehole  [aktdia]=17;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=9;
        Tdiamm [aktdia]=22.225;
        Tdialabel[aktdia]="7/8\" 9UNC";
        Tpitch [aktdia]=2.822;
        Tcorehole  [aktdia]=20;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=8;
        Tdiamm [aktdia]=25.4;
        Tdialabel[aktdia]="1\" 8UNC";
        Tpitch [aktdia]=3.175;
        Tcorehole  [aktdia]=22.85;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=7;
        Tdiamm [aktdia]=28.575;
        Tdialabel[aktdia]="1 1/8\" 7UNC";
        Tpitch [aktdia]=3.628;
        Tcorehole  [aktdia]=25.65;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=7;
        Tdiamm [aktdia]=31.75;
        Tdialabel[aktdia]="1 1/4\" 7UNC";
        Tpitch [aktdia]=3.628;
        Tcorehole  [aktdia]=28.85;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=6;
        Tdiamm [aktdia]=34.925;
        Tdialabel[aktdia]="1 3/8\" 6UNC";
        Tpitch [aktdia]=4.233;
        Tcorehole  [aktdia]=31.55;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=6;
        Tdiamm [aktdia]=38.1;
        Tdialabel[aktdia]="1 1/2\" 6UNC";
        Tpitch [aktdia]=4.233;
        Tcorehole  [aktdia]=34.7;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=5;
        Tdiamm [aktdia]=44.45;
        Tdialabel[aktdia]="1 3/4\" 5UNC";
        Tpitch [aktdia]=5.08;
        Tcorehole  [aktdia]=40.4;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4.5;
        Tdiamm [aktdia]=50.8;
        Tdialabel[aktdia]="2\" 4.5UNC";
        Tpitch [aktdia]=5.644;
        Tcorehole  [aktdia]=46.3;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4.5;
        Tdiamm [aktdia]=57.15;
        Tdialabel[aktdia]="2 1/4\" 4.5UNC";
        Tpitch [aktdia]=5.644;
        Tcorehole  [aktdia]=52.65;
        Tfine [aktdia]= false;

        // This and the next six coarse rows share key 4, so the arrows step through the seven
        // sizes from 2 1/2 inch to 4 inch.
        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=63.5;
        Tdialabel[aktdia]="2 1/2\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=58.5;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=69.85;
        Tdialabel[aktdia]="2 3/4\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=64.75;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=76.2;
        Tdialabel[aktdia]="3\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=71.1;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=82.55;
        Tdialabel[aktdia]="3 1/4\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=77.45;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=88.9;
        Tdialabel[aktdia]="3 1/2\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=83.8;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=95.25;
        Tdialabel[aktdia]="3 3/4\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=90.15;
        Tfine [aktdia]= false;

        aktdia += 1;
        Tdia [aktdia]=4;
        Tdiamm [aktdia]=101.6;
        Tdialabel[aktdia]="4\" 4UNC";
        Tpitch [aktdia]=6.35;
        Tcorehole  [aktdia]=96.5;
        Tfine [aktdia]= false;

        // First fine row, at index 33. Fine and coarse rows with the same key never match
        // together, because searchdia also compares Tfine.
        aktdia += 1;
        Tdia [aktdia]=80;
        Tdiamm [aktdia]=1.524;
        Tdialabel[aktdia]="N0 80UNF";
        Tpitch [aktdia]=0.317;
        Tcorehole  [aktdia]=1.25;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=72;
        Tdiamm [aktdia]=1.854;
        Tdialabel[aktdia]="N1 72UNF";
        Tpitch [aktdia]=0.353;
        Tcorehole  [aktdia]=1.55;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=64;
        Tdiamm [aktdia]=2.184;
        Tdialabel[aktdia]="N2 64UNF";
        Tpitch [aktdia]=0.397;
        Tcorehole  [aktdia]=1.9;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=56;
        Tdiamm [aktdia]=2.515;
        Tdialabel[aktdia]="N3 56UNF";
        Tpitch [aktdia]=0.453;
        Tcorehole  [aktdia]=2.15;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=48;
        Tdiamm [aktdia]=2.845;
        Tdialabel[aktdia]="N4 48UNF";
        Tpitch [aktdia]=0.529;
        Tcorehole  [aktdia]=2.4;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=44;
        Tdiamm [aktdia]=3.175;
        Tdialabel[aktdia]="N5 44UNF";
        Tpitch [aktdia]=0.577;
        Tcorehole  [aktdia]=2.7;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=40;
        Tdiamm [aktdia]=3.505;
        Tdialabel[aktdia]="N6 40UNF";
        Tpitch [aktdia]=0.635;
        Tcorehole  [aktdia]=2.95;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=36;
        Tdiamm [aktdia]=4.166;
        Tdialabel[aktdia]="N8 36UNF";
        Tpitch [aktdia]=0.705;
        Tcorehole  [aktdia]=3.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=32;
        Tdiamm [aktdia]=4.826;
        Tdialabel[aktdia]="N10 32UNF";
        Tpitch [aktdia]=0.794;
        Tcorehole  [aktdia]=4.1;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=28;
        Tdiamm [aktdia]=5.486;
        Tdialabel[aktdia]="N12 28UNF";
        Tpitch [aktdia]=0.907;
        Tcorehole  [aktdia]=4.7;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=28;
        Tdiamm [aktdia]=6.35;
        Tdialabel[aktdia]="1/4\" 28UNF";
        Tpitch [aktdia]=0.907;
        Tcorehole  [aktdia]=5.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=24;
        Tdiamm [aktdia]=7.938;
        Tdialabel[aktdia]="5/16\" 24UNF";
        Tpitch [aktdia]=1.058;
        Tcorehole  [aktdia]=6.9;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=24;
        Tdiamm [aktdia]=9.525;
        Tdialabel[aktdia]="3/8\" 24UNF";
        Tpitch [aktdia]=1.058;
        Tcorehole  [aktdia]=8.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=20;
        Tdiamm [aktdia]=11.112;
        Tdialabel[aktdia]="7/16\" 20UNF";
        Tpitch [aktdia]=1.27;
        Tcorehole  [aktdia]=9.9;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=20;
        Tdiamm [aktdia]=12.7;
        Tdialabel[aktdia]="1/2\" 20UNF";
        Tpitch [aktdia]=1.27;
        Tcorehole  [aktdia]=11.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=18;
        Tdiamm [aktdia]=14.288;
        Tdialabel[aktdia]="9/16\" 18UNF";
        Tpitch [aktdia]=1.411;
        Tcorehole  [aktdia]=12.9;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=18;
        Tdiamm [aktdia]=15.875;
        Tdialabel[aktdia]="5/8\" 18UNF";
        Tpitch [aktdia]=1.411;
        Tcorehole  [aktdia]=14.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=16;
        Tdiamm [aktdia]=19.05;
        Tdialabel[aktdia]="3/4\" 16UNF";
        Tpitch [aktdia]=1.587;
        Tcorehole  [aktdia]=17.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=14;
        Tdiamm [aktdia]=22.225;
        Tdialabel[aktdia]="7/8\" 14UNF";
        Tpitch [aktdia]=1.814;
        Tcorehole  [aktdia]=20.4;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=25.4;
        Tdialabel[aktdia]="1\" 12UNF";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=23.25;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=28.575;
        Tdialabel[aktdia]="1 1/8\" 12UNF";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=26.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=31.75;
        Tdialabel[aktdia]="1 1/4\" 12UNF";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=29.5;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=34.925;
        Tdialabel[aktdia]="1 3/8\" 12UNF";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=32.75;
        Tfine [aktdia]= true;

        aktdia += 1;
        Tdia [aktdia]=12;
        Tdiamm [aktdia]=38.1;
        Tdialabel[aktdia]="1 1/2\" 12UNF";
        Tpitch [aktdia]=2.117;
        Tcorehole  [aktdia]=36;
        Tfine [aktdia]= true;

        // Leaves aktdia at 57, the number of filled rows.
        aktdia += 1;


    }

    /**
     * Selects the diameter field for typing and sets feld back to 1; the click handlers for the
     * other fields do nothing.
     */
    public void onClickdiameter(View view) {showfield(1);}
    public void onClickpitch(View view) {}
    public void onClickcorehole(View view) {}
    public void onClickcoreouter(View view) {}
    public void onClickcoreinner(View view) {}
    /**
     * Switches the heading between fine and coarse text, then clears the form and the match
     * counters. No search runs until the next key press, which reads the toggle again.
     */
    public void onClickkey_fine(View view) {
        tbfine = (ToggleButton) findViewById(R.id.Button_key_fine);
        tempInputText = (TextView) findViewById(R.id.tvuncf);
        if (tbfine.isChecked()) {
            tempInputText.setText(R.string.Sdiameterunf);
        }else{
            tempInputText.setText(R.string.Sdiameterunc);
        }

        clearform(true);
        vcount=0;
        iscount=1;
    }
    public void onclickkey1(View view) {
        ProcessKeyclick('1');
    }
    public void onclickkey2(View view) {
        ProcessKeyclick('2');
    }
    public void onclickkey3(View view) {
        ProcessKeyclick('3');
    }
    public void onclickkey4(View view) {
        ProcessKeyclick('4');
    }
    public void onclickkey5(View view) {
        ProcessKeyclick('5');
    }
    public void onclickkey6(View view) {
        ProcessKeyclick('6');
    }
    public void onclickkey7(View view) {
        ProcessKeyclick('7');
    }
    public void onclickkey8(View view) {
        ProcessKeyclick('8');
    }
    public void onclickkey9(View view) {
        ProcessKeyclick('9');
    }
    public void onclickkey0(View view) {
        ProcessKeyclick('0');
    }
    public void onclickkey_sep(View view) {
        ProcessKeyclick('.');
    }
    public void onclickkeyminus(View view){}
    public void onclickkey_back(View view) {
        ProcessKeyclick('<');
    }
    public void onclickkey_clear(View view) {
        ProcessKeyclick('C');
    }
    public void onclickkey_up(View view) {
        ProcessKeyclick('U');
    }
    public void onclickkey_down(View view) {
        ProcessKeyclick('D');
    }
    /**
     * Sends 'F', which ProcessKeyclick treats like any unknown key: the counters reset and the
     * search reruns with the current toggle state.
     */
    public void onclickkey_fine(View view) {
        ProcessKeyclick('F');
    }

    /**
     * Applies the key to userInputText's text, parses the diameter, pitch and core hole fields,
     * and, when feld is 1, looks the diameter up and redraws the results. Every key except up and
     * down resets vcount to 0 and iscount to 1, so a changed entry starts at its first match.
     */
    public void ProcessKeyclick(char key) {
        String currentText = userInputText.getText().toString();
        String newchar = key + "";
        int currentLength = currentText.length();

        // Check for decimal point input
        if (key == '.') {
            if (!hasFinalResult && !resetInput) {
                // A second decimal point is ignored entirely
                if (currentText.contains(".")) return;
                userInputText.append(".");
            } else {
                // After a result or reset, the point starts a new number as "0.". That parses as
                // 0, so no search runs until a digit follows.
                userInputText.setText("0.");
                hasFinalResult = false;
                resetInput = false;
            }
            vcount = 0;
            iscount = 1;
        } else if (key == '<') {
            // If input is marked to reset, do nothing
            if (resetInput) return;

            // For example, 40 becomes 4, and 4 becomes 0 rather than empty text; empty text would
            // fail to parse and keep the old diameter.
            int newLength = currentLength - 1;
            if (newLength < 1) {
                userInputText.setText("0");
                vcount = 0;
                iscount = 1;
            } else {
                userInputText.setText(currentText.subSequence(0, newLength));
                vcount = 0;
                iscount = 1;
            }
        } else if (key == 'U') {
            // Up and down only move the selection and keep vcount from the last search, so down
            // stops at the last match. For coarse 40, vcount is 2, so down sets iscount to 2 and
            // the rerun search shows N5.
            if (iscount > 1) iscount -= 1;
        } else if (key == 'C') {
            clearform(true);
            vcount = 0;
            iscount = 1;
        } else if (key == 'D') {
            if (iscount < vcount) iscount += 1;
        } else if (Character.isDigit(newchar.charAt(0))) {
            // A lone 0 is replaced, so typing 4 then 0 gives 40, not 040.
            if (currentText.equals("0") || resetInput || hasFinalResult) {
                userInputText.setText(newchar);
                resetInput = false;
                hasFinalResult = false;
            } else {
                userInputText.append(newchar);
                resetInput = false;
            }
            vcount = 0;
            iscount = 1;
        } else {
            vcount = 0;
            iscount = 1;
        }

        // Read toggle button state and text fields
        tbfine = (ToggleButton) findViewById(R.id.Button_key_fine);
        vfine = tbfine.isChecked();

        // Read diameter input
        tempInputText = (TextView) findViewById(R.id.txtDiameter);
        sdiameter = tempInputText.getText().toString();
        // A failed parse only prints the stack trace and leaves the previous value in place.
        try {
            vdiameter = nfm.parse(sdiameter).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Read pitch input
        tempInputText = (TextView) findViewById(R.id.txtpitch);
        spitch = tempInputText.getText().toString();
        try {
            vpitch = nfm.parse(spitch).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Read core hole input
        tempInputText = (TextView) findViewById(R.id.txtcorehole);
        scorehole = tempInputText.getText().toString();
        try {
            vcorehole = nfm.parse(scorehole).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Perform diameter search if field is selected
        if (feld == 1) {
            // Result fields are reset first, so if nothing matches they stay at 0 with a blank
            // label; the typed diameter and the arrows are left alone.
            clearform(false);
            spitch = "0";
            scorehole = "0";
            scoreouter = "0";
            scoreinner = "0";

            // A zero diameter is never searched, which keeps the unfilled rows, whose Tdia is 0,
            // from ever matching.
            if (vdiameter != 0) {
                searchdia(vdiameter, iscount);
                if (vcount != 0) {
                    tempInputText = (TextView) findViewById(R.id.txtuncflabel);
                    tempInputText.setText(vdiameterlabel);

                    tempInputText = (TextView) findViewById(R.id.txtpitch);
                    // Table values are millimetres, so in inch mode 1/4 inch 20UNC shows pitch
                    // 1.27/25.4 = 0.05 and core hole 5.35/25.4, which the formatter's default
                    // three fraction digits round to 0.211.
                    spitch = String.valueOf(nfm.format(vpitch / factor));
                    tempInputText.setText(spitch);

                    tempInputText = (TextView) findViewById(R.id.txtcorehole);
                    scorehole = String.valueOf(nfm.format(vcorehole / factor));
                    tempInputText.setText(scorehole);

                    tempInputText = (TextView) findViewById(R.id.txtcoreouter);
                    scorehole = String.valueOf(nfm.format(vdiametermm / factor));
                    tempInputText.setText(scorehole);
                }
            }

            // Enable or disable navigation buttons based on match availability
            tempButton = (ImageView) findViewById(R.id.button_key_up);
            if (vcount > 1) {
                tempButton.setVisibility(View.VISIBLE);
            } else {
                tempButton.setVisibility(View.INVISIBLE);
            }

            tempButton = (ImageView) findViewById(R.id.Button_key_down);
            if (vcount > 1) {
                tempButton.setVisibility(View.VISIBLE);
            } else {
                tempButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Scans every slot, counting rows whose Tdia equals diameter exactly and whose Tfine equals
     * vfine; the match whose count equals iscount fills the v* results. The loop continues past
     * that match, so vcount ends as the total. If iscount exceeds the total, the results stay
     * zeroed.
     */
    private void searchdia(double diameter, int iscount) {
        vpitch = 0;
        vcorehole = 0;
        vdiametermm = 0;
        vdiameterlabel = "";
        vcount = 0;
        for (int x = 0; x < maxdia; x=x+1) {
            if (Tdia[x] == diameter && Tfine[x] == vfine) {
                vcount += 1;
                if (vcount == iscount) {

                    vpitch = Tpitch[x];
                    vcorehole = Tcorehole[x];
                    vdiametermm = Tdiamm[x];
                    vdiameterlabel = Tdialabel[x];
                }
            }
        }
    }

    /**
     * Puts 0 in the pitch, core hole, outer and inner fields with the unselected background,
     * blanks the label, and marks the diameter field as selected, always leaving userInputText on
     * it. With clearbuttons true it also resets the diameter to 0 and hides both arrows; false
     * keeps the typed diameter for a new search.
     */
    private void clearform(boolean clearbuttons) {
        userInputText=(TextView) findViewById(R.id.txtuncflabel);
        userInputText.setText("");
        userInputText=(TextView) findViewById(R.id.txtpitch);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");
        userInputText=(TextView) findViewById(R.id.txtcorehole);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");
        userInputText=(TextView) findViewById(R.id.txtcoreouter);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");
        userInputText=(TextView) findViewById(R.id.txtcoreinner);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");
        userInputText=(TextView) findViewById(R.id.txtDiameter);
        userInputText.setBackgroundResource(R.drawable.rectangle);
        if (clearbuttons){
            userInputText.setText("0");
            tempButton = (ImageView) findViewById(R.id.button_key_up);
            tempButton.setVisibility(View.INVISIBLE);
            tempButton=(ImageView)  findViewById(R.id.Button_key_down);
            tempButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Un-highlights the current field, picks a new one by number and highlights it. A value of 0
     * wraps to 5 and 6 wraps to 1, so stepping past either end cycles round. Other values outside
     * 1 to 5 keep the current field but still set feld.
     */
    private void showfield(int i) {
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        if (i==0) i=5;
        if (i==6) i=1;
        if (i==1) userInputText=(TextView) findViewById(R.id.txtDiameter);
        if (i==2) userInputText=(TextView) findViewById(R.id.txtpitch);
        if (i==3) userInputText=(TextView) findViewById(R.id.txtcorehole);
        if (i==4) userInputText=(TextView) findViewById(R.id.txtcoreouter);
        if (i==5) userInputText=(TextView) findViewById(R.id.txtcoreinner);
        userInputText.setBackgroundResource(R.drawable.rectangle);
        feld=i;
    }

    /**
     * Opens the preferences screen with request code 100, which onActivityResult checks for.
     */
    public void onclick_setup(View v){
        Intent preferences= new Intent(this, preferences.class);
        startActivityForResult(preferences,100);
    }

    /**
     * Reads the inch flag back whatever the result code. factor and the unit labels on this screen
     * are set only in onCreate, so this call changes only cncmain.unitinch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode==100){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            cncmain.unitinch=sp.getBoolean("kunitinch",false);
        }
    }
}
