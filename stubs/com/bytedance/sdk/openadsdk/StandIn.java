// Stand-in for the TT (bytedance) openadsdk ad SDK, which no registry serves: only the members that
// AdsTTManager calls. Ads are a service that is not rebuilt here: every load reports the SDK's "no ad"
// error unless a test sets StandIn.fill.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class StandIn {
    /** The SDK's "no ad" error. */
    public static final int NO_AD = 20001;

    /** Set only by tests: loads then fill with an ad that shows and is closed at once. */
    public static boolean fill = false;

    /** Callbacks come later on the main thread, as the SDK's do. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
