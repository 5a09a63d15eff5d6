/*
 * Each of the six reward video callbacks here does nothing, so a subclass inherits no-ops for the
 * events it ignores.
 */
package com.galreria.ads;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * Empty RewardVideoADListener, so AdsQQManager overrides only the callbacks it uses.
 */
public abstract class QQRewardListenerAdapter implements RewardVideoADListener {
    @Override
    public void onADLoad() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADClick() {
    }

    /**
     * A subclass that does not override this is never told that the reward was earned.
     */
    @Override
    public void onReward() {
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onError(AdError adError) {
    }
}
