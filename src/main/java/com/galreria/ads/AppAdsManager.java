/*
 * Process-wide entry point for ads: init builds one instance that picks an AdsBaseManager from
 * AdsFactory by channel, and the public methods forward to it. getInstance returns null until init
 * has run, and initAds hands the context to the manager before any show. Every show method returns
 * early unless the market review flag is set; reward and interstitial shows also ask
 * AdsConfigManager for config first.
 */
package com.galreria.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.info.AppInfo;
import app.market.MarketManager;

public class AppAdsManager {
    private Context context;

    private static AppAdsManager instance;

    private AdsBaseManager adsManager;

    /**
     * The context is used only to set up AdsConfigManager; the stored field stays null until
     * initAds.
     */
    private AppAdsManager(Context context) {
        AdsConfigManager.init(context);
        if (AppInfo.isSpecialChannel()) {
            adsManager = AdsFactory.create( false);
        } else {
            adsManager = AdsFactory.create( true);
        }
    }

    /**
     * Later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppAdsManager.class) {
                if (instance == null) {
                    instance = new AppAdsManager(context);
                }
            }
        }
    }

    /**
     * Releases the wrapped manager but keeps the instance, so getInstance still returns it
     * afterwards.
     */
    public static void destroy() {
        if (instance != null) {
            instance.release();
        }
    }

    public static AppAdsManager getInstance() {
        return instance;
    }

    public void release() {
        adsManager.release();
        context = null;
    }

    public boolean isRewardReady() {
        return adsManager.isReady();
    }

    public void resetAds() {
        adsManager.resume();
    }

    public void onPause() {
        adsManager.pause();
    }

    public void onDestroy() {
        adsManager.destroy();
    }

    public void showReward(AppAdsInfo info) {
        if (!MarketManager.getInstance().isReviewed()) {
            return;
        }
        AdsConfigManager.getInstance().requestConfig();
        adsManager.show(info);
    }

    public void initAds(Context context, boolean testMode) {
        this.context = context;
        AdsConfigManager.getInstance().requestConfig();
        adsManager.init(context, testMode);
    }

    public void reinitialize() {
        adsManager.load();
    }

    /**
     * 展示Banner广告
     *
     * @param adsParent banner parent
     */
    public AppBannerAdsView showBanner(ViewGroup adsParent, ViewGroup.LayoutParams params) {
        if (!MarketManager.getInstance().isReviewed()) {
            return null;
        }
        return adsManager.createBannerView(adsParent, params);
    }

    public void showInterstitial(AppAdsInfo info) {
        if (!MarketManager.getInstance().isReviewed()) {
            return;
        }
        AdsConfigManager.getInstance().requestConfig();
        adsManager.showAds(info);
    }

    public boolean showTextBanner(ViewGroup adsLayout, TextView textView) {
        if (!MarketManager.getInstance().isReviewed()) {
            return false;
        }
        return adsManager.bindTextView(adsLayout, textView);
    }
}
