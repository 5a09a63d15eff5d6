package com.galreria.ads;

import android.view.ViewGroup;

import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;

/**
 * Stand-in for the ad manager of the special ("abroad") channel, whose ad SDK no registry serves:
 * AdsFactory loads it by name. Its ads never load, so a show reports an unsuccessful reward and no
 * banner is made.
 */
public class AdsAbroadManager extends AdsBaseManager {
    @Override
    public void load() {
    }

    @Override
    public void show(AppAdsInfo ads) {
        showAds(ads);
    }

    @Override
    public void showAds(AppAdsInfo ads) {
        AdsReward reward = new AdsReward();
        reward.requestCode = ads.requestCode;
        reward.sent = true;
        ListenerBus.getInstance().postEvent(new Event(EventCode.ADS_REWARD, reward));
    }

    @Override
    public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams params) {
        return null;
    }
}
