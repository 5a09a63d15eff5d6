/*
 * Combines three platform managers and decides which one serves each ad. Lifecycle calls fan out
 * to all three. show and showAds first apply the time gate, then selectManager takes the platform
 * named in the config or, for "auto" or unknown names, rotates through the enabled ones starting
 * after lastPlatform. Banners and text bindings use the first enabled of the qq and tt managers,
 * with no coop fallback.
 */
package com.galreria.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.bean.AdsBean;

public class AdsInlandManager extends AdsBaseManager {
    /**
     * Platform code chosen last by the rotation, or 0 before any choice.
     */
    public int lastPlatform = 0;

    public AdsQQManager qqManager = new AdsQQManager();
    public AdsTTManager ttManager = new AdsTTManager();
    public AdsCoopManager coopManager = new AdsCoopManager();

    @Override
    public void init(Context context, boolean testMode) {
        super.init(context, testMode);

        ttManager.init(context, testMode);
        qqManager.init(context, testMode);
        coopManager.init(context, testMode);
    }

    @Override
    public void load() {
        qqManager.load();
        ttManager.load();
        coopManager.load();
    }

    @Override
    public boolean isReady() {
        return qqManager.isReady() || ttManager.isReady() || coopManager.isReady();
    }

    @Override
    public void pause() {
        qqManager.pause();
        ttManager.pause();
        coopManager.pause();
    }

    @Override
    public void resume() {
        qqManager.resume();
        ttManager.resume();
        coopManager.resume();
    }

    @Override
    public void release() {
        qqManager.release();
        ttManager.release();
        coopManager.release();
        // Clears only this manager's context; the coop manager clears its own in its release.
        context = null;
    }

    @Override
    public void destroy() {
        qqManager.destroy();
        ttManager.destroy();
        coopManager.destroy();
    }

    // platform codes as returned by AdsHelper.getPlatformType: 3 qq, 4 coop, 5 tt
    public final int pickPlatform() {
        // Each case tries the two other platforms in the cycle 3 → 5 → 4 → 3, so the platform just
        // used is never picked again. Example: lastPlatform 3 with tt disabled and coop enabled
        // gives 4. With only one platform enabled, the result alternates between that platform and
        // 0.
        int platformType = 0;

        switch (lastPlatform) {
            case 5:
                if (coopManager.isEnabled()) {
                    platformType = 4;
                } else if (qqManager.isEnabled()) {
                    platformType = 3;
                }
                break;
            case 4:
                if (qqManager.isEnabled()) {
                    platformType = 3;
                } else if (ttManager.isEnabled()) {
                    platformType = 5;
                }
                break;
            case 3:
                if (ttManager.isEnabled()) {
                    platformType = 5;
                } else if (coopManager.isEnabled()) {
                    platformType = 4;
                }
                break;
            case 0:
                if (qqManager.isEnabled()) {
                    platformType = 3;
                } else if (ttManager.isEnabled()) {
                    platformType = 5;
                } else if (coopManager.isEnabled()) {
                    platformType = 4;
                }
                break;
        }

        return platformType;
    }

    public boolean isAnyAvailable() {
        return qqManager.isTimeLimited() || ttManager.isWithinTimeLimit() || coopManager.canShowByTime();
    }

    @Override
    public void show(AppAdsInfo ads) {
        // Returns without showing when the ad is not forced and any sub-manager's time check
        // reports true; for the coop manager that is while its 60-second window is still open.
        if (!ads.forceShow && isAnyAvailable()) {
            return;
        }
        AdsBaseManager adsManager = selectManager(true);
        adsManager.show(ads);
    }

    /**
     * A platform fixed in the config wins and leaves lastPlatform untouched. Otherwise the
     * rotation result is used, and when it is 0 the qq manager stays as the default while
     * lastPlatform is reset to 0. Example: config "auto", lastPlatform 5 and coop enabled give 4,
     * so coopManager is chosen and lastPlatform becomes 4.
     */
    public final AdsBaseManager selectManager(boolean updatePlatform) {
        AdsBaseManager adsManager = qqManager;
        AdsConfigManager instance = AdsConfigManager.getInstance();
        AdsBean config = instance.loadConfig();
        int code = AdsHelper.getPlatformType(config.platform);
        if (code == 3) {
            adsManager = qqManager;
        } else if (code == 5) {
            adsManager = ttManager;
        } else if (code == 4) {
            adsManager = coopManager;
        } else {
            int platform = pickPlatform();
            if (platform == 3) {
                adsManager = qqManager;
            } else if (platform == 5) {
                adsManager = ttManager;
            } else if (platform == 4) {
                adsManager = coopManager;
            }
            if (updatePlatform) {
                lastPlatform = platform;
            }
        }
        return adsManager;
    }

    @Override
    public void showAds(AppAdsInfo ads) {
        if (!ads.forceShow && isAnyAvailable()) {
            return;
        }

        AdsBaseManager adsManager = selectManager(true);
        adsManager.showAds(ads);
    }

    @Override
    public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (qqManager.isEnabled()) {
            return qqManager.createBannerView(parent, params);
        } else if (ttManager.isEnabled()) {
            return ttManager.createBannerView(parent, params);
        }
        return null;
    }

    @Override
    public boolean bindTextView(ViewGroup adsView, TextView title) {
        if (qqManager.isEnabled()) {
            return qqManager.bindTextView(adsView, title);
        } else if (ttManager.isEnabled()) {
            return ttManager.bindTextView(adsView, title);
        }
        return false;
    }

}
