/*
 * Each of the five interstitial callbacks here does nothing, so a subclass inherits no-ops for the
 * events it ignores.
 */
package com.galreria.ads;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Empty UnifiedInterstitialADListener, so AdsQQManager overrides only the callbacks it uses.
 */
public abstract class QQInterstitialListenerAdapter implements UnifiedInterstitialADListener {
    @Override
    public void onADReceive() {
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    /**
     * Left empty too, so a subclass learns that the ad was dismissed only by overriding this.
     */
    @Override
    public void onADClosed() {
    }
}
