// Stand-in for the Google Mobile Ads SDK (not served by Maven Central); it never serves an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
