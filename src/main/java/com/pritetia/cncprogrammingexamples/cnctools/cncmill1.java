/*
 * Calculates milling data from six linked fields: diameter, cutting rate, speed, cutting edges,
 * feed per edge and feed rate. Key handlers pass characters to ProcessKeyclick, which edits the
 * selected field in userInputText, re-parses all six fields and recomputes the dependent ones from
 * the field number in feld. showfield moves the selection and keeps userInputText, feld and the
 * highlight in step. The static cncmain.unitinch switches formulas and labels between metric and
 * inch, and returning from setup re-reads it.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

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

public class cncmill1 extends Activity {

 /**
  * After onCreate, userInputText points at the selected field that keys edit. tempInputText is
  * scratch for reading and writing the other fields.
  */
 TextView userInputText, tempInputText;
 /**
  * English locale without grouping, so "." is the decimal point and 3183 formats without a comma,
  * matching the text the keys build.
  */
 NumberFormat nfm;

 /**
  * Selected field: 1 diameter, 2 cutting rate, 3 speed, 4 cutting edges, 5 feed per edge, 6 feed
  * rate. showfield keeps it within 1..6.
  */
 int feld = 0;
 double feld1 = 0;
 double feld2 = 0;
 double feld3 = 0;
 double feld4 = 0;
 double feld5 = 0;
 double feld6 = 0;

 /**
  * When this or resetInput is true, the next digit or point replaces the field text instead of
  * appending.
  */
 boolean hasFinalResult = false;
 double memoryValue = Double.NaN;
 boolean resetInput = false;

 @Override
 public void onBackPressed() {
  // Opens the tools menu as a new activity rather than using the default back handling.
  Intent intent = new Intent(this, cncmain.class);
  startActivity(intent);
 }

 public void loadDynamicBannerAd() {
  FrameLayout adContainer = findViewById(R.id.banner_container);
  SharedPreferences adPrefs = getSharedPreferences("app_version_code", MODE_PRIVATE);

  boolean isAds = adPrefs.getBoolean("IS_ADS", false);
  boolean isAdmob = adPrefs.getBoolean("IS_ADMOB", false);
  boolean isBanner = adPrefs.getBoolean("IS_ADMOB_TOOL_BANNER", false);
  String adUnitId = adPrefs.getString("ADMOB_BANNER", "");

  // Same gating as the menu screen: all three flags true and a non-empty unit id, otherwise the
  // container is hidden.
  boolean shouldLoadAd = isAds && isAdmob && isBanner && !TextUtils.isEmpty(adUnitId);


  if (shouldLoadAd) {
   AdView adView = new AdView(this);
   adView.setAdSize(AdSize.BANNER);
   adView.setAdUnitId(adUnitId);
   adContainer.addView(adView);

   adView.setAdListener(new AdListener() {
    @Override
    public void onAdLoaded() {
     Log.d("BannerAd", "Banner loaded");
     adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
     Log.e("BannerAd", "Failed to load: " + adError.getMessage());
     adContainer.setVisibility(View.GONE);
    }
   });

   AdRequest adRequest = new AdRequest.Builder().build();
   adView.loadAd(adRequest);

  } else {
   Log.e("BannerAd", "No Ad Unit ID from server");
   adContainer.setVisibility(View.GONE);
  }
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  // Must exist before any key press, since ProcessKeyclick parses and formats every field with it.
  nfm = NumberFormat.getInstance(Locale.ENGLISH);
  nfm.setGroupingUsed(false); // no grouping ','
  setContentView(R.layout.cncmill1);

  WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

  ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cncmill1), (v, insets) -> {
   Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
   v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
   return insets;
  });

  Window window = getWindow();
  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
  window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary));
  // Make icons/text dark
  window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

  loadDynamicBannerAd();

  // The labels are changed only for inch mode; metric keeps the layout text. onActivityResult
  // relabels after a unit change in setup.
  if (cncmain.unitinch) {
   userInputText = (TextView) findViewById(R.id.mm1);
   userInputText.setText("in");
   userInputText = (TextView) findViewById(R.id.mm2);
   userInputText.setText("ft/min");
   userInputText = (TextView) findViewById(R.id.mm3);
   userInputText.setText("in");
   userInputText = (TextView) findViewById(R.id.mm4);
   userInputText.setText("in/min");
  }


  // Each field starts at 0 with the unselected background.
  userInputText = (TextView) findViewById(R.id.txtCuttingrate);
  userInputText.setBackgroundResource(R.drawable.rectangle_press);
  userInputText.setText("0");

  userInputText = (TextView) findViewById(R.id.txtSpeed);
  userInputText.setBackgroundResource(R.drawable.rectangle_press);
  userInputText.setText("0");

  userInputText = (TextView) findViewById(R.id.txtCuttingedge);
  userInputText.setBackgroundResource(R.drawable.rectangle_press);
  userInputText.setText("0");

  userInputText = (TextView) findViewById(R.id.txtFeededge);
  userInputText.setBackgroundResource(R.drawable.rectangle_press);
  userInputText.setText("0");

  userInputText = (TextView) findViewById(R.id.txtFeedrate);
  userInputText.setBackgroundResource(R.drawable.rectangle_press);
  userInputText.setText("0");

  // Diameter is set last with the selected background, so userInputText ends on it and matches
  // feld = 1.
  userInputText = (TextView) findViewById(R.id.txtDiameter);
  userInputText.setBackgroundResource(R.drawable.rectangle);
  userInputText.setText("0");
  feld = 1;

 }

 public void onClickdiameter(View v) {
  showfield(1);
 }

 public void onClickcuttingrate(View v) {
  showfield(2);
 }

 public void onClickspeed(View v) {
  showfield(3);
 }

 public void onClickcuttingedge(View v) {
  showfield(4);
 }

 public void onClickfeededge(View v) {
  showfield(5);
 }

 public void onClickfeedrate(View v) {
  showfield(6);
 }

 public void onclickkey1(View v) {
  ProcessKeyclick('1');
 }

 public void onclickkey2(View v) {
  ProcessKeyclick('2');
 }

 public void onclickkey3(View v) {
  ProcessKeyclick('3');
 }

 public void onclickkey4(View v) {
  ProcessKeyclick('4');
 }

 public void onclickkey5(View v) {
  ProcessKeyclick('5');
 }

 public void onclickkey6(View v) {
  ProcessKeyclick('6');
 }

 public void onclickkey7(View v) {
  ProcessKeyclick('7');
 }

 public void onclickkey8(View v) {
  ProcessKeyclick('8');
 }

 public void onclickkey9(View v) {
  ProcessKeyclick('9');
 }

 public void onclickkey0(View v) {
  ProcessKeyclick('0');
 }

 public void onclickkeyminus(View v) {
 }

 public void onclickkey_sep(View v) {
  ProcessKeyclick('.');
 }

 public void onclickkey_back(View v) {
  ProcessKeyclick('<');
 }

 public void onclickkey_clear(View v) {
  ProcessKeyclick('C');
 }

 public void onclickkey_up(View v) {
  ProcessKeyclick('U');
 }

 public void onclickkey_down(View v) {
  ProcessKeyclick('D');
 }

 /**
  * Applies one key to the selected field, then parses all six fields and recalculates. '<' is
  * backspace, 'C' clear, and 'U'/'D' move the selection. Recalculation also runs after a move,
  * using the newly selected field.
  */
 public void ProcessKeyclick(char key) {

  String tempText = "0";
  double tempFeld1 = 0;
  double tempFeld2 = 0;
  double tempFeld3 = 0;
  double tempFeld4 = 0;
  double tempFeld5 = 0;
  double tempFeld6 = 0;

  String currentText = userInputText.getText().toString();
  String buttonPressed = key + "";

  if (key == '.') {
   // speed and cutting edges take whole numbers only
   if (feld != 3 && feld != 4) {
    // On a fresh field the point becomes "0." rather than a lone "."; a second point is ignored by
    // the return below.
    if (hasFinalResult || resetInput) {
     userInputText.setText("0" + ".");
     hasFinalResult = false;
     resetInput = false;
    } else {
     if (currentText.contains(".")) return;
     userInputText.append(".");
    }
   }
  } else if (key == '<') {
   // The backspace key does nothing while the input is marked for reset
   if (resetInput) return;
   // "12" becomes "1", and a single character like "7" becomes "0", so the field never goes empty.
   int stringLength = currentText.length();
   int newLength = stringLength - 1;
   if (newLength < 1) {
    userInputText.setText("0");
   } else if (newLength >= 1) {
    userInputText.setText(currentText.subSequence(0, newLength));
   }
  }

  else if (key=='U') {
   // The pre-decrement updates feld before showfield; from field 1 it passes 0, which showfield
   // wraps to 6. 'D' from 6 passes 7, wrapped to 1.
   showfield(--feld);
  }

  else if (key=='C') {
   userInputText.setText("0");
  }

  else if (key=='D') {
   showfield(++feld);
  }

  else if (Character.isDigit(buttonPressed.charAt(0))) {
   // A lone "0" is replaced, so typing 5 gives "5", not "05".
   if (currentText.equals("0")  || resetInput || hasFinalResult) {
    userInputText.setText(buttonPressed);
    hasFinalResult = false;
    resetInput = false;
   } else {
    userInputText.append(buttonPressed);
    resetInput = false;
   }
  }

  // A field that fails to parse leaves its temp value at 0, which the zero checks below turn into
  // a 0 result.
  tempInputText = (TextView) findViewById(R.id.txtDiameter);
  try {
   tempFeld1 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
  try {
   tempFeld2 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  tempInputText = (TextView) findViewById(R.id.txtSpeed);
  try {
   tempFeld3 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  tempInputText = (TextView) findViewById(R.id.txtCuttingedge);
  try {
   tempFeld4 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  tempInputText = (TextView) findViewById(R.id.txtFeededge);
  try {
   tempFeld5 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  tempInputText = (TextView) findViewById(R.id.txtFeedrate);
  try {
   tempFeld6 = nfm.parse(tempInputText.getText().toString()).doubleValue();
  } catch (ParseException e) {
   e.printStackTrace();
  }

  // Picks what to recompute: 1 speed (after diameter or cutting rate), 2 cutting rate (after
  // speed), 3 feed rate (after edges or feed per edge), 4 feed per edge (after feed rate). Steps 1
  // and 2 can chain into 3.
  int rangeField = 0;
  if (feld == 1) rangeField = 1; // diameter changed
  if (feld == 2) rangeField = 1; // cuttingrate changed
  if (feld == 3) rangeField = 2; // speed changed
  if (feld == 4) rangeField = 3; // cuttingedge changed
  if (feld == 6) rangeField = 4; // feedrate changed
  else if (feld == 5) rangeField = 3; // feededge changed

  // calculate speed
  if (rangeField == 1 ) {
   tempInputText = (TextView) findViewById(R.id.txtSpeed);
   // A zero input gives speed 0, which the feedrate below then follows.
   tempFeld3 = 0;
   if (tempFeld1 == 0 || tempFeld2 == 0)
    tempText = "0";
   else {
    // Speed is rounded to a whole number. Metric: diameter 10, cutting rate 100 gives
    // 1000·100/(π·10) = 3183.1, shown as 3183. Inch: 0.5 and 300 give 3.82·300/0.5 = 2292.
    if (cncmain.unitinch)
     tempFeld3 = Math.round(3.82 * tempFeld2 / tempFeld1);
    else
     tempFeld3 = Math.round(1000 * tempFeld2
             / (Math.PI * tempFeld1));
    tempText = nfm.format(tempFeld3);
   }
   tempInputText.setText(tempText);
   // recalculate feedrate as well
   if (tempFeld4 != 0 && tempFeld5 != 0) rangeField = 3;
  }

  // calculate cuttingrate
  if (rangeField == 2 ) {
   tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
   // One decimal: speed 3183, diameter 10 gives π·3183·10/1000 = 99.996; ×10 rounds to 1000, ÷10
   // gives 100.0, formatted "100".
   if (tempFeld3 == 0 || tempFeld1 == 0)
    tempText = "0";
   else if (cncmain.unitinch)
    tempText = nfm.format((Math.round(tempFeld3 / 3.82 * tempFeld1*10.0))/10.0);
   else
    tempText = nfm.format((Math.round(Math.PI * tempFeld3 * tempFeld1/1000*10.0)/10.0));
   tempInputText.setText(tempText);
   // recalculate feedrate as well
   if (tempFeld4 != 0 && tempFeld5 != 0) rangeField = 3;
  }

  // calculate feedrate
  if (rangeField == 3) {
   tempInputText = (TextView) findViewById(R.id.txtFeedrate);
   // tempFeld3 here is the speed just computed in step 1 when chained. Speed 3183, 4 edges, 0.05
   // per edge give 636.6, kept to one decimal.
   if (tempFeld4 == 0 || tempFeld5 == 0 || tempFeld3 == 0)
    tempText = "0";
   else
    tempText = nfm.format((Math.round(tempFeld3 * tempFeld4 * tempFeld5*10.0))/10.0);
   tempInputText.setText(tempText);
  }

  // calculate feededge
  if (rangeField == 4 ) {
   tempInputText = (TextView) findViewById(R.id.txtFeededge);
   // Two decimals, three in inch, so thousandths of an inch are kept.
   double places = cncmain.unitinch ? 1000.0 : 100.0;
   // Inverse of the feed rate: 636.6/(3183·4) = 0.05 at two places.
   if (tempFeld4 == 0 || tempFeld6 == 0 || tempFeld3 == 0)
    tempText = "0";
   else
    tempText = nfm.format((Math.round(tempFeld6 / (tempFeld3 * tempFeld4)*places))/places);
   tempInputText.setText(tempText);
  }
 }

 /**
  * Resets the old field to the unselected background and wraps 0 to 6 and 7 to 1. It then points
  * userInputText at the new field, highlights it and stores its number in feld, so later keys edit
  * that field.
  */
 private void showfield(int myfield) {

  userInputText.setBackgroundResource(R.drawable.rectangle_press);

  if (myfield == 0) myfield = 6;
  if (myfield == 7) myfield = 1;

  if (myfield == 1) {
   userInputText = (TextView) findViewById(R.id.txtDiameter);
  }

  if (myfield == 2) {
   userInputText = (TextView) findViewById(R.id.txtCuttingrate);
  }

  if (myfield == 3) {
   userInputText = (TextView) findViewById(R.id.txtSpeed);
  }

  if (myfield == 4) {
   userInputText = (TextView) findViewById(R.id.txtCuttingedge);
  }

  if (myfield == 5) {
   userInputText = (TextView) findViewById(R.id.txtFeededge);
  }

  if (myfield == 6) {
   userInputText = (TextView) findViewById(R.id.txtFeedrate);
  }

  userInputText.setBackgroundResource(R.drawable.rectangle);

  feld = myfield;
 }

 public void onclick_setup(View v) {
  // Request code 100 makes onActivityResult relabel the units when setup closes.
  Intent intent = new Intent(this, preferences.class);
  startActivityForResult(intent, 100);
 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  int Finished = 100;
  // resultCode is ignored, so labels and the flag refresh however setup closed. Unlike onCreate,
  // both unit systems are written, so switching back to metric restores the metric labels.
  if (requestCode == Finished) {
   SharedPreferences prefs;
   prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
   // This writes the shared static in cncmain and relabels this screen's units.
   cncmain.unitinch = prefs.getBoolean("kunitinch", false);
   ((TextView) findViewById(R.id.mm1)).setText(cncmain.unitinch ? "in" : "mm");
   ((TextView) findViewById(R.id.mm2)).setText(cncmain.unitinch ? "ft/min" : "m/min");
   ((TextView) findViewById(R.id.mm3)).setText(cncmain.unitinch ? "in" : "mm");
   ((TextView) findViewById(R.id.mm4)).setText(cncmain.unitinch ? "in/min" : "mm/min");
  }
 }

 @Override
 public void onRestart() {
  super.onRestart();

 }

}
