// Stand-in for the GDT (qq) ad SDK, which no registry serves: only the members that AdsQQManager and
// its listener adapters call. Ads are a service that is not rebuilt here: every load reports the
// SDK's "no ad" error unless a test sets StandIn.fill.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.StandIn;

public class RewardVideoAD {
    /** A loaded video may be shown for 30 minutes. */
    private static final long VALID_TIME = 30 * 60 * 1000;

    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    shown = false;
                    expireTimestamp = SystemClock.elapsedRealtime() + VALID_TIME;
                    listener.onADLoad();
                } else {
                    listener.onError(StandIn.noAd());
                }
            }
        });
    }

    /** Plays to the end, grants the reward and closes at once. */
    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onReward();
        listener.onADClose();
    }

    public boolean hasShown() {
        return shown;
    }

    /** On the elapsedRealtime clock. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
