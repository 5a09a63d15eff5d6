// Stand-in for the TT (bytedance) openadsdk ad SDK, which no registry serves: only the members that
// AdsTTManager calls. Ads are a service that is not rebuilt here: every load reports the SDK's "no ad"
// error unless a test sets StandIn.fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Each load ignores its slot and posts one callback to the main looper: the ad when StandIn.fill
 * is set, otherwise error StandIn.NO_AD. The real SDK uses the slot to choose the ad it fetches.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onBannerAdLoad(new TTBannerAd(context));
                } else {
                    listener.onError(StandIn.NO_AD, "no ad");
                }
            }
        });
    }

    public void loadInteractionAd(AdSlot slot, final InteractionAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                } else {
                    listener.onError(StandIn.NO_AD, "no ad");
                }
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                } else {
                    listener.onError(StandIn.NO_AD, "no ad");
                }
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
