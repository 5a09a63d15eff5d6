// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.StandIn;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    /** Shows and is closed at once. */
    public void show() {
        listener.onADExposure();
        listener.onADClosed();
    }

    public void destroy() {
    }
}
