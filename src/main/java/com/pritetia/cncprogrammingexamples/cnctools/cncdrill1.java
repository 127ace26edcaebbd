/*
 * Runs a drilling calculator screen with five numeric fields: diameter, cutting rate, spindle
 * speed, feed per edge and feedrate. The click handlers pass key characters to ProcessKeyclick. It
 * edits the active field, which is tracked together by feld and userInputText, then parses all
 * five fields and recomputes the ones that depend on the active field. showfield moves the
 * highlight and the active field, wrapping between 1 and 5. The static cncmain.unitinch flag
 * chooses the metric or inch formulas and labels, and it is reloaded from preferences when the
 * setup screen returns. A banner ad is added only when the stored flags allow it.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class cncdrill1 extends Activity {
    /**
     * The field the keypad is editing; showfield reassigns it, and onCreate also uses it briefly
     * to set unit labels before leaving it on txtDiameter.
     */
    TextView userInputText;
    /**
     * Scratch reference that ProcessKeyclick points at each field in turn, to read its value or
     * write a computed result.
     */
    TextView tempInputText;
    NumberFormat nfm;
    /**
     * Number of the active field: 1 diameter, 2 cutting rate, 3 speed, 4 feed per edge, 5
     * feedrate, as mapped in showfield; ProcessKeyclick uses it to choose which values to
     * recompute.
     */
    int feld = 0;
    double feld1 = 0, feld2 = 0, feld3 = 0, feld4 = 0, feld5 = 0, feld6 = 0;

    boolean hasFinalResult = false;
    double memoryValue = Double.NaN;
    boolean resetInput = false;

    @Override
    public void onBackPressed() {
        // Back starts cncmain instead of calling super.onBackPressed.
        Intent step = new Intent(cncdrill1.this, cncmain.class);
        startActivity(step);
    }

    public void loadDynamicBannerAd() {
        FrameLayout bannerContainer = findViewById(R.id.banner_container);

        // Get stored flags and ad unit ID
        SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);
        boolean isAdsEnabled = prefs.getBoolean("IS_ADS", false);
        boolean isAdmobEnabled = prefs.getBoolean("IS_ADMOB", false);
        boolean isAdmobToolBannerEnabled = prefs.getBoolean("IS_ADMOB_TOOL_BANNER", false);
        String bannerId = prefs.getString("ADMOB_BANNER", "");

        boolean shouldShowAd = isAdsEnabled && isAdmobEnabled && isAdmobToolBannerEnabled;

        // The ad needs all three stored flags true and a non-empty banner ID; otherwise the
        // container is hidden and no AdView is created.
        if (!shouldShowAd || TextUtils.isEmpty(bannerId)) {
            Log.e("BannerAd", "No Ad Unit ID from server");
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        bannerContainer.addView(adView);

        // The listener shows the container only after a load succeeds and hides it on failure.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("BannerAd", "Banner loaded");
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("BannerAd", "Failed to load: " + error.getMessage());
                bannerContainer.setVisibility(View.GONE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.ENGLISH makes '.' the decimal separator, matching the separator key; with
        // grouping off a speed such as 3183 is formatted without a comma, so parse later reads
        // back 3183 rather than stopping at a comma.
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);
        setContentView(R.layout.cncdrill1);

        // Drawing edge to edge and then padding the root view by the system bar insets keeps the
        // fields out from under the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cncdrill), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Status bar colouring requires API 21+
        Window window = this.getWindow();
        // These flags give an opaque status bar in the primary colour, and light-status-bar mode
        // draws its icons dark.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // ==== ADMOB BANNER ADS ====

        loadDynamicBannerAd();

        // Unit labels for inch; onActivityResult sets them again after a unit change in setup.
        if (cncmain.unitinch) {
            userInputText = findViewById(R.id.mm1);
            userInputText.setText("in");
            userInputText = findViewById(R.id.mm2);
            userInputText.setText("ft/min");

            userInputText = findViewById(R.id.mm3);
            userInputText.setText("in");
            userInputText = findViewById(R.id.mm4);
            userInputText.setText("in/min");

        }

        // Every field starts at "0". Four get the rectangle_press background and diameter gets
        // rectangle, which is the highlight showfield gives the active field. txtDiameter is
        // looked up last so that userInputText ends on it, matching feld = 1.
        userInputText = findViewById(R.id.txtCuttingrate);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");


        userInputText = findViewById(R.id.txtSpeed);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");

        userInputText = findViewById(R.id.txtFeededge);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");

        userInputText = findViewById(R.id.txtFeedrate);
        userInputText.setBackgroundResource(R.drawable.rectangle_press);
        userInputText.setText("0");

        userInputText = findViewById(R.id.txtDiameter);
        userInputText.setBackgroundResource(R.drawable.rectangle);
        userInputText.setText("0");
        feld = 1;
    }

    /** Called when the user clicks the button */
    @SuppressLint("SetTextI18n")
    public void onClickdiameter(View view) {

        //User wants  diameter field

        showfield(1);

    }

    public void onClickcuttingrate(View view) {

        //User wants cutting rate field

        showfield(2);


    }


    public void onClickspeed(View view) {

        //User wants speed field

        showfield(3);
    }


    public void onClickfeededge(View view) {

        //User wants feed per edge field

        showfield(4);
    }

    /** Called when the user clicks the button */
    @SuppressLint("SetTextI18n")
    public void onClickfeedrate(View view) {

        //User wants the feedrate field

        showfield(5);
    }

    public void onclickkey1(View view) {

        //User clicked 1
        ProcessKeyclick('1');

    }

    public void onclickkey2(View view) {

        //User clicked 2
        ProcessKeyclick('2');

    }

    public void onclickkey3(View view) {

        //User clicked 3
        ProcessKeyclick('3');

    }

    public void onclickkey4(View view) {

        //User clicked 4
        ProcessKeyclick('4');

    }

    public void onclickkey5(View view) {

        //User clicked 5
        ProcessKeyclick('5');

    }

    public void onclickkey6(View view) {

        //User clicked 6
        ProcessKeyclick('6');

    }

    public void onclickkey7(View view) {

        //User clicked 7
        ProcessKeyclick('7');

    }

    public void onclickkey8(View view) {

        //User clicked 8
        ProcessKeyclick('8');

    }

    public void onclickkey9(View view) {

        //User clicked 9
        ProcessKeyclick('9');

    }

    public void onclickkey0(View view) {

        //User clicked 0
        ProcessKeyclick('0');

    }

    public void onclickkey_sep(View view) {
        //User clicked SEP
        ProcessKeyclick('.');
    }
    public void onclickkey_back(View view) {

        //User clicked Back
        ProcessKeyclick('<');


    }

    public void onclickkey_clear(View view) {

        //User clicked Clear
        ProcessKeyclick('C');

    }

    public void onclickkey_up(View view) {

        //User clicked the UP-key
        ProcessKeyclick('U');

    }

    public void onclickkey_down(View view) {

        //User clicked the DOWN-key
        ProcessKeyclick('D');

    }

    public void onclickkeyminus(View view) {
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void ProcessKeyclick(char aKey) {
        // Edits the active field according to aKey, then recalculates from the field values. The
        // active field is never among the fields written by the calculation, so typing is not
        // overwritten.
        String tmpinput = userInputText.getText().toString();
        String tmpkey = "" + aKey;
        int inputlength = tmpinput.length();

        int calc = 0;

        if (aKey == 'C') {
            //Clear
            userInputText.setText("0");
        } else if (aKey == '<') {
            //Backspace

            if (resetInput) return;

            // A single character such as "7" becomes "0" rather than an empty string, so the field
            // always parses.
            if (inputlength - 1 < 1) {
                userInputText.setText("0");
            } else {
                String backspaced = tmpinput.subSequence(0, inputlength - 1).toString();
                userInputText.setText(backspaced);
            }
        } else if (aKey == 'D') {
            // Down and Up move the active field by one, and showfield wraps 6 to 1 and 0 to 5. The
            // recalculation below then runs for the newly selected field, so moving onto speed
            // recomputes cutting rate from it.
            calc = feld;
            calc++;
            showfield(calc);
        } else if (aKey == 'U') {
            calc = feld;
            calc--;
            showfield(calc);
        } else if (aKey == '.') {

            // The speed field takes no decimal separator
            if(feld==3) {
            } else {
                // Decimal separator
                if (hasFinalResult || resetInput) {
                    //Previous result arrived
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else {

                    // A second separator is ignored, so "1.5" cannot become "1.5.".
                    if (tmpinput.contains(".")) {
                        return;
                    } else {
                        userInputText.append(".");
                    }
                }
            }

        } else {
            // A digit replaces a lone "0", so 5 pressed on "0" gives "5", not "05"; otherwise the
            // digit is appended.
            if (Character.isDigit(tmpkey.charAt(0))) {

                // Number was pressed

                if (tmpinput.equals("0") || resetInput || hasFinalResult) {
                    userInputText.setText(tmpkey);
                    resetInput = false;
                    hasFinalResult = false;
                } else {
                    userInputText.append(tmpkey);
                    resetInput = false;
                }
            }
        }

        // Each field is parsed with nfm. A trailing separator such as "2." still parses as 2, and
        // if a ParseException occurs that value stays 0.
        double mdiameter = 0, mcuttingrate = 0, mspeed = 0, mfeededge = 0, mfeedrate = 0;

        // grab values

        tempInputText = findViewById(R.id.txtDiameter);
        try {
            mdiameter = nfm.parse(tempInputText.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tempInputText = findViewById(R.id.txtCuttingrate);
        try {
            mcuttingrate = nfm.parse(tempInputText.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tempInputText = findViewById(R.id.txtSpeed);
        try {
            mspeed = nfm.parse(tempInputText.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tempInputText = findViewById(R.id.txtFeededge);
        try {
            mfeededge = nfm.parse(tempInputText.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tempInputText = findViewById(R.id.txtFeedrate);
        try {
            mfeedrate = nfm.parse(tempInputText.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // calculate values..

        if (feld == 1) {
            // Maps the active field to a calculation: diameter or cutting rate to 1 (speed), speed
            // to 2 (cutting rate), feed per edge to 3 (feedrate), feedrate to 4 (feed per edge).
            calc = 1;
        } else {
            calc = 0;
        }

        if (feld == 2) {
            calc = 1;
        }
        if (feld == 3) {
            calc = 2;
        }
        if (feld == 4) {
            calc = 3;
        }
        if (feld == 5) {
            calc = 4;
        }

        if (calc == 1) {

            tempInputText = findViewById(R.id.txtSpeed);

            String speedresult = "0";

            // A zero input, from Clear or an unfinished entry, writes "0" instead of dividing by
            // zero, and the feedrate below then follows that 0.
            mspeed = 0;
            if (mdiameter != 0 && mcuttingrate != 0) {

                // The computed speed is reused for the feedrate below
                if (cncmain.unitinch) {
                    // Rounded to whole revolutions. Metric: 1000 * 100 / (π * 10) = 3183.1, shown
                    // as 3183. Inch: 300 * 3.82 / 0.5 = 2292.
                    mspeed = Math.round((mcuttingrate * 3.82) / (mdiameter));  // Inch/Ft
                } else {
                    mspeed = Math.round((1000 * mcuttingrate) / (Math.PI * mdiameter));
                }
                speedresult = nfm.format(mspeed);
            }

            tempInputText.setText(speedresult);

            // With a nonzero feed per edge, the feedrate is chained from the new speed, for
            // example 0.1 * 3183 = 318.3. With feed per edge at 0, the feedrate field keeps its
            // old text.
            if (mfeededge != 0) {
                calc = 3;
            }
        }

        if (calc == 2) {

            tempInputText = findViewById(R.id.txtCuttingrate);

            String cuttingrateresult = "0";
            double cuttingrate;

            // Inverse of the speed formula, rounded to one decimal. Metric: π * 3183 * 10 / 1000 =
            // 99.997, shown as 100. Inch: 2292 / 3.82 * 0.5 = 300.
            if (mspeed != 0 && mdiameter != 0) {

                if (cncmain.unitinch) {
                    cuttingrate = (double) Math.round((mspeed / 3.82) * mdiameter * 10) / 10; //Inch/Ft;
                } else {
                    cuttingrate = (double) Math.round((Math.PI * mspeed * mdiameter) / 1000 * 10) / 10;
                }

                cuttingrateresult = nfm.format(cuttingrate);
            }

            tempInputText.setText(cuttingrateresult);

            // The feedrate is then refreshed from the entered speed, since it depends only on
            // speed and feed per edge.
            if (mfeededge != 0) {
                calc = 3;
            }
        }

        if (calc == 3) {
            tempInputText = findViewById(R.id.txtFeedrate);

            String feedrateresult = "0";
            double feedrate;

            if (mfeededge != 0 && mspeed != 0) {
                // One decimal place is kept by multiplying by 10, rounding and dividing by 10, so
                // 0.12 * 3183 = 381.96 shows as 382.
                feedrate = (double) Math.round((mfeededge * mspeed) * 10) / 10;
                feedrateresult = nfm.format(feedrate);
            }
            tempInputText.setText(feedrateresult);

        }

        if (calc == 4) {
            tempInputText = findViewById(R.id.txtFeededge);

            String feededgeresult = "0";
            double feededge;

            if (mfeedrate != 0 && mspeed != 0) {
                // Feedrate over speed, two decimals, three in inch: 318.3 / 3183 = 0.1.
                double places = cncmain.unitinch ? 1000.0 : 100.0;
                feededge = (double) Math.round((mfeedrate / mspeed) * places) / places;
                feededgeresult = nfm.format(feededge);
            }

            tempInputText.setText(feededgeresult);

        }

    }

    private void showfield(int feldnr) {

        // Removes the highlight from the old field before userInputText is reassigned; the new
        // field gets rectangle below.
        userInputText.setBackgroundResource(R.drawable.rectangle_press);

        // Wrap-around for Up and Down: Up on diameter goes to feedrate, and Down on feedrate goes
        // back to diameter.
        if (feldnr == 0) {
            feldnr = 5;
        }

        if (feldnr == 6) {
            feldnr = 1;
        }


        if (feldnr == 1) {
            userInputText = findViewById(R.id.txtDiameter);
        }

        if (feldnr == 2) {
            userInputText = findViewById(R.id.txtCuttingrate);
        }

        if (feldnr == 3) {
            userInputText = findViewById(R.id.txtSpeed);
        }

        if (feldnr == 4) {
            userInputText = findViewById(R.id.txtFeededge);
        }

        if (feldnr == 5) {
            userInputText = findViewById(R.id.txtFeedrate);
        }

        userInputText.setBackgroundResource(R.drawable.rectangle);


        // Stored last, so feld and userInputText always name the same field once this returns.
        feld = feldnr;

    }

    public void onclick_setup(View view) {
        Intent step = new Intent(cncdrill1.this, preferences.class);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(step, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The unit and its labels are reloaded on any return from request 100, whatever
        // resultCode is.
        if (requestCode == 100) {

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // Values already in the fields are not converted here. The outputs follow the new unit
            // on the next key press, because that is when ProcessKeyclick recalculates.
            cncmain.unitinch = sharedPref.getBoolean("kunitinch", false);
            ((TextView) findViewById(R.id.mm1)).setText(cncmain.unitinch ? "in" : "mm");
            ((TextView) findViewById(R.id.mm2)).setText(cncmain.unitinch ? "ft/min" : "m/min");
            ((TextView) findViewById(R.id.mm3)).setText(cncmain.unitinch ? "in" : "mm");
            ((TextView) findViewById(R.id.mm4)).setText(cncmain.unitinch ? "in/min" : "mm/min");

        }
    }
}
