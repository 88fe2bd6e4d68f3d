// Stand-in for the mobile ads SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Why a load failed: always that no ad is served. */
public class LoadAdError extends AdError {

    public LoadAdError() {
        super("No ad served: the ads SDK is a stand-in");
    }

    /** Runs the failure report on the main thread, as the SDK reports loads. */
    public static void report(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
