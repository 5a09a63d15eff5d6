/*
 * Shows the in-house ad panel, built from the AdsConfigManager config, as one platform of the ad
 * rotation. showAds applies a 60-second gap, opens an AdsCoopPanel whose click hands the link to
 * AdsCoopHelper, and posts a reward event at once. After load it listens for ACTIVITY_RESULT on
 * the ListenerBus, so the install-permission result can resume an APK install; release clears the
 * context and unregisters.
 */
package com.galreria.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import app.market.MarketManager;
import app.resources.Event;
import app.resources.LaunchRequest;
import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.codes.EventCode;
import app.resources.codes.RequestCodes;

import com.galreria.bean.AdsBean;

public class AdsCoopManager extends AdsBaseManager implements MessageListener {
    public AdsCoopHelper helper = new AdsCoopHelper();
    /**
     * Minimum gap between panels in milliseconds, measured against elapsedRealtime, which
     * wall-clock changes do not affect.
     */
    public static int timeLimit = 60 * 1000;
    public long lastRequestTime = 0;

    @Override
    public void init(Context context, boolean testMode) {
        // Only the context is stored; testMode keeps its default.
        this.context = context;
    }

    @Override
    public void load() {
        if (enabled && context != null) {
            ListenerBus observerBus = ListenerBus.getInstance();
            if (observerBus != null) {
                observerBus.addListener(this, EventCode.ACTIVITY_RESULT);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Here enabled depends only on the config being valid, not on the enabled field, which
        // load and showAds check instead.
        AdsConfigManager configManager = AdsConfigManager.getInstance();
        if (configManager != null) {
            return configManager.isConfigValid();
        }
        return false;
    }

    @Override
    public void release() {
        context = null;
        ListenerBus observerBus = ListenerBus.getInstance();
        if (observerBus != null) {
            observerBus.removeListener(this, EventCode.ACTIVITY_RESULT);
        }
    }

    public boolean canShowByTime() {
        return checkTimeLimit(false);
    }

    /**
     * Returns true while inside the window, meaning skip. Example: the first call stores the time
     * and returns false; a call 30,000 ms later gives 30,000 < 60,000 and returns true without
     * updating; at 61,000 ms it returns false and, with updateTimeStamp, restarts the window.
     * canShowByTime never updates the timestamp.
     */
    public final boolean checkTimeLimit(boolean updateTimeStamp) {
        if (lastRequestTime <= 0) {
            if (updateTimeStamp) {
                lastRequestTime = SystemClock.elapsedRealtime();
            }
        } else {
            long curTime = SystemClock.elapsedRealtime();
            if (Math.abs(curTime - lastRequestTime) < timeLimit) {
                Log.i("AdsBaseManager", "skip ads because of time limit");
                return true;
            } else if (updateTimeStamp) {
                lastRequestTime = curTime;
            }
        }
        return false;
    }

    @Override
    public void show(AppAdsInfo ads) {
        showAds(ads);
    }

    public final void reportReward(AppAdsInfo ads) {
        AdsReward reward = new AdsReward();
        reward.requestCode = ads.requestCode;
        reward.success = true;
        reward.amount = ads.reward;
        Event event = new Event(EventCode.ADS_REWARD, reward);
        ListenerBus.getInstance().postEvent(event);
    }

    @Override
    public void showAds(AppAdsInfo ads) {
        if (!enabled || context == null) {
            return;
        }
        MarketManager marketManager = MarketManager.getInstance();
        if (!marketManager.isReviewed()) {
            return;
        }
        AdsConfigManager manager = AdsConfigManager.getInstance();
        AdsBean adsBean = manager.loadConfig();
        if (adsBean.isValid()) {
            // checkTimeLimit runs before forceShow is tested, so a forced show still restarts the
            // window.
            if (!checkTimeLimit(true) || ads.forceShow) {
                AdsCoopHelper.logEvent(adsBean.product, "show");
                AdsCoopPanel coopPanel = new AdsCoopPanel(context);
                coopPanel.showBean(adsBean);
                coopPanel.setListener(new AdsCoopPanel.CoopPanelListener() {
                    @Override
                    public void onClick(AdsBean bean) {
                        AdsCoopHelper.logEvent(bean.product, "click");
                        helper.open(context, bean.product, bean.url);
                    }
                });
                coopPanel.showPanel();
                // The reward is posted as successful as soon as the panel is shown, whether it is
                // later clicked or closed.
                reportReward(ads);
            }
        } else {
            Log.i("AdsBaseManager", "ads coop in invalid!!");
        }
    }

    public final void handleResult(LaunchRequest result) {
        if (result == null) {
            return;
        }
        if (result.requestCode == RequestCodes.INSTALL_PERMISSION) { // install permission ok
            // Passes the current context, which is null after release, and in that case
            // installIfAllowed does nothing.
            helper.installIfAllowed(context);
        }
    }

    @Override
    public void onMessage(Event event) {
        if (event.type == EventCode.ACTIVITY_RESULT) {
            // The payload is cast to LaunchRequest without a check; handleResult ignores a null
            // one.
            LaunchRequest eventData = (LaunchRequest)event.payload;
            handleResult(eventData);
        }
    }

    @Override
    public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams params) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

}
