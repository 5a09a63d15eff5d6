/*
 * Wraps the TT ad SDK behind the AdsBaseManager contract, loading and showing banner, interstitial
 * and reward video ads. init resets state and starts the SDK once, and canShowAds gates every
 * request on the market review flag while creating the TTAdNative on demand. Loads are
 * asynchronous: SDK callbacks store the ad, set rewardReady or interstitialReady, and attach a
 * listener that posts an AdsReward event through ListenerBus when the user finishes. Interstitial
 * and reward shows share one cooldown in lastCheckTime, and each ad clears its ready flag when it
 * appears and requests the next ad when it closes.
 */
package com.galreria.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.market.MarketManager;
import app.resources.AppEnvironment;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;
import app.stats.EventTracker;
import app.util.ResourceUtils;
import app.util.SystemInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galreria.ads.internal.R;

public class AdsTTManager extends AdsBaseManager {
    /**
     * 60000 ms, so full-screen ads are shown at most once a minute unless the request sets forceShow.
     */
    private static final long TIME_LIMIT = 1000 * 60;

    /**
     * Built by createAdNative; while it stays null, canShowAds reports false and nothing loads.
     */
    private TTAdNative adNative;
    /**
     * Replaced on every successful reward load and used by showRewardVideo.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TTInteractionAd interactionAd;

    /**
     * Elapsed realtime of the last show that passed the cooldown; zero means there has been none,
     * so the first check never skips.
     */
    private long lastCheckTime;
    /**
     * Guards initSdk so TTAdSdk.init runs once; release and a failed createAdNative clear it, so
     * the next getAdManager call initializes again.
     */
    private boolean sdkInitialized = false;

    /**
     * Set when a load callback delivers an ad and cleared when that ad appears, on load error or
     * by release; these flags pick the branch in show and showAds.
     */
    private boolean rewardReady = false;
    private boolean interstitialReady = false;

    /**
     * With a null context nothing happens and the flag stays false, so a later call with a context
     * can still initialize. The flag is set before TTAdSdk.init, so an init that throws is not
     * retried until the flag is cleared.
     */
    private void initSdk(Context context) {
        if (!sdkInitialized && context != null) {
            sdkInitialized = true;
            // init sdk
            String appId = ResourceUtils.getString(R.string.tt_app_id);
            String name = ResourceUtils.getString(R.string.app_name);
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(name)
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                    .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(false) //是否支持多进程
                    .build();

            TTAdSdk.init(context.getApplicationContext(), config);
        }
    }

    @Override
    public void init(Context context, boolean testMode) {
        // Releasing first drops ads and flags from an earlier init, and since release clears
        // sdkInitialized, the SDK setup below runs again.
        release();
        super.init(context, testMode);
        initSdk(context);
    }

    @Override
    public void release() {
        super.release();
        adNative = null;
        rewardVideoAd = null;
        interactionAd = null;
        rewardReady = false;
        interstitialReady = false;
        // Clears the shared context; until init supplies another one, load and canShowAds do
        // nothing.
        context = null;
        sdkInitialized = false;
    }

    /**
     * The review flag is checked before any SDK work, then a missing adNative is created, so the
     * first request after init or release builds it.
     */
    private boolean canShowAds() {
        if (!MarketManager.getInstance().isReviewed()) {
            return false;
        }

        if (adNative == null) {
            createAdNative();
        }
        return enabled && context != null && adNative != null;
    }

    /**
     * Returns true when the show should be skipped. With update true, a call that is not skipped
     * restarts the cooldown, while a skipped call leaves the time alone. Example: last show at
     * 10,000 ms; a call at 40,000 sees 30,000 passed and skips; a call at 75,000 sees 65,000,
     * stores 75,000 and allows the show.
     */
    private boolean checkTimeLimit(boolean update) {
        boolean skip = false;
        if (lastCheckTime <= 0) {
            if (update) {
                lastCheckTime = SystemClock.elapsedRealtime();
            }
        } else {
            long current = SystemClock.elapsedRealtime();
            // Without abs, a stored time later than now would give a negative value that always
            // falls below the limit.
            long passed = Math.abs(current - lastCheckTime);
            if (passed < TIME_LIMIT) {
                Log.i("AdsBaseManager", "skip ads because of time limit");
                skip = true;
            } else if (update) {
                lastCheckTime = current;
            }
        }
        return skip;
    }

    /**
     * Reads the cooldown without restarting it; true means a show now would be skipped.
     */
    public boolean isWithinTimeLimit() {
        return checkTimeLimit(false);
    }

    /**
     * Uses the stored context and returns true whether or not a manager was available.
     */
    public boolean requestPermission() {
        TTAdManager ttAdManager = getAdManager();
        if(ttAdManager != null){
            ttAdManager.requestPermissionIfNecessary(context);
        }

        return true;
    }

    /**
     * Runs initSdk first, so a flag cleared by createAdNative leads to a fresh SDK setup before
     * the manager is fetched.
     */
    public TTAdManager getAdManager() {
        initSdk(context);
        return TTAdSdk.getAdManager();
    }

    /**
     * adNative is always replaced, even with null, and either failure clears sdkInitialized so
     * TTAdSdk.init runs again on the next getAdManager call.
     */
    private void createAdNative() {
        TTAdManager ttAdManager = getAdManager();
        if (ttAdManager != null) {
            adNative = ttAdManager.createAdNative(context);
            if (adNative == null) {
                sdkInitialized = false; //maybe sdk init failed, force re-init next time.
            }
        } else {
            sdkInitialized = false; //maybe sdk init failed, force re-init next time.
        }
    }

    @Override
    public void load() {
        // This path skips the review check and recreates adNative on every call before preloading
        // both ad kinds.
        if (enabled && context != null) {
            createAdNative();
            loadAds();
        }
    }

    /**
     * Loads only when no interstitial is waiting, so a ready ad is not replaced; showImmediately
     * false keeps it for a later show.
     */
    private void requestInterstitial() {
        AppAdsInfo info = new AppAdsInfo();
        info.showImmediately = false;
        if (!interstitialReady) {
            loadInterstitial(info);
        }
    }

    private void requestRewardVideo() {
        AppAdsInfo info = new AppAdsInfo();
        info.showImmediately = false;
        if (!rewardReady) {
            loadRewardVideo(info);
        }
    }

    /**
     * Only the reward video counts; a ready interstitial does not, even though show can fall back
     * to it.
     */
    @Override
    public boolean isReady() {
        if (!canShowAds()) {
            return false;
        }
        
        return rewardReady;
    }

    @Override
    public void show(AppAdsInfo info) {
        if (!canShowAds()) {
            // Nothing loads, so the caller gets a failed reward at once instead of no answer.
            AdsReward rewardInfo = new AdsReward();
            rewardInfo.requestCode = info.requestCode;
            sendReward(rewardInfo);
            return;
        }
        requestPermission();
        try {
            // Branch order: a ready reward video wins; then a ready interstitial if the caller
            // allows fallback; then, if requesting is set (the reward onError sets it), the
            // request is stopped, an interstitial loads with the caller's info and a reward video
            // is preloaded; otherwise a reward video loads with the caller's info and shows once
            // cached if showImmediately is set.
            if (rewardReady) {
                showRewardVideo(info);
            } else if (info.fallbackEnabled && interstitialReady) {
                showInterstitial(info);
                // the next show, prefer to show reward video ad
                AppAdsInfo preloadInfo = new AppAdsInfo(info);
                preloadInfo.showImmediately = false;
                loadRewardVideo(preloadInfo);
            } else if (requesting) {
                stopRequest();
                loadInterstitial(info);
                AppAdsInfo preloadInfo = new AppAdsInfo(info);
                preloadInfo.showImmediately = false;
                loadRewardVideo(preloadInfo);
            } else {
                loadRewardVideo(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial only, with no reward fallback; when nothing is ready it loads with the caller's
     * info, which shows the ad on arrival only if showImmediately is set.
     */
    @Override
    public void showAds(AppAdsInfo info) {
        if (!canShowAds()) {
            return;
        }
        requestPermission();
        try {
            if (interstitialReady) {
                showInterstitial(info);
            } else {
                loadInterstitial(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only while the app is active, and respects the cooldown unless info.forceShow is set.
     * context must be an Activity here.
     */
    private void showInterstitial(AppAdsInfo info) {
        if (interactionAd == null) {
            return;
        }

        final AppEnvironment env = AppEnvironment.getInstance();
        if (env == null) {
            return;
        }

        // When the app is not active the call returns quietly and the ad stays ready for a later
        // show.
        if (env.isActive()) {
            // checkTimeLimit runs before the forceShow test, so any show after the minute restarts
            // the cooldown, forced or not, while a forced show inside the minute leaves it
            // unchanged.
            if (checkTimeLimit(true) && !info.forceShow) {
                // skip
                return;
            }
            // The listener is set again here so the reward carries this caller's request code rather
            // than the one from load time.
            setInterstitialListener(info);
            interactionAd.showInteractionAd((Activity) context);
        }
    }

    private void showRewardVideo(AppAdsInfo info) {
        if (rewardVideoAd == null) {
            return;
        }
        final AppEnvironment env = AppEnvironment.getInstance();
        if (env == null) {
            return;
        }
        // The review flag is checked here as well, which also covers a show started from
        // onRewardVideoCached.
        if (env.isActive() && MarketManager.getInstance().isReviewed()) {
            if (checkTimeLimit(true) && !info.forceShow) {
                // skip
                return;
            }
            // A new listener per show ties the reward event to this caller's request code.
            setRewardVideoListener(info);
            rewardVideoAd.showRewardVideoAd((Activity) context);
        }
    }

    private void logBanner(String event) {
        EventTracker.logEvent("ads_tt", "banner", event);
    }

    private void logInterstitial(String event) {
        EventTracker.logEvent("ads_tt", "interstitial", event);
    }

    private void logReward(String event) {
        EventTracker.logEvent("ads_tt", "reward", event);
    }

    /**
     * The sent flag lets each AdsReward post once. Example: onRewardVerify posts success true,
     * then onAdClose finds sent set and returns; if the user closes before verification, onAdClose
     * posts success false.
     */
    private void sendReward(AdsReward rewardInfo) {
        if (rewardInfo.sent) {
            return;
        }
        rewardInfo.sent = true;
        // send event to owner
        ListenerBus.getInstance().postEvent(new Event(EventCode.ADS_REWARD, rewardInfo));
    }

    private void loadAds() {
        requestInterstitial();
        requestRewardVideo();
    }

    /**
     * The container is added to the parent at once and filled when the banner loads, or hidden on
     * error; once canShowAds passes, the returned view is never null.
     */
    @Override
    public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams params) {
        Log.i("AdsBaseManager", "showBannerAds");
        if (!canShowAds()) {
            return null;
        }
        AppBannerAdsView bannerAdsView = new AppBannerAdsView(context);
        parent.addView(bannerAdsView, params);

        String slotId = ResourceUtils.getString(R.string.tt_app_banner_id);
        // The same height sizes the image request and the banner child, with the full screen width
        // requested.
        final int height = ResourceUtils.getDimension(R.dimen.space_50);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(SystemInfo.widthPx, height)
                .build();
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdsBaseManager", "tt ads banner error:" + message);
                bannerAdsView.setVisibility(View.GONE);
                logBanner("error");
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                logBanner("loaded");
                Log.i("AdsBaseManager", "tt ads banner loaded");
                // 30 * 1000 gives 30,000 ms between banner slides.
                ad.setSlideIntervalTime(30 * 1000);
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        logBanner("click");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        logBanner("show");
                    }
                });
                bannerAdsView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                View bannerView = ad.getBannerView();
                if (bannerView != null) {
                    // The overridden addView also places the close button above the banner.
                    bannerAdsView.addView(bannerView, bannerParams);
                }
            }
        });

        return bannerAdsView;
    }

    /**
     * Makes a new AdsReward on each call and posts it as a failure at once if no interstitial is
     * loaded. It is called at load and again at show, each time with that call's info.
     */
    private void setInterstitialListener(final AppAdsInfo info) {
        final AdsReward rewardInfo = new AdsReward();
        rewardInfo.requestCode = info.requestCode;
        if (interactionAd == null) {
            sendReward(rewardInfo);
            return;
        }
        interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i("AdsBaseManager", "tt ads inter click");
                logInterstitial("click");
            }

            @Override
            public void onAdShow() {
                // Clearing the flag on display means a showAds call during the ad starts a new
                // load instead of showing this one again.
                interstitialReady = false;
                Log.i("AdsBaseManager", "tt ads inter show");
                logInterstitial("show");
            }

            @Override
            public void onAdDismiss() {
                // Dismissal counts as success for interstitials; there is no verification step as
                // with the reward video.
                rewardInfo.success = true;
                sendReward(rewardInfo);
                // load next inter for next play
                requestInterstitial();
            }
        });
    }

    /**
     * Same pattern as setInterstitialListener, but only onRewardVerify sets success, so a close
     * without verification posts a failed reward.
     */
    private void setRewardVideoListener(final AppAdsInfo info) {
        final AdsReward rewardInfo = new AdsReward();
        rewardInfo.requestCode = info.requestCode;
        if (rewardVideoAd == null) {
            sendReward(rewardInfo);
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                rewardReady = false;
                logReward("show");
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                Log.i("AdsBaseManager", "tt ads reward onAdClose");
                sendReward(rewardInfo);
                // request new for next use
                requestRewardVideo();
            }

            @Override
            public void onVideoComplete() {
                logReward("videoComplete");
            }

            @Override
            public void onVideoError() {
                logReward("videoError");
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                logReward("reward");
                Log.i("AdsBaseManager", "tt ads reward onRewarded :" + name);
                rewardInfo.success = true;
                sendReward(rewardInfo);
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Width is four fifths of SystemInfo.widthPx and height is 1.5 times that width, using integer
     * division. Example: 1080 gives 864 by 1296.
     */
    public void loadInterstitial(final AppAdsInfo info) {
        if (!canShowAds()) {
            return;
        }
        final int width = (SystemInfo.widthPx * 4) / 5;
        int height = width * 3 / 2;
        String slotId = ResourceUtils.getString(R.string.tt_app_interstitial_id);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears the ready flag so the next showAds call starts a fresh load; shown is set
                // here and cleared on a successful load.
                shown = true;
                interstitialReady = false;
                Log.i("AdsBaseManager", " tt ads interstitial error:" + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                shown = false;
                interstitialReady = true;
                interactionAd = ad;
                setInterstitialListener(info);
                // The immediate show still goes through the active-app check and the cooldown in
                // showInterstitial.
                if (info.showImmediately) {
                    showInterstitial(info);
                }
            }
        });
    }

    /**
     * Requests a 720 by 1280 reward video; with showImmediately set, the show waits for
     * onRewardVideoCached rather than the load callback.
     */
    public void loadRewardVideo(final AppAdsInfo info) {
        if (!canShowAds()) {
            return;
        }
        String slotId = ResourceUtils.getString(R.string.tt_app_reward_id);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(720, 1280)
                .setRewardName("reward")   //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id，必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Setting requesting sends the next show call down the branch that stops the
                // request and loads an interstitial.
                requesting = true;
                rewardReady = false;
                Log.i("AdsBaseManager", "tt reward error code:" + code + "," + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                logReward("loaded");
                // The ad and a listener built from the load info are stored before the cached
                // callback may show it.
                rewardReady = true;
                AdsTTManager.this.rewardVideoAd = rewardVideoAd;
                setRewardVideoListener(info);
            }

            @Override
            public void onRewardVideoCached() {
                logReward("cached");
                if (info.showImmediately) {
                    showRewardVideo(info);
                }
            }
        });
    }
}
