/*
 * Shows the CNC tools menu, an optional banner ad, and sets up the unit flag and output folder
 * that the tool screens use. On creation it reads the default preferences into the static unitinch
 * flag, which cncmill1 reads and may overwrite. If no output path is stored, it tries to create a
 * Documents subfolder and asks for storage permission when that fails; the permission callback
 * retries the same setup. Each tool button may pass through the interstitial ad manager before
 * opening its screen. The setup button returns through onActivityResult, which re-reads the unit
 * flag.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class.InterstitialAdManager;
import com.pritetia.cncprogrammingexamples.Launcher_Activity;
import com.pritetia.cncprogrammingexamples.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

public class cncmain extends Activity {

 /**
  * Static so tool screens can read it directly: true means inch, false metric. It is set here in
  * onCreate and after setup, and cncmill1 writes it too, so the screen that last handled setup
  * decides its value.
  */
 public static boolean unitinch;

 @Override
 public void onBackPressed() {
  // Starts the launcher as a new activity instead of using the default back handling, so this
  // screen is not finished here.
  Intent intent = new Intent(this, Launcher_Activity.class);
  startActivity(intent);
 }


 /**
  * A banner is built only when IS_ADS, IS_ADMOB and IS_ADMOB_TOOL_BANNER are all true and
  * ADMOB_BANNER is non-empty. With the defaults (false and empty), no ad is made and the container
  * is hidden.
  */
 public void loadDynamicBannerAd() {
  FrameLayout adContainer = findViewById(R.id.banner_container);
  SharedPreferences adPrefs = getSharedPreferences("app_version_code", MODE_PRIVATE);

  boolean isAds = adPrefs.getBoolean("IS_ADS", false);
  boolean isAdmob = adPrefs.getBoolean("IS_ADMOB", false);
  boolean isBanner = adPrefs.getBoolean("IS_ADMOB_TOOL_BANNER", false);
  String adUnitId = adPrefs.getString("ADMOB_BANNER", "");

  boolean shouldLoadAd = isAds && isAdmob && isBanner && !TextUtils.isEmpty(adUnitId);

  if (shouldLoadAd) {
   AdView adView = new AdView(this);
   adView.setAdSize(AdSize.BANNER);
   adView.setAdUnitId(adUnitId);
   adContainer.addView(adView);

   // The listener ties container visibility to the load result: shown on success, hidden on
   // failure, so a failed load leaves no empty slot.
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
   // Reached when any of the four conditions fails, not only when the id is empty.
   adContainer.setVisibility(View.GONE);
  }
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  setContentView(R.layout.cncmain);

  // Content now draws under the system bars; the insets listener pads the root view by the bar
  // sizes so controls are not covered.
  WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

  ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cncmain), (v, insets) -> {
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

  String vl;
  // With readAgain false, XML defaults fill only keys never set, so saved choices survive. This
  // runs before the reads below so kunitinch has a value.
  PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
  SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(this);
  vl = prefs.getString("kcncoutputpath", "");
  unitinch = prefs.getBoolean("kunitinch", false);

  try {
   // Only an empty output path triggers folder setup; once setstorepath stores a path, later
   // launches skip this.
   if (vl.equals("")) {

    if (!setstorepath("cnctools", "kcncoutputpath")) {
     // Request code 1 links this request to the case in onRequestPermissionsResult, which retries
     // the folder setup on grant.
     ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
   }
  } catch ( Exception x ) { }

 }

 /**
  * Builds Documents/<appname> on public external storage. If the folder exists or mkdirs creates
  * it, the method stores its path under the given key and returns true. On false nothing is
  * written, so onCreate tries again on the next launch. commit is synchronous, so the path can be
  * read as soon as this returns.
  */
 public boolean setstorepath(String appname, String variable) {
  // Returns true if directory structure exists or is created

  SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(this);
  SharedPreferences.Editor prefssetting = prefs.edit();
  File documents = Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
  final File MyDocuments = new File(documents, appname);
  if (MyDocuments.exists()) {
   // Directory exists.
   // We are good to go
   prefssetting.putString(variable, MyDocuments.getPath());
   prefssetting.commit();
   return true;
  } else {
   // Directory does not exist. Try to create it.
   if (MyDocuments.mkdirs()) {
    // We have successfully created directory structure
    prefssetting.putString(variable, MyDocuments.getPath());
    prefssetting.commit();
    return true;
   } else {
    // We were not able to create directory structure.
    return false;
   }

  }

 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
  switch (requestCode) {
   case 1: {

    // if request is cancelled, the result arrays are empty.
    if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

     // Now we will try to create the directory structure.
     String appDirectory = "cnctools";
     String appsetting = "kcncoutputpath";
     // If creation still fails, the key stays empty and onCreate repeats the attempt next launch.
     setstorepath(appDirectory, appsetting);

    } else {
     // If request is cancelled, we will receive empty arrays.
     // No permission granted. Now tell the user that permission is denied.
     Toast.makeText(this, "Permission denied to read/write External storage",
             Toast.LENGTH_LONG).show();
    }
   }
  }
 }

 public void onclick_cncmill1(View v) {

  // ADS_CD is the cooldown given to the ad manager, 15000 when the key is absent. It is re-read on
  // each tap, so a changed value applies at once.
  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  // When the cooldown allows, the tool screen is started from the callback passed to
  // showIfAvailable; otherwise it opens at once. The other tool buttons repeat this with their own
  // target.
  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {
    startActivity(new Intent(this, cncmill1.class));
   });
  } else {
   startActivity(new Intent(this, cncmill1.class));
  }
 }

 public void onclick_cncequ(View v) {

  // This button only shows a notice and opens nothing.
  Toast.makeText(getApplicationContext(), "Available Soon", Toast.LENGTH_SHORT)
          .show();
 }

 public void onclick_cncturn1(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {
    startActivity(new Intent(this, cncturn1.class));
   });
  } else {
   startActivity(new Intent(this, cncturn1.class));
  }
 }

 public void onclick_cncdrill1(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {
    startActivity(new Intent(this, cncdrill1.class));
   });
  } else {
   startActivity(new Intent(this, cncdrill1.class));
  }
 }

 public void onclick_cnctapiso1(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {

    startActivity(new Intent(this, cnctapiso1.class));
   });
  } else {
   startActivity(new Intent(this, cnctapiso1.class));
  }
 }

 public void onclick_cnctapuncf1(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {
    startActivity(new Intent(this, cnctapuncf1.class));
   });
  } else {
   startActivity(new Intent(this, cnctapuncf1.class));
  }
 }

 public void onclick_cncengrave1(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {
    startActivity(new Intent(this, cncengrave1.class));
   });
  } else {
   startActivity(new Intent(this, cncengrave1.class));
  }
 }

 public void onclick_setup(View v) {

  int adsCooldownUserOne = getSharedPreferences("app_version_code", MODE_PRIVATE)
          .getInt("ADS_CD", 15000);

  if (InterstitialAdManager.shouldShowWithCooldown(this, adsCooldownUserOne)) {
   // Both branches start setup for result code 100, so closing setup re-reads the unit flag.
   InterstitialAdManager.showIfAvailable(this, "IS_ADMOB_TOOL_INTERSTITIAL", () -> {

    Intent intent = new Intent(this, preferences.class);
    startActivityForResult(intent, 100);
   });
  } else {
   Intent intent = new Intent(this, preferences.class);
   startActivityForResult(intent, 100);
  }

 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  int Finished = 100;
  // resultCode is not checked, so the flag is re-read however setup closed.
  if (requestCode == Finished) {
   SharedPreferences prefs;
   prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
   unitinch = prefs.getBoolean("kunitinch", false);
  }
 }
}
