/*
 * Opens an ad's target link. Market and web links go to an ACTION_VIEW intent, while APK links are
 * downloaded into the storage root and handed to the system installer. open stores product and url
 * in fields so that installIfAllowed can resume the install after the user returns from the
 * unknown-sources settings screen. On API 26 and later the install waits for the package-install
 * permission; below that it starts at once. downloadingUrls, locked on itself, keeps one download
 * per URL, and steps are logged through EventTracker under "ads_coop".
 */
package com.galreria.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import app.network.DownloaderFactory;
import app.network.EmptyDownloadListener;
import app.resources.codes.RequestCodes;
import app.util.AppUtils;
import app.util.StorageInfo;
import app.util.StringUtils;
import app.util.file.PathUtils;
import app.stats.EventTracker;

import java.io.File;
import java.util.ArrayList;

public class AdsCoopHelper {
    public String url;
    public String product;

    public final ArrayList<String> downloadingUrls = new ArrayList<String>();

    public void open(final Context context, final String product, String url) {
        if (StringUtils.isEmpty(url) || context == null) {
            return;
        }
        this.product = product;
        this.url = url;
        // android market
        if (url.startsWith("market")) {
            openUrl(context, url);
        } else if (url.endsWith(".apk")) {
            handleApk(context, product, url);
        } else if (url.startsWith("http")) {
            openUrl(context, url);
        }
    }

    public final boolean canInstallPackages(Context context) {
        if (context == null) {
            return false;
        }
        // canRequestPackageInstalls exists only from API 26, and every caller checks the SDK level
        // first.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public final void requestInstallPermission(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The cast requires an Activity context; the result comes back with
        // RequestCodes.INSTALL_PERMISSION, for the caller to route to installIfAllowed.
        Activity activity = (Activity)context;
        activity.startActivityForResult(intent, RequestCodes.INSTALL_PERMISSION);
    }

    public final void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Exceptions, such as no app being able to handle the URI, are printed and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the path from the url and product last passed to open, so it installs the APK that
     * open last handled; it does nothing below API 26 or while the permission is missing.
     */
    public void installIfAllowed(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && canInstallPackages(context)) {
            install(context, product, getRootDir() + PathUtils.getFileName(url, true));
        }
    }

    /**
     * An APK already in the root directory is installed, or on API 26+ the install permission is
     * asked for first. Otherwise storage permission is requested and the APK is downloaded with
     * install set; when requestPermissionsIfNeeded returns false, the link is opened as a web URL
     * instead.
     */
    public final void handleApk(Context context, String product, String url) {
        String fileName = PathUtils.getFileName(url, true);
        String targetPath = getRootDir() + fileName;

        if (PathUtils.exists(targetPath)) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (!canInstallPackages(context)) {
                    requestInstallPermission(context);
                }
                else {
                    install(context, product, targetPath);
                }
            }
            else {
                install(context, product, targetPath);
            }
        } else  {
            boolean ok = AppUtils.requestPermissionsIfNeeded((Activity) context, RequestCodes.STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ok) {
                download(context, product, url, true);
            } else {
                openUrl(context, url);
            }
        }
    }

    /**
     * install chooses both the directories and whether the installer runs. True uses the root temp
     * and root directories, then installs; false stores the file under the ads directories only.
     * Download events are logged only when installing with a non-null product.
     */
    public final void  download(final Context context,final String product, final String url, final boolean install) {
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(url)) {
                return;
            }
            downloadingUrls.add(url);
        }
        if (product != null && install) {
            logEvent(product, "download");
        }

        final String fileName = PathUtils.getFileName(url, true);
        final String savePath = install ? getRootTempDir() + fileName : getAdsTempDir() + fileName;

        DownloaderFactory.createDefault().download(url, savePath, new EmptyDownloadListener() {
            @Override
            public void onComplete(String targetPath) {
                if (product != null && install) {
                    logEvent(product, "download_success");
                }
                Log.i("AdsBaseManager", "onComplete:" + targetPath);

                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }

                // When the move fails, targetPath keeps the temp location, so the installer is
                // given the temp file.
                if (install) {
                    String dest = getRootDir() + fileName;
                    boolean ok = PathUtils.moveFile(targetPath, dest);
                    if (ok) {
                        targetPath = dest;
                    }
                } else {
                    String dest = getAdsDir() + fileName;
                    boolean ok = PathUtils.moveFile(targetPath, dest);
                    if (ok) {
                        targetPath = dest;
                    }
                }
                if (install) {
                    install(context, product, targetPath);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i("AdsBaseManager", "onFail:" + message);
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("AdsBaseManager", "onLoadFail:" + message);
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
            }

        });
    }

    /**
     * Logs "install" before and "install_success" after startActivity, so success only means the
     * installer was launched; any exception, including a FileProvider error, is printed and
     * swallowed.
     */
    public final void install(Context context, String product, String targetPath) {
        try {
            if (product != null) {
                logEvent(product, "install");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(targetPath);
            // From API 24 a content URI with read permission is used in place of a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 参数二:应用程序包名+".ads.provider" 需要和AndroidManifest中provider的android:authorities保持一致
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ads.provider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {//7.0以下
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            if (product != null) {
                logEvent(product, "install_success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  logEvent(String product, String action) {
        EventTracker.logEvent("ads_coop", product, action);
    }

    public static String getAdsDir() {
        return StorageInfo.getInstance().getDataDir() + "/ads/";
    }
    public static String getRootTempDir() {
        return StorageInfo.getInstance().getRootDir() + "temp/";
    }

    public static  String getRootDir() {
        return StorageInfo.getInstance().getRootDir();
    }
    public static String getAdsTempDir() {
        return StorageInfo.getInstance().getDataDir() + "/ads/temp/";
    }

}
