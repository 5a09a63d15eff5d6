/*
 * Manages one ad SDK's interstitial, rewarded video, banner and splash ads on top of
 * AdsBaseManager, and turns their callbacks into a single ADS_REWARD event. show() and showAds()
 * create an AdsReward and store the request's AppAdsInfo. Loads and SDK callbacks then read and
 * flip the shared flags (rewardLoaded, pending, the inherited requesting, enabled and shown), and
 * both ad types end in dispatchReward, which posts the result on ListenerBus. Shows are gated on
 * an active AppEnvironment, a reviewed market state and a one-minute throttle kept in
 * lastShowTime. init() calls release() first, and release() drops context, so every load and show
 * entry returns early until a new context arrives.
 */
package com.galreria.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.market.MarketManager;
import app.resources.AppEnvironment;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.MessageDispatcher;
import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;
import app.stats.EventTracker;
import app.util.BackgroundTasks;
import app.util.ReflectUtils;
import app.util.ResourceUtils;

import com.galreria.ads.internal.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

public class AdsQQManager extends AdsBaseManager {
    /**
     * Replaced on loadInterstitial(true) and nulled by destroyInterstitial, so a null value means
     * the next loadInterstitial(false) builds a new one.
     */
    public UnifiedInterstitialAD interstitialAd;
    public RewardVideoAD rewardVideoAd;
    /**
     * Every banner made by createBannerView is kept here so release() can destroy it.
     */
    public ArrayList<UnifiedBannerView> bannerAds = new ArrayList<>();
    /**
     * elapsedRealtime of the last allowed show; zero or less means nothing was shown yet, so
     * checkTimeLimit applies no limit.
     */
    public long lastShowTime;
    /**
     * Result of the current show()/showAds() request; null once dispatched.
     */
    public AdsReward reward;
    /**
     * Options of the most recent request, read later by load callbacks to decide auto-show and
     * forceShow.
     */
    public AppAdsInfo appAdsInfo;
    public boolean rewardLoaded = false;
    /**
     * True marks the next reward load as a silent preload, so onADLoad stores the video without
     * showing it.
     */
    public boolean pending = false;

    /**
     * Nulling the field is what makes loadInterstitial(false) rebuild the object afterwards.
     */
    public final void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    /**
     * Only ensures the SDK object exists; no ad is requested here.
     */
    public final void loadInterstitialDefault() {
        loadInterstitial(false);
    }

    /**
     * The video object is built once and reused until release() nulls it; its listener keeps
     * rewardLoaded and requesting current and routes close and reward into dispatchReward.
     */
    public final void createRewardVideo() {
        if (rewardVideoAd != null) {
            return;
        }

        String appId = ResourceUtils.getString(R.string.qq_app_id);
        String adsId = ResourceUtils.getString(R.string.qq_app_reward_id);
        rewardVideoAd = new RewardVideoAD(context, appId, adsId, new QQRewardListenerAdapter() {
            @Override
            public void onADShow() {
                reportRewardEvent("show");
            }

            @Override
            public void onADClick() {
                reportRewardEvent("click");
            }

            @Override
            public void onADClose() {
                Log.i("AdsBaseManager", "ads qq reward close");
                // If onReward already dispatched, reward is null and this call does nothing; after
                // dispatching, a silent preload is started so the next show() can find a ready
                // video.
                dispatchReward();
                pending = true;
                loadRewardAd(null);
            }

            @Override
            public void onError(AdError adError) {
                reportRewardEvent("error");
                Log.i("AdsBaseManager", "ads qq reward error:" + adError.getErrorMsg());
                // Every error code except 5003 leaves requesting true, which sends the next show()
                // down its stopRequest-and-reload branch.
                if (adError.getErrorCode() != 5003) {
                    requesting = true;
                }
                rewardLoaded = false;
            }

            @Override
            public void onReward() {
                reportRewardEvent("rewarded");
                Log.i("AdsBaseManager", "ads qq reward success");
                // success is set before dispatching, and dispatchReward clears reward, so the
                // following onADClose dispatch is a no-op.
                if (reward != null) {
                    reward.success = true;
                }
                dispatchReward();
            }

            @Override
            public void onADLoad() {
                Log.i("AdsBaseManager", "ads qq reward loaded");
                requesting = false;
                rewardLoaded = true;
                // A load shows itself only when the caller asked for showImmediately and did not start
                // the load as a silent preload.
                if (!pending && appAdsInfo != null && appAdsInfo.showImmediately) {
                    showRewardVideo();
                }
                reportRewardEvent("loaded");
            }
        });
    }

    /**
     * Ready means loaded, not yet shown, and a 1000 ms margin before expiry: with an expire
     * timestamp of 500000, 498500 is ready (below 499000) and 499200 is not.
     */
    public final boolean isRewardReady() {
        if (!rewardLoaded || rewardVideoAd == null || rewardVideoAd.hasShown()) {
            return false;
        }
        final long expTime = rewardVideoAd.getExpireTimestamp() - 1000;
        return SystemClock.elapsedRealtime() < expTime;
    }

    /**
     * Returns true when blocked; with update, the current time is recorded only when not blocked.
     * Example: lastShowTime 100000, now 130000 gives delta 30000, blocked and unchanged; now
     * 170000 gives delta 70000, allowed, and lastShowTime becomes 170000.
     */
    public final boolean checkTimeLimit(boolean update) {
        // prevent ads showing during 1 minute after last time showing ads
        if (lastShowTime <= 0) {
            if (update) {
                lastShowTime = SystemClock.elapsedRealtime();
            }
        } else {
            final long now = SystemClock.elapsedRealtime();
            final long delta = Math.abs(now - lastShowTime);
            if (delta < 60000) {
                Log.i("AdsBaseManager", "skip ads because of time limit");
                return true;
            }

            if (update) {
                lastShowTime = now;
            }
        }
        return false;
    }

    /**
     * Posts ADS_REWARD at most once per AdsReward. onReward, onADClose and the interstitial
     * close and no-ad callbacks can all reach this. The sent flag and clearing reward make
     * later calls no-ops until show() or showAds() creates a new reward.
     */
    public final void dispatchReward() {
        if (reward == null) {
            return;
        }
        if (reward.sent) {
            return;
        }
        reward.sent = true;
        ListenerBus.getInstance().postEvent(new Event(EventCode.ADS_REWARD, reward));
        reward = null;
    }

    /**
     * Shows nothing unless an SDK object exists, the environment is active and the market is
     * reviewed.
     */
    public final void showInterstitial() {
        if (interstitialAd == null) {
            return;
        }
        final AppEnvironment environment = AppEnvironment.getInstance();
        if (environment == null) {
            return;
        }
        if (!environment.isActive() || !MarketManager.getInstance().isReviewed()) {
            return;
        }
        boolean show = appAdsInfo != null ? appAdsInfo.forceShow : true;
        // checkTimeLimit runs first, so even a forced show records its time; the limit blocks only
        // when appAdsInfo is set with forceShow false.
        if (checkTimeLimit(true) && !show) {
            return;
        }
        interstitialAd.show();
    }

    /**
     * Same gates as showInterstitial, applied to the reward video.
     */
    public final void showRewardVideo() {
        if (rewardVideoAd == null) {
            return;
        }
        final AppEnvironment environment = AppEnvironment.getInstance();
        if (environment == null) {
            return;
        }
        if (!environment.isActive() || !MarketManager.getInstance().isReviewed()) {
            return;
        }
        boolean show = appAdsInfo != null ? appAdsInfo.forceShow : true;
        if (checkTimeLimit(true) && !show) {
            return;
        }
        rewardVideoAd.showAD();
    }

    @Override
    public void resume() {
        // Every resume discards the interstitial object and builds a new one without requesting an
        // ad.
        loadInterstitial(true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {
        // After this, context is null, so every load, show and view method returns early until
        // init() runs again.
        super.release();
        for (UnifiedBannerView v : bannerAds) {
            v.destroy();
        }
        bannerAds.clear();
        destroyInterstitial();
        rewardVideoAd = null;
        rewardLoaded = false;
        appAdsInfo = null;
        context = null;
    }

    @Override
    public boolean isReady() {
        // Checks only enablement and review state, not whether any ad is loaded.
        final boolean reviewed = MarketManager.getInstance().isReviewed();
        return enabled && reviewed;
    }

    public boolean isTimeLimited() {
        // Checks the throttle without moving lastShowTime.
        return checkTimeLimit(false);
    }

    @Override
    public void init(Context context, boolean debug) {
        // Objects built with the previous context are torn down before the base init runs.
        release();
        super.init(context, debug);
    }

    public void loadInterstitialAd(AppAdsInfo info) {
        if (!enabled || context == null) {
            return;
        }

        // Stored so onADReceive can decide whether to show the interstitial as soon as it arrives.
        appAdsInfo = info;
        loadInterstitialDefault();
        // context is non-null here, so loadInterstitialDefault has left interstitialAd non-null
        // for loadAD().
        interstitialAd.loadAD();
    }

    public void loadRewardAd(AppAdsInfo info) {
        if (!enabled || context == null) {
            return;
        }

        // Whether this load shows itself on arrival depends on pending and appAdsInfo, as set by
        // the caller beforehand.
        createRewardVideo();
        rewardVideoAd.loadAD();
    }

    @Override
    public void load() {
        if (!enabled || context == null) {
            return;
        }

        // Builds the interstitial object and preloads a reward video silently; neither is shown.
        loadInterstitialDefault();
        pending = true;
        loadRewardAd(null);
    }

    @Override
    public void show(AppAdsInfo info) {
        // info must be non-null because info.requestCode is read. context must be an Activity because of
        // the cast in isLaunchAllowed.
        isLaunchAllowed();
        appAdsInfo = info;
        reward = new AdsReward();
        reward.requestCode = info.requestCode;
        // A released or disabled manager loads nothing, so it answers at once with a failed reward.
        if (!enabled || context == null) {
            dispatchReward();
            return;
        }
        try {
            createRewardVideo();
            loadInterstitialDefault();
            // Three paths: a ready video is shown now if showImmediately; after an error,
            // requesting is true, so the request is stopped, an interstitial is requested with
            // info and the video is reloaded silently; otherwise pending=false lets onADLoad show
            // the fresh video.
            if (isRewardReady()) {
                if (info.showImmediately) {
                    showRewardVideo();
                }
            } else if (requesting) {
                stopRequest();
                loadInterstitialAd(info);
                pending = true;
                loadRewardAd(null);
            } else {
                pending = false;
                loadRewardAd(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAds(AppAdsInfo info) {
        // Unlike show(), this returns before creating a reward, so a disabled manager posts no
        // ADS_REWARD here.
        if (!enabled || context == null) {
            return;
        }

        isLaunchAllowed();
        appAdsInfo = info;
        reward = new AdsReward();
        reward.requestCode = info.requestCode;
        try {
            // Interstitial-only path: onADReceive shows the ad when showImmediately, onADClosed
            // posts a successful reward and onNoAD posts a failed one.
            loadInterstitial(false);
            loadInterstitialAd(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLaunchAllowed() {
        // show() and showAds() call this for its effect and do not use the returned value.
        return AdsHelper.requestPermissions((Activity) context, false);
    }

    /**
     * With create false an existing object is kept; with create true it is destroyed and rebuilt.
     */
    public final void loadInterstitial(boolean create) {
        if (context == null) {
            return;
        }
        if (!create && interstitialAd != null) {
            return;
        }
        destroyInterstitial();
        String appId = ResourceUtils.getString(R.string.qq_app_id);
        String adsId = ResourceUtils.getString(R.string.qq_app_interstitial_id);
        interstitialAd = new UnifiedInterstitialAD((Activity) context, appId, adsId, new QQInterstitialListenerAdapter() {
            @Override
            public void onADClosed() {
                if (reward != null) {
                    reward.success = true;
                }
                dispatchReward();
            }

            @Override
            public void onADExposure() {
                reportInterstitialEvent("show");
            }

            @Override
            public void onADReceive() {
                Log.i("AdsBaseManager", "qq ads onADReceive");
                // The inherited shown flag is cleared when an ad arrives and set again on no-fill.
                shown = false;
                if (appAdsInfo != null && appAdsInfo.showImmediately) {
                    showInterstitial();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("AdsBaseManager", "qq ads Fail:" + adError.getErrorMsg() + "," + adError.getErrorCode());
                // A failed fill still dispatches the reward, with success false, so whoever waits
                // on ADS_REWARD always gets an answer.
                shown = true;
                if (reward != null) {
                    reward.success = false;
                }
                dispatchReward();
            }

            @Override
            public void onADClicked() {
                reportInterstitialEvent("click");
            }
        });

        // the SDK object's field "c" holds whether it was created successfully
        Object value = ReflectUtils.getFieldValue(interstitialAd, "c");
        if (value instanceof Boolean) {
            // A false value disables every load and show entry; a non-Boolean result leaves
            // enabled as it was.
            super.enabled = (Boolean) value;
        }
        Log.i("AdsBaseManager", "qq interstitial create status:" + value);
    }

    @Override
    public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams lp) {
        if (!enabled || context == null) {
            return null;
        }

        final boolean reviewed = MarketManager.getInstance().isReviewed();
        if (!reviewed) {
            return null;
        }

        final AppBannerAdsView banner = new AppBannerAdsView(context);
        parent.addView(banner, lp);

        String appId = ResourceUtils.getString(R.string.qq_app_id);
        String adsId = ResourceUtils.getString(R.string.qq_app_banner_id);
        UnifiedBannerView bannerView = new UnifiedBannerView((Activity) context, appId, adsId, new QQBannerListenerAdapter() {
            @Override
            public void onADReceive() {
                BackgroundTasks.runOnMain(2, new Runnable() {
                    @Override
                    public void run() {
                        banner.setVisibility(View.VISIBLE);
                    }
                });
                Log.i("AdsBaseManager", "qq banner ad，onADReceiv");
            }

            @Override
            public void onADExposure() {
                reportBannerEvent("show");
            }

            @Override
            public void onADClicked() {
                reportBannerEvent("click");
            }

            @Override
            public void onNoAD(AdError adError) {
                BackgroundTasks.runOnMain(2, new Runnable() {
                    @Override
                    public void run() {
                        banner.setVisibility(View.GONE);
                    }
                });
                Log.i("AdsBaseManager", "qq banner ad:" + adError.getErrorMsg() + "," + adError.getErrorCode());
            }
        });
        bannerView.setRefresh(30);
        // Tracked so release() can destroy it.
        bannerAds.add(bannerView);
        banner.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        bannerView.loadAD();

        return banner;
    }

    @Override
    public boolean bindTextView(ViewGroup parent, TextView textView) {
        if (!enabled || context == null) {
            return false;
        }

        final boolean reviewed = MarketManager.getInstance().isReviewed();
        if (!reviewed) {
            return false;
        }

        String appId = ResourceUtils.getString(R.string.qq_app_id);
        String adsId = ResourceUtils.getString(R.string.qq_app_splash_id);
        final String skip = ResourceUtils.getString(R.string.skip);
        new SplashAD((Activity) context, parent, textView, appId, adsId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("AdsBaseManager", "splash onADDismissed");

                MessageDispatcher.getInstance().send(MessageCodes.SPLASH_DONE);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("AdsBaseManager", "splash onNoAD:" + adError.getErrorMsg());
                // On no-fill both views are hidden before the screen is told to continue.
                textView.setVisibility(View.INVISIBLE);
                parent.setVisibility(View.INVISIBLE);
                MessageDispatcher.getInstance().send(MessageCodes.SPLASH_DONE);
            }

            @Override
            public void onADPresent() {
                Log.i("AdsBaseManager", "splash onADPresent");
                reportSplashEvent("show");
            }

            @Override
            public void onADExposure() {
                Log.i("AdsBaseManager", "splash onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i("AdsBaseManager", "splash onADClicked");
                reportSplashEvent("click");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i("AdsBaseManager", "splash onADTick");
                StringBuilder sb = new StringBuilder(skip);
                sb.append(" ");
                // Integer division truncates: 2600 ms left gives 2, so the text reads the skip
                // label followed by " 2".
                long second = millisUntilFinished / 1000;
                sb.append(String.valueOf(second));
                textView.setText(sb.toString());
            }
        }, 3000);
        return true;
    }

    /**
     * Each report helper logs under "ads_qq" with the ad type and the action passed in.
     */
    public final void reportRewardEvent(final String action) {
        EventTracker.logEvent("ads_qq", "reward", action);
    }

    public final void reportSplashEvent(final String action) {
        EventTracker.logEvent("ads_qq", "splash", action);
    }

    public final void reportBannerEvent(final String action) {
        EventTracker.logEvent("ads_qq", "banner", action);
    }

    public final void reportInterstitialEvent(final String action) {
        EventTracker.logEvent("ads_qq", "interstitial", action);
    }
}
