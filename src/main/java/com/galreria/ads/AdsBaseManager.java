/*
 * Abstract base for ad managers: it holds the context, the test-mode choice and flags for enabled,
 * loading, requesting and shown state, and gives no-op lifecycle hooks that subclasses may
 * override. Subclasses must supply load, show, showAds and createBannerView, while isReady and
 * bindTextView report false unless overridden.
 */
package com.galreria.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AdsBaseManager {
    public Context context;
    public boolean enabled = true; // true if ads is enabled;
    public boolean loading = false;
    public boolean testMode = true;
    public boolean requesting = false;
    public boolean shown = false;

    public void init(Context context, boolean testMode) {
        this.context = context;
        this.testMode = testMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        return false;
    }

    public abstract void load();

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public abstract void show(AppAdsInfo ads);

    public void release() {
        // The chained assignment resets both flags at once, whereas stopRequest clears only
        // requesting.
        shown = requesting = false;
    }

    public void stopRequest() {
       requesting = false;
    }

    public abstract void showAds(AppAdsInfo ads);

    public abstract AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams params);

    public boolean bindTextView(ViewGroup parent, TextView textView) {
        return false;
    }
}
