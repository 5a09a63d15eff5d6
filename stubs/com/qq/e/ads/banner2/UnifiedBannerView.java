// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onADReceive();
                    listener.onADExposure();
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    public void destroy() {
    }
}
