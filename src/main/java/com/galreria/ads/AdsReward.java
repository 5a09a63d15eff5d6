package com.galreria.ads;

/**
 * Payload of the ADS_REWARD event: the result of one ad show.
 */
public class AdsReward {
    /** The caller's AppAdsInfo.requestCode. */
    public int requestCode;
    /** The ad was watched to its reward (or closed after showing). */
    public boolean success;
    /** Set once the event is posted, so a reward is posted at most once. */
    public boolean sent;
    public int amount;
}
