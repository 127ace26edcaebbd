/*
 * Turning calculator screen that ties five numeric fields (diameter, cutting rate, spindle speed,
 * cutting length and feed rate) to an on-screen keypad. Every keypad button funnels into
 * ProcessKeyclick, which edits the active field held in inputText and Feld, then re-reads all five
 * fields and rewrites the ones derived from the active one. showfield moves the active field and
 * its highlight, so inputText and Feld must change together. The shared flag cncmain.unitinch
 * picks metric or inch formulas and labels and is refreshed from preferences when the settings
 * screen returns. A banner ad is shown only when stored flags allow it.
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
import android.widget.TextView;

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

public class cncturn1 extends Activity {

    /**
     * Number of the active field, 1 to 5 in the order diameter, cutting rate, speed, cutting
     * length, feed rate, as mapped in showfield.
     */
    int Feld = 0;
    double Feld1 = 0;
    double Feld2 = 0;
    double Feld3 = 0;
    double Feld4 = 0;
    double Feld5 = 0;
    double Feld6 = 0;

    /**
     * Scratch reference reused for reading each field and writing each computed result.
     */
    TextView tmpinputText;
    /**
     * The field that keys edit; showfield reassigns it together with Feld.
     */
    TextView inputText;
    NumberFormat nfm;

    /**
     * While either flag is set, the next digit or point replaces the text instead of appending;
     * both are cleared by that entry.
     */
    boolean Anscalculated = false;
    double dMemory = Double.NaN;  // Memory 1
    boolean ResetIN = false;


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back starts cncmain instead of finishing this
        // screen.
        Intent i = new Intent(this,cncmain.class);
        startActivity(i);
    }

    public void loadDynamicBannerAd() {
        final FrameLayout adContainer = findViewById(R.id.banner_container);

        // Read the ad settings from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // All three flags default to false, so a missing preferences entry keeps ads off.
        boolean isAdsEnabled      = prefs.getBoolean("IS_ADS", false);
        boolean isAdmob           = prefs.getBoolean("IS_ADMOB", false);
        boolean isAdmobToolBanner = prefs.getBoolean("IS_ADMOB_TOOL_BANNER", false);
        String adId               = prefs.getString("ADMOB_BANNER", "");

        // Show banner only if all conditions are true
        boolean shouldShowAd = isAdsEnabled && isAdmob && isAdmobToolBanner;

        // If ads are not allowed or no unit ID is set, hide the banner container
        if (!shouldShowAd || TextUtils.isEmpty(adId)) {
            Log.e("BannerAd", "No Ad Unit ID from server");
            adContainer.setVisibility(View.GONE);
            return;
        }

        AdSize adaptiveAdSize = AdSize.BANNER;

        // Load the banner with the AdMob unit ID from SharedPreferences
        final AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(adaptiveAdSize);
        bannerAdView.setAdUnitId(adId);
        // The view is added at once, but the container is made visible only in onAdLoaded and
        // hidden again on failure.
        adContainer.addView(bannerAdView);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("BannerAd", "Banner loaded");
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("BannerAd", "Failed to load: " + error.getMessage());
                adContainer.setVisibility(View.GONE);
            }
        });

        // Load the banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The English locale fixes "." as the decimal separator for parsing and formatting
        // whatever the device language, matching the point key; with grouping off, results like
        // 1273 carry no separators the keypad cannot enter.
        nfm          = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);
        setContentView(R.layout.cncturn1);




        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Pad the root layout by the system bar insets
        View rootView = findViewById(R.id.cncturn);
        // Pads the root by the system bar sizes so edge-to-edge content is not covered; the insets
        // are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Status bar color from resources, with light status bar icons
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons, suited to a light bar
        // color.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // Load the banner ad
        loadDynamicBannerAd();

        // Only inch labels are set here; otherwise the labels stay as the layout defines them.
        if(cncmain.unitinch) {
            inputText = (TextView) findViewById(R.id.mm1);
            inputText.setText("in");
            inputText = (TextView) findViewById(R.id.mm2);
            inputText.setText("ft/min");
            inputText = (TextView) findViewById(R.id.mm3);
            inputText.setText("in/min");
            inputText = (TextView) findViewById(R.id.mm4);
            inputText.setText("in");
        }

        // Every field starts at 0; fields 2 to 5 get the background showfield gives a field it
        // leaves, and diameter gets the active one.
        inputText = (TextView) findViewById(R.id.txtCuttingrate);
        inputText.setBackgroundResource(R.drawable.rectangle_press);
        inputText.setText("0");

        inputText = (TextView) findViewById(R.id.txtSpeed);
        inputText.setBackgroundResource(R.drawable.rectangle_press);
        inputText.setText("0");

        inputText = (TextView) findViewById(R.id.txtCuttinglen);
        inputText.setBackgroundResource(R.drawable.rectangle_press);
        inputText.setText("0");

        inputText = (TextView) findViewById(R.id.txtFeedrate);
        inputText.setBackgroundResource(R.drawable.rectangle_press);
        inputText.setText("0");

        inputText = (TextView) findViewById(R.id.txtDiameter);
        inputText.setBackgroundResource(R.drawable.rectangle);
        inputText.setText("0");
        // Diameter starts active with inputText already pointing at it, which showfield relies on
        // to clear that highlight on the first move.
        Feld = 1;
    }

    public void onClickdiameter(View view) {
        // Tapping a field makes it active directly; unlike the U and D keys, this does not trigger
        // a recalculation.
        showfield(1);
    }
    public void onClickcuttingrate(View view) {
        showfield(2);
    }
    public void onClickspeed(View view) {
        showfield(3);
    }
    public void onClickcuttinglen(View view) {
        showfield(4);
    }
    public void onClickfeedrate(View view) {
        showfield(5);
    }

    /**
     * Each key button passes one character to ProcessKeyclick; the back, clear, up and down
     * buttons below pass the command codes '<', 'C', 'U' and 'D'.
     */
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
    public void onclickkeyminus(View view) {
    }
    public void onclickkey_sep(View view) {
        ProcessKeyclick('.');
    }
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


    public void ProcessKeyclick(char keyText) {
        int iKeytoadd;
        // Snapshot of the text before the key is applied; the point, backspace and digit branches
        // test this, while the parsing below reads the updated views.
        String InputString=inputText.getText().toString();
        String outputString="";
        String inkeyText=keyText+"";
        int iStrLen=InputString.length();

        // A decimal point is ignored while field 3 or 4 is active, so those fields take whole
        // numbers only.
        if(keyText=='.' ) {
            if(Feld != 3 && Feld != 4) {
                // After a result or reset a point starts a fresh "0." instead of appending, and a
                // second point in the same number is dropped.
                if (Anscalculated || ResetIN==true) {
                    InputString = "0.";
                    inputText.setText(InputString);
                    Anscalculated = false;
                    ResetIN=false;
                } else if (InputString.contains(".") == true) {
                    return;
                } else {
                    inputText.append(".");
                }
            }
        } else if(keyText=='<' ) {//delete
            // Backspace does nothing while ResetIN is set; otherwise the last character is dropped
            // and a single character becomes "0": "25" gives "2", then "0".
            if(ResetIN==true) return;
            iKeytoadd=iStrLen-1;
            if(iKeytoadd<1) inputText.setText("0");
            else inputText.setText(InputString.subSequence(0,iKeytoadd));
        } else if(keyText=='U') {
            // Moves to the previous field; showfield wraps 0 round to 5, and the recalculation
            // below then runs for the newly active field.
            Feld--;
            showfield(Feld);
        } else if(keyText=='C') {
            // Clearing sets 0, and the recalculation below then writes 0 into the derived fields,
            // since each formula returns 0 when an input is 0.
            inputText.setText("0");
        } else if(keyText=='D') {
            Feld++;
            showfield(Feld);
        } else if(Character.isDigit(inkeyText.charAt(0))){
            // A lone "0" or a pending reset is replaced by the digit, so "0" then 5 gives "5", not
            // "05".
            if(InputString.equals("0") || ResetIN==true || Anscalculated==true) {
                InputString=inkeyText;
                inputText.setText(InputString);
                ResetIN=false;
                Anscalculated=false;
            } else {
                inputText.append(inkeyText);
                ResetIN=false;
            }
        }

        // Current values of the five input fields
        double Feld1, Feld2, Feld3, Feld4, Feld5;
        // Parsing runs after the key is applied, so the edited field contributes its new value;
        // these locals hide the like-named instance fields.
        tmpinputText=(TextView) findViewById(R.id.txtDiameter);
        // A failed parse counts as 0, so the formulas treat it like an empty field; text ending in
        // a point such as "12." parses as 12.
        try { Feld1   = nfm.parse(tmpinputText.getText().toString()).doubleValue();  }
        catch (ParseException e) { e.printStackTrace(); Feld1=0; }
        tmpinputText=(TextView) findViewById(R.id.txtCuttingrate);
        try { Feld2   = nfm.parse(tmpinputText.getText().toString()).doubleValue();  }
        catch (ParseException e) { e.printStackTrace(); Feld2=0; }
        tmpinputText=(TextView) findViewById(R.id.txtSpeed);
        try { Feld3   = nfm.parse(tmpinputText.getText().toString()).doubleValue();  }
        catch (ParseException e) { e.printStackTrace(); Feld3=0; }
        tmpinputText=(TextView) findViewById(R.id.txtCuttinglen);
        try { Feld4   = nfm.parse(tmpinputText.getText().toString()).doubleValue();  }
        catch (ParseException e) { e.printStackTrace(); Feld4=0; }
        tmpinputText=(TextView) findViewById(R.id.txtFeedrate);
        try { Feld5   = nfm.parse(tmpinputText.getText().toString()).doubleValue();  }
        catch (ParseException e) { e.printStackTrace(); Feld5=0; }

        int Cal=0;

        // Maps the active field to the calculation it drives: diameter or cutting rate gives
        // speed, speed gives cutting rate and then a feed value, cutting length gives feed rate,
        // feed rate gives cutting length.
        if (Feld==1) Cal=1;
        if (Feld==2) Cal=1;
        if (Feld==3) Cal=2;
        if (Feld==4) Cal=3;
        if (Feld==5) Cal=4;

        // N = spindle speed from cutting rate and diameter
        if (Cal==1)  {
            double N=0;
            tmpinputText=(TextView) findViewById(R.id.txtSpeed);
            // A zero diameter or cutting rate yields 0 instead of dividing by zero. Metric: Vc
            // 200, D 50 gives 200000 / 157.08 = 1273.2, rounded to 1273; inch: Vc 500, D 2 gives
            // 500 * 3.82 / 2 = 955.
            if (Feld1 == 0 || Feld2 == 0) outputString="0";
            else {
                //N=Vc*1000/(D*pi)
                if (cncmain.unitinch)
                    N = Math.round((Feld2 * 3.82) / Feld1);
                else
                    N = Math.round((Feld2 * 1000) / (Feld1 * Math.PI));
                // The rounded double prints without a fraction, so 1273.0 shows as "1273".
                outputString=nfm.format(N);
            }
            tmpinputText.setText(outputString);
        }
        // Vc = cutting rate from spindle speed and diameter
        if (Cal==2)  {
            double Vc;
            tmpinputText=(TextView) findViewById(R.id.txtCuttingrate);
            //Vc=rpm*D*pi/1000
            if (Feld3==0 || Feld1==0) outputString="0";
            else {
                // One decimal is kept: speed 1273 at diameter 50 gives π * 1273 * 50 / 1000 =
                // 199.96, times 10 rounds to 2000, divided by 10 gives 200.0, shown as "200".
                if (cncmain.unitinch)
                    Vc = Math.round(Feld3 / 3.82 * Feld1 * 10) / 10.0;
                else
                    Vc = Math.round(Math.PI * Feld3 * Feld1 / 1000 * 10) / 10.0;
                outputString=nfm.format(Vc);
            }
            tmpinputText.setText(outputString);
            // Chains on with the new speed: a nonzero cutting length recomputes the feed rate,
            // otherwise a nonzero feed rate recomputes the cutting length; the Cal==3 and Cal==4
            // blocks see this because they are separate ifs.
            if (Feld4!=0) Cal=3; else if(Feld5!=0) Cal=4;
        }

        // f=Feld4/rpm
        if (Cal==3)  {
            double f, fn;
            tmpinputText=(TextView) findViewById(R.id.txtFeedrate);
            // A zero speed or cutting length gives 0, avoiding division by zero.
            if (Feld3==0 || Feld4==0) outputString="0";
            else {
                f = Feld4 / Feld3;
                // Rounded to two decimals, three in inch: 250 / 1273 = 0.196, shown as 0.2.
                double places = cncmain.unitinch ? 1000.0 : 100.0;
                fn=Math.round(f * places) / places;
                outputString=nfm.format(fn);
            }
            tmpinputText.setText(outputString);
        }

        // Feld4=f*rpm
        if (Cal==4)  {
            tmpinputText=(TextView) findViewById(R.id.txtCuttinglen);
            // Cutting length is feed rate times speed, rounded to two decimals: 0.2 * 1273 =
            // 254.6.
            if(Feld5==0 || Feld3==0) Feld4=0;
            else
                Feld4=Math.round(Feld5*Feld3*100)/100.0;

            if (Feld4==0) outputString="0";
            else
                outputString=nfm.format(Feld4);
            tmpinputText.setText(outputString);
        }



    }

    private void showfield(int iNr)
    {
        // Clears the highlight on the field being left before inputText is reassigned.
        inputText.setBackgroundResource(R.drawable.rectangle_press);
        // Wraps the index so U from field 1 lands on 5 and D from field 5 lands on 1.
        if (iNr==0) iNr=5; if(iNr==6) iNr=1;
        if (iNr==1) inputText=(TextView) findViewById(R.id.txtDiameter);
        if (iNr==2) inputText=(TextView) findViewById(R.id.txtCuttingrate);
        if (iNr==3) inputText=(TextView) findViewById(R.id.txtSpeed);
        if (iNr==4) inputText=(TextView) findViewById(R.id.txtCuttinglen);
        if (iNr==5) inputText=(TextView) findViewById(R.id.txtFeedrate);
        inputText.setBackgroundResource(R.drawable.rectangle);
        // Feld takes the wrapped value, keeping it equal to the field inputText now points at.
        Feld=iNr;
    }

    public void onclick_setup(View view) {
        // Request code 100 is the one onActivityResult handles.
        startActivityForResult(new Intent(this, preferences.class), 100);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the unit and labels are re-read however the settings
        // screen closes; values already in the fields are not converted, and only later
        // recalculations use the new unit.
        switch (requestCode) {
            case 100:
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // A changed unit affects the formulas at once, and the labels are set to match.
                cncmain.unitinch = preferences.getBoolean("kunitinch",false);
                ((TextView) findViewById(R.id.mm1)).setText(cncmain.unitinch ? "in" : "mm");
                ((TextView) findViewById(R.id.mm2)).setText(cncmain.unitinch ? "ft/min" : "m/min");
                ((TextView) findViewById(R.id.mm3)).setText(cncmain.unitinch ? "in/min" : "mm/min");
                ((TextView) findViewById(R.id.mm4)).setText(cncmain.unitinch ? "in" : "mm");
                break;
        }
    }

}
