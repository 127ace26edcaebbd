// Stand-in for the Google Mobile Ads SDK (not served by Maven Central); it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: every load reports a failed load to its listener. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(size.height);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.noFill(error -> {
            if (listener != null) listener.onAdFailedToLoad(error);
        });
    }
}
