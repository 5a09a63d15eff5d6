// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class StandIn {
    /** Set only by tests: loads then fill with an ad that shows and is closed at once. */
    public static boolean fill = false;

    /** The SDK's "no ad" error. */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }

    /** Callbacks come later on the main thread, as the SDK's do. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
