// Stand-in for the TT (bytedance) openadsdk ad SDK, which no registry serves: only the members that
// AdsTTManager calls. Ads are a service that is not rebuilt here: every load reports the SDK's "no ad"
// error unless a test sets StandIn.fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
