/*
 * Sets up app-wide helpers once per process, when the application is created and before any
 * activity's onCreate. Preferences, context holders, environment, system info, resources, app
 * info, tracking, ids, storage and the initializer each receive the application context in a fixed
 * order; the downloader and market manager are given this application object, and the ad manager
 * comes last with the application context.
 */
package com.galreria.framework;

import android.app.Application;

import app.info.AppInfo;
import app.init.AppInitializer;
import app.market.MarketManager;
import app.network.DownloaderFactory;
import app.resources.AppEnvironment;
import app.resources.ContextHolder;
import app.stats.EventTracker;
import app.util.PrefsUtils;
import app.util.ResourceUtils;
import app.util.StorageInfo;
import app.util.SystemInfo;
import app.lib.util.id.IdProvider;

import com.galreria.ads.AppAdsManager;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.init(getApplicationContext());
        ContextHolder.setSystemContext(getApplicationContext());
        AppEnvironment.setContext(getApplicationContext());
        SystemInfo.init(getApplicationContext());
        ResourceUtils.init(getApplicationContext());
        AppInfo.init(getApplicationContext());
        EventTracker.init(getApplicationContext());
        IdProvider.init(getApplicationContext());
        StorageInfo.init(getApplicationContext());
        AppInitializer.init(getApplicationContext());
        DownloaderFactory.initialize(this);
        MarketManager.init(this);
        AppAdsManager.init(getApplicationContext());
    }
}
