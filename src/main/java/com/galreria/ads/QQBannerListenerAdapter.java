package com.galreria.ads;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * Empty UnifiedBannerADListener, so AdsQQManager overrides only the callbacks it uses.
 */
public abstract class QQBannerListenerAdapter implements UnifiedBannerADListener {
    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }
}
