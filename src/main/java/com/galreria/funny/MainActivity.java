/*
 * Main screen activity that connects its lifecycle to the app's singletons. On create it runs the
 * launcher, requests market data, sets up ads and app recommendations, and then starts the main
 * controller. Pause, resume and destroy forward to the ads manager and the controller in turn. Key
 * events go to the controller's dispatcher whenever one exists.
 */
package com.galreria.funny;

import android.os.Bundle;
import android.view.KeyEvent;

import apprec.AppRecManager;
import app.main.MainController;
import app.main.MainLauncher;
import app.market.MarketManager;
import app.popup.PopManager;
import app.core.ui.KeyDispatcher;

import com.galreria.ads.AppAdsManager;
import com.galreria.framework.ActivityEx;

/** 主界面 */
public class MainActivity extends ActivityEx
{
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the controller supplies a dispatcher, its result alone decides the key event and
        // the activity's default handling is skipped; with no dispatcher the default handling
        // runs.
        KeyDispatcher dispatcher = MainController.getInstance().getKeyDispatcher();
        if (dispatcher != null) {
            return dispatcher.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new MainLauncher();

        MarketManager.getInstance().requestMarkets(true);

        // 获取广告管理器
        AppAdsManager mgr = AppAdsManager.getInstance();
        // getInstance returns null until init has run, so the manager is initialised with the
        // application context and then fetched again. The second null check covers an init that
        // still leaves no instance.
        if (mgr == null) {
            AppAdsManager.init(this.getApplicationContext());
            mgr = AppAdsManager.getInstance();
        }
        if (mgr != null) {
            // initAds is told whether a popup is showing at this moment.
            mgr.initAds(this, PopManager.isShowing());
            mgr.reinitialize();
        }

        // 初始化应用推荐管理器
        AppRecManager.init(this);

        // 启动控制器
        MainController.getInstance().start();
    }

    @Override
    public void onDestroy() {
        // 停止控制器
        MainController.getInstance().stop();

        // Ads and recommendations are torn down after the controller is stopped and before the
        // base class finishes destroying the activity.
        AppAdsManager.destroy();
        AppRecManager.release();
        super.onDestroy();
    }

    /**
     * The empty body means a back press that reaches default handling does not finish this
     * activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();

        AppAdsManager mgr = AppAdsManager.getInstance();
        if (mgr != null) {
            mgr.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainController.getInstance().resume();

        AppAdsManager mgr = AppAdsManager.getInstance();
        if (mgr != null) {
            mgr.resetAds();
        }
    }
}
