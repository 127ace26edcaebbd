// Stand-in for the Google Mobile Ads SDK (not served by Maven Central); it never serves an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Delivers a "no fill" failure on the main thread, as every load of this stand-in ends. */
    public static void noFill(java.util.function.Consumer<LoadAdError> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper())
                .post(() -> callback.accept(new LoadAdError("No fill.")));
    }
}
