// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
