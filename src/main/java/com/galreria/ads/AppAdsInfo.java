package com.galreria.ads;

/**
 * What a caller asks of one ad show; the managers read it and copy requestCode into the reward.
 */
public class AppAdsInfo {
    /** Copied into AdsReward.requestCode, so each caller knows its own result. */
    public int requestCode;
    /** Show the ad as soon as it has loaded; preloads clear it. */
    public boolean showImmediately = true;
    /** Show even within the managers' 60 s spacing. */
    public boolean forceShow;
    /** Show a loaded interstitial when no reward video is ready. */
    public boolean fallbackEnabled;
    /** Reward amount reported by the house-ad manager. */
    public int reward;

    public AppAdsInfo() {
    }

    public AppAdsInfo(AppAdsInfo info) {
        requestCode = info.requestCode;
        showImmediately = info.showImmediately;
        forceShow = info.forceShow;
        fallbackEnabled = info.fallbackEnabled;
        reward = info.reward;
    }
}
