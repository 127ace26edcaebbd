package com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ads_Dialog.AdsDialog;

/**
 * Holds one interstitial for the whole app. The ad flags and unit come from the "app_version_code"
 * prefs; the navigation handed to showIfAvailable always runs, after the ad or at once.
 */
public class InterstitialAdManager {

    private static InterstitialAd interstitialAd;
    private static boolean isLoading;

    public static void loadInterstitial(Activity activity, String flagKey) {
        SharedPreferences prefs = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        boolean canLoad = prefs.getBoolean("IS_ADS", false)
                && prefs.getBoolean("IS_ADMOB", false)
                && prefs.getBoolean(flagKey, false);
        String adUnit = prefs.getString("ADMOB_INTERSTITIAL", "");

        if (!canLoad || TextUtils.isEmpty(adUnit) || interstitialAd != null || isLoading) {
            return;
        }
        isLoading = true;
        InterstitialAd.load(activity, adUnit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("InterstitialAd", "Failed to load: " + error.getMessage());
                isLoading = false;
            }
        });
    }

    /**
     * True when at least cooldownMs have passed since INTERSTITIAL_SESSION_START_TIME (0 when it
     * was never set).
     */
    public static boolean shouldShowWithCooldown(Activity activity, int cooldownMs) {
        SharedPreferences prefs = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        long start = prefs.getLong("INTERSTITIAL_SESSION_START_TIME", 0);
        return System.currentTimeMillis() - start >= cooldownMs;
    }

    /**
     * Shows the loaded ad behind a short loading dialog and runs onDone when it closes; with no ad
     * loaded, onDone runs at once. Showing an ad restarts the cooldown.
     */
    public static void showIfAvailable(Activity activity, String flagKey, Runnable onDone) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            onDone.run();
            loadInterstitial(activity, flagKey);
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onDone.run();
                loadInterstitial(activity, flagKey);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onDone.run();
            }
        });
        AdsDialog dialog = new AdsDialog(activity).setMessage("Loading Ad...");
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dialog.dismiss();
            activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE).edit()
                    .putLong("INTERSTITIAL_SESSION_START_TIME", System.currentTimeMillis()).apply();
            ad.show(activity);
        }, 1000);
    }
}
