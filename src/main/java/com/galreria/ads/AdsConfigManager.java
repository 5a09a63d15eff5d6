/*
 * Keeps the ad configuration in shared preferences and refreshes it from a server. loadConfig
 * rebuilds the single AdsBean from preferences on every call. requestConfig, gated by market
 * review and an expiry window, fetches a list, picks the entry for the app's channel and writes it
 * back through applyBean. Both paths start a background download of the ad image when it is not
 * yet in the ads directory, and downloadingUrls keeps one download per URL. init must run before
 * getInstance returns non-null.
 */
package com.galreria.ads;

import android.content.Context;
import android.util.Log;

import app.market.MarketManager;
import app.network.DownloaderFactory;
import app.network.EmptyDownloadListener;
import app.network.HttpMethod;
import app.network.ResponseCallback;
import app.util.PrefsUtils;
import app.util.StorageInfo;
import app.util.StringUtils;
import app.util.file.PathUtils;
import app.info.AppInfo;

import com.galreria.bean.AdsBean;
import com.galreria.bean.AdsListBean;

import java.util.ArrayList;

public class AdsConfigManager {
    public static String TAG = "AdsBaseManager";

    /**
     * Process-wide singleton, set once by init and null until then.
     */
    public static AdsConfigManager instance;

    public Context context;

    public AdsBean config;

    /**
     * URLs with a download in flight; every access is synchronized on this list, and an entry is
     * removed on completion or on either failure callback.
     */
    public final ArrayList<String> downloadingUrls = new ArrayList<>();

    public AdsConfigManager(Context context) {
        this.context = context;
    }

    public static AdsConfigManager getInstance() {
        return instance;
    }

    public boolean isConfigValid() {
        return loadConfig().isValid();
    }

    /**
     * Overwrites the cached bean's fields from preferences each time, so a bean stored by
     * applyBean is refreshed in place; when nothing is stored the defaults apply, for example an
     * expire of 60 and the platform "auto".
     */
    public AdsBean loadConfig() {
        if (this.config == null) {
            this.config = new AdsBean();
        }
        this.config.product  = PrefsUtils.getString("ads_product", "adsAnimals");
        this.config.url  = PrefsUtils.getString("ads_url", null);
        this.config.imageUrl  = PrefsUtils.getString("ads_image_url", null);
        this.config.expire  = PrefsUtils.getInt("ads_expire", 60);
        this.config.platform  = PrefsUtils.getString("ads_platform", "auto");
        // Only the final file's existence is checked here; a download already running for the same
        // URL is filtered out inside downloadImage.
        if (StringUtils.isNotEmpty(this.config.imageUrl)) {
            String imageFileName = PathUtils.getFileName(this.config.imageUrl, true);
            if (!PathUtils.exists(AdsConfigManager.getAdsDir() + imageFileName)) {
                downloadImage(this.context, null, this.config.imageUrl, false);
            }
        }
        return this.config;
    }

    public static String getTag() {
        return TAG;
    }

    public static void init(Context context) {
        if (instance == null) {
            // Double-checked locking, so concurrent first calls create just one instance; the
            // context from the first call is the one kept.
            synchronized (AppAdsManager.class) {
                if (instance == null) {
                    instance = new AdsConfigManager(context);
                }
            }
        }
    }

    /**
     * 保存上次查询时间
     * 间隔过长才刷新，否则从缓存去，存SP
     */
    public final boolean isExpired() {
        // A stored time of 0 means no successful request has happened yet, which counts as
        // expired.
        long lastRequestTime = PrefsUtils.getLong("ads_request_time", 0L);
        boolean expired = true;
        if (lastRequestTime > 0) {
            // Wall-clock time, as the stored time outlives a reboot.
            long lastTime = System.currentTimeMillis();
            int  expire = PrefsUtils.getInt("ads_expire", 60);
            // The stored expire is in minutes: the default 60 gives 60 * 60 * 1000 = 3,600,000 ms.
            long timeLimit = expire * 60 * 1000;
            // The absolute difference means a clock set backwards by at least the limit also
            // counts as expired.
            expired =  Math.abs(lastTime - lastRequestTime) >= timeLimit;
            Log.i(getTag(), "isExpire:" + expired);
        } else {
            Log.i(getTag(), "isExpire:true");
        }
        return expired;
    }

    public void requestConfig() {
        Log.i(getTag(), "tryLoadAdsConfig");

        MarketManager marketManager = MarketManager.getInstance();
        // Nothing is requested until the market reports the app as reviewed, and nothing while the
        // cached config is still inside its window.
        if (!marketManager.isReviewed()) {
            Log.i(getTag(), "tryLoadAdsConfig market is not reviewed");
            return;
        }

        if (!isExpired()) {
            Log.i(getTag(), "tryLoadAdsConfig is not expire");
            return;
        }
        Log.i(getTag(), "start adsConfig request");
        String requestUrl = PrefsUtils.getString("server_url", "http://www.server.example:7111") + "/adsAnimals";
        DownloaderFactory.createDefault().request(requestUrl, HttpMethod.GET, AdsListBean.class, new ResponseCallback() {
            @Override
            public <T> void onSuccess(T result, String url) {
                if (result instanceof AdsListBean) {
                    // The request time is stored only for an AdsListBean result, so an error
                    // leaves the window expired and the next call retries.
                    PrefsUtils.putLong("ads_request_time", System.currentTimeMillis());
                    applyConfigs(context, ((AdsListBean)result).adsList);
                }
                Log.i(getTag(), "adsConfig request onSuccess:");
            }

            @Override
            public void onError(String message, int code) {
                Log.i(getTag(), "adsConfig request onError:" + message);
            }
        });
    }

    /**
     * Takes the first bean whose markets string contains the app's channel as a substring; a null
     * list, or a list with no match, keeps the stored config.
     */
    public final void  applyConfigs(Context context, ArrayList<AdsBean> list) {
        if (list == null) { // 使用默认的
            return;
        }
        for (AdsBean bean : list) {
            String markets = bean.markets;
            if (markets != null && markets.contains(AppInfo.getChannel())) {
                applyBean(context, bean);
                break;
            }
        }
    }

    public final void applyBean(Context context, AdsBean bean) {
        // Replaces the cached bean and persists every field, so the next loadConfig reads the same
        // values back.
        this.config = bean;
        PrefsUtils.putString("ads_product", bean.product);
        PrefsUtils.putString("ads_url", bean.url);
        PrefsUtils.putString("ads_image_url", bean.imageUrl);
        PrefsUtils.putInt("ads_expire", bean.expire);
        PrefsUtils.putString("ads_platform", bean.platform);

        if (StringUtils.isNotEmpty(bean.imageUrl)) {
            String imageFileName = PathUtils.getFileName(bean.imageUrl, true);
            if (!PathUtils.exists(AdsConfigManager.getAdsDir() + imageFileName)) {
                downloadImage(context, null, bean.imageUrl, false);
            }
        }
    }

    public static String getAdsDir() {
        return StorageInfo.getInstance().getDataDir() + "/ads/";
    }
    public static String getAdsTempDir() {
        return StorageInfo.getInstance().getDataDir() + "/ads/temp/";
    }

    public static String getRootDir() {
        return StorageInfo.getInstance().getRootDir();
    }
    public static String getRootTempDir() {
        return StorageInfo.getInstance().getRootDir() + "temp/";
    }

    /**
     * Downloads into a temp directory and moves the file into its final directory only on
     * completion, so the final path is written only by that move; rootDir chooses the root
     * directory pair over the ads directory pair.
     */
    public final void downloadImage(final Context context, final String product, final String url, final boolean rootDir) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(url)) {
                return;
            }
            downloadingUrls.add(url);
        }
        final String fileName = PathUtils.getFileName(url, true);
        final String savePath = (rootDir ? getRootTempDir() : getAdsTempDir()) + fileName;
        DownloaderFactory.createDefault().download(url, savePath, new EmptyDownloadListener() {
            @Override
            public void onComplete(String targetPath) {
                Log.i(getTag(), "onComplete:" + targetPath);
                // The URL is released before the move, so a new request for the same URL can start
                // while the file is still being moved.
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }

                String dest = rootDir ? getRootDir() : getAdsDir();
                dest = dest + fileName;
                PathUtils.moveFile(targetPath, dest);
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i(getTag(), "onFail:" + message);
                // Both failure callbacks release the URL as well, so a later call can retry it.
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i(getTag(), "onLoadFail:" + message);
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
            }

        });
    }

}
