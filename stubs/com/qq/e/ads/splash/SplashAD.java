// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.StandIn;

public class SplashAD {
    /** Fetches and shows at once into container; a filled splash counts down and is dismissed. */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    final SplashADListener listener, final int fetchDelay) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onADPresent();
                    listener.onADExposure();
                    listener.onADTick(fetchDelay);
                    listener.onADDismissed();
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }
}
