/*
 * Static helpers that open system screens through intents, save bitmaps as image files, resolve
 * content and document URIs to file paths, request runtime permissions and format durations. Each
 * method that starts an activity catches its own failure and either prints it or falls through to
 * a more generic intent, so callers get a boolean or nothing rather than an exception. The
 * screenshot helpers share the directory from getScreenshotDir. getPathFromUri sends its database
 * lookups to getDataColumn. Background work goes through BackgroundTasks queues, and
 * cross-component requests go through MessageDispatcher.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.stats.EventTracker;
import app.resources.MessageDispatcher;
import app.resources.StringRes;
import app.resources.constants.MessageCodes;
import app.resources.codes.RequestCodes;
import app.web.DialogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Miscellaneous application-level helpers: intents, file IO, URI resolution,
 * permissions, timing helpers, live-wallpaper pickers, and various device
 * shims.
 */
public class AppUtils {

    public static Pattern emojiPattern = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Created once when the class loads and shared through this single static instance, so
     * anything done to it affects every user.
     */
    public static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    /**
     * Returns false when the reflective call in setOverScrollMode fails; the view's mode is then
     * unchanged.
     */
    public static boolean disableOverScroll(View view) {
        return AppUtils.setOverScrollMode(view, View.OVER_SCROLL_NEVER);
    }

    /**
     * The path ends in a slash, so createTempScreenshotPath appends a file name directly and
     * scanScreenshotFile uses it as a prefix test.
     */
    public static String getScreenshotDir() {
        return StorageInfo.getInstance().getRootDir() + "Screenshot/tmp/";
    }

    /**
     * Chooses a settings screen by substring match on the lowercased manufacturer name. Each
     * branch starts a manufacturer-specific permission activity, and unmatched devices go straight
     * to openAppDetailsSettings. Any throwable, such as a missing activity on that device, is
     * caught and also ends in openAppDetailsSettings. That method falls back to
     * openAppManagementSettings, so the chain stops silently only when all three fail.
     */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent();
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            String brand = Build.MANUFACTURER.toLowerCase();
            if (brand.contains("huawei") || brand.contains("hornor")) {
                intent.putExtra("packageName", context.getPackageName());
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                context.startActivity(intent);
            } else if (brand.contains("meizu")) {
                Intent meizuIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                meizuIntent.addCategory("android.intent.category.DEFAULT");
                meizuIntent.putExtra("packageName", context.getPackageName());
                context.startActivity(meizuIntent);
            } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
                // On this branch a non-MIUI ROM gets the standard app-details screen directly; a
                // failure there still reaches the catch below.
                if (app.main.RomUtils.isMiui()) {
                    Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    miuiIntent.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(miuiIntent);
                } else {
                    Intent appDetailIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + context.getApplicationInfo().packageName));
                    context.startActivity(appDetailIntent);
                }
            } else if (brand.contains("sony")) {
                Intent sonyIntent = new Intent();
                sonyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sonyIntent.putExtra("packageName", context.getPackageName());
                sonyIntent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                context.startActivity(sonyIntent);
            } else if (brand.contains("oppo")) {
                Intent oppoIntent = new Intent();
                oppoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                oppoIntent.putExtra("packageName", context.getPackageName());
                oppoIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
                context.startActivity(oppoIntent);
            } else if (brand.contains("lg")) {
                Intent lgIntent = new Intent("android.intent.action.MAIN");
                lgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lgIntent.putExtra("packageName", context.getPackageName());
                lgIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                context.startActivity(lgIntent);
            } else if (brand.contains("letv")) {
                Intent letvIntent = new Intent();
                letvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                letvIntent.putExtra("packageName", context.getPackageName());
                letvIntent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                context.startActivity(letvIntent);
            } else {
                openAppDetailsSettings(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            openAppDetailsSettings(context);
        }
    }

    /**
     * Opens the system details page for this package; if that throws, the broader application list
     * is opened instead.
     */
    public static void openAppDetailsSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openAppManagementSettings(context);
        }
    }

    /**
     * Last step of the fallback chain: a failure here is only printed.
     */
    public static void openAppManagementSettings(Context context) {
        try {
            context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is logged before the attempt, so it is recorded even when no store handler exists.
     * The chooser title comes from string resources.
     */
    public static void rateApp(Context context) {
        EventTracker.logEvent("rate_app");
        try {
            String chooserTitle = ResourceUtils.getString(StringRes.ratting_app);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast assumes an Activity. A ClassCastException or a missing handler is caught and
     * retried through getImageContent, whose result is returned. The result arrives in
     * onActivityResult under RequestCodes.PICK_IMAGE.
     */
    public static boolean pickImageFromGallery(Context context) {
        Intent intent = new Intent("android.intent.action.PICK");
        try {
            ((Activity) context).startActivityForResult(intent, RequestCodes.PICK_IMAGE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return getImageContent(context);
        }
    }

    /**
     * Returns false only when this second attempt also throws; true means the picker was started,
     * not that an image was chosen.
     */
    public static boolean getImageContent(Context context) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        try {
            ((Activity) context).startActivityForResult(intent, RequestCodes.PICK_IMAGE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks the method up by reflection on every call, so a missing method or a failed invocation
     * yields false instead of an exception.
     */
    public static boolean setOverScrollMode(View view, int mode) {
        try {
            Method method = View.class.getMethod("setOverScrollMode", new Class[]{Integer.TYPE});
            method.invoke(view, new Object[]{mode});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Same store intent as rateApp, but for any package and with an empty chooser title; failures
     * are printed and ignored.
     */
    public static void openMarketListing(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when permissions is null, when the API level is below 23, or when every
     * permission is already granted. Otherwise it requests only the missing ones and returns
     * false. The user's answer arrives later in the activity's onRequestPermissionsResult with
     * requestCode. An exception thrown while checking leaves the result true.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, int requestCode, String... permissions) {
        if (permissions == null) {
            return true;
        }
        boolean allGranted = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                List<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    // Only the missing permissions are requested.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
                if (!denied.isEmpty()) {
                    allGranted = false;
                    String[] arr = new String[denied.size()];
                    denied.toArray(arr);
                    ActivityCompat.requestPermissions(activity, arr, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allGranted;
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Posts a SHOW_WEB_PAGE message that carries a DialogInfo with the localized title and the
     * policy URL; whatever handles that code in MessageDispatcher shows the page. Message.obtain
     * takes the message from the platform pool.
     */
    public static void showPrivacyPolicy() {
        EventTracker.logEvent("privacy");
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_WEB_PAGE;
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.title = ResourceUtils.getString(StringRes.privacy_policy);
        dialogInfo.url = "http://www.appmaker.example/privacy-policy/";
        msg.obj = dialogInfo;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    public static boolean isOwnWallpaperSet(Context context) {
        return isCurrentWallpaperFrom(context, context.getPackageName());
    }

    /**
     * Null paths and paths outside the screenshot directory are ignored. For the rest, a
     * MediaScanTask with the file name and directory is queued on background queue 1.
     */
    public static void scanScreenshotFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        String name = file.getName();
        String dir = getScreenshotDir();
        if (path.startsWith(dir)) {
            BackgroundTasks.post(1, new MediaScanTask(name, dir));
        }
    }

    /**
     * Creates missing parent directories, writes at quality 100, and returns target on success or
     * null on any failure. A target with no parent directory also gives null, because its null
     * parent throws inside the try.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String target, boolean png) {
        boolean saved = false;
        try {
            File file = new File(target);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 is ignored for PNG, which is lossless. A failed compress closes the
            // stream too.
            try {
                if (bitmap.compress(format, 100, out)) {
                    out.flush();
                    out.close();
                    saved = true;
                }
            } finally {
                // After a successful close this second close does nothing, since
                // FileOutputStream.close can be called repeatedly.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved ? target : null;
    }

    public static String saveScreenshot(Bitmap bitmap) {
        return saveTempScreenshot(bitmap, true);
    }

    /**
     * Writes to a fresh timestamped path under the screenshot directory as JPEG at quality 100.
     * Returns that path, or null for a null bitmap or a failed write. With notify set, the scan
     * task is queued before the write starts and runs later on the background queue.
     */
    public static String saveTempScreenshot(Bitmap bitmap, boolean notify) {
        if (bitmap == null) {
            return null;
        }
        boolean saved = false;
        String target = createTempScreenshotPath();
        String tmpDir = getScreenshotDir();
        if (notify) {
            scanScreenshotFile(target);
        }
        try {
            File f = new File(tmpDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(target);
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                    saved = true;
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved ? target : null;
    }

    /**
     * Before API 19, and for any URI that is not a document URI, the scheme decides: content URIs
     * are read through the _data column and file URIs give their path. Document URIs are handled
     * for external storage, downloads and media providers; any other yields null.
     */
    @SuppressLint("NewApi")
	public static String getPathFromUri(Context context, Uri uri) {
        Uri resolved = null;
        if (context == null || uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri)) {
                    // For this photos provider the last path segment is returned as is, without a
                    // query.
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        }
        if (isExternalStorageDocument(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = split[0];
            // An id such as "primary:DCIM/a.jpg" splits into type "primary" and "DCIM/a.jpg",
            // giving the external storage root plus "/DCIM/a.jpg". Ids on other volumes return
            // null.
            if ("primary".equalsIgnoreCase(type)) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if (isDownloadsDocument(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Recent versions name the file by its path ("raw:/storage/...") or by its media-store
            // id ("msf:42") instead of a plain download id.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            if (docId.startsWith("msf:")) {
                return getDataColumn(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, "_id=?", new String[]{docId.substring(4)});
            }
            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), StringUtils.parseLong(docId));
            return getDataColumn(context, contentUri, null, null);
        }
        if (!isMediaDocument(uri)) {
            return null;
        }
        // An id such as "image:17" selects the images table and queries the row with _id 17. An
        // unrecognized type leaves resolved null, and that null is passed on to getDataColumn,
        // whose catch turns any failure into null.
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        String type = split[0];
        if ("image".equals(type)) {
            resolved = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
            resolved = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            resolved = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return getDataColumn(context, resolved, "_id=?", new String[]{split[1]});
    }

    /**
     * Names are unique only per millisecond; two calls in the same millisecond get the same path.
     */
    public static String createTempScreenshotPath() {
        String tmpDir = getScreenshotDir();
        return tmpDir + ("TMPSNAPSHOT" + System.currentTimeMillis() + ".jpg");
    }

	public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

	/**
	 * Queries only the _data column and returns its value from the first row. If the column index
	 * is not found, it uses index 0, the only projected column. Any throwable gives null, and the
	 * cursor is closed in every case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("_data");
                return cursor.getString(idx < 0 ? 0 : idx);
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Debounces the cleanup task: each call cancels a pending run and schedules a new one 1.5 s
     * later on background queue 2. A burst of calls therefore runs it once, 1.5 s after the last
     * call.
     */
    public static void rescheduleCleanup() {
        BackgroundTasks.removeCallbacks(cleanupTask);
        BackgroundTasks.postDelayed(2, cleanupTask, 1500L);
    }

    /**
     * A single shared RatePromptTask instance; rescheduleCleanup removes and reposts this same
     * object.
     */
    public static Runnable cleanupTask = new RatePromptTask();

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

	/**
	 * Returns null instead of throwing when the package is not installed or the lookup fails.
	 */
	public static PackageInfo getPackageInfoSafe(Context context, String packageName, int flags) {
        try {
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * getWallpaperInfo returns null for a static image wallpaper, so only a live wallpaper from
	 * packageName gives true.
	 */
	public static boolean isCurrentWallpaperFrom(Context context, String packageName) {
        WallpaperInfo info;
        if (packageName == null) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return false;
        }
        info = wallpaperManager.getWallpaperInfo();
        return info != null && packageName.equals(info.getPackageName());
    }

    /**
     * Builds a preview intent that names wallpaperClass as the live wallpaper component. Before
     * API 16, or when chooserOnly is set, the generic live wallpaper chooser is used instead and
     * the component is not passed. Activities get a result under RequestCodes.LIVE_WALLPAPER;
     * other contexts start the picker without one.
     */
    public static void openLiveWallpaperPicker(Context context, Class<?> wallpaperClass, boolean chooserOnly) {
        Intent intent;
        Intent previewIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        previewIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, wallpaperClass));

        if (Build.VERSION.SDK_INT < 16 || chooserOnly) {
            intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        } else {
            intent = previewIntent;
        }
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, RequestCodes.LIVE_WALLPAPER);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is checked here; a wrong type fails with ClassCastException where the caller uses
     * the result.
     */
    @SuppressWarnings("unchecked")
	public static <T> T castUnchecked(Object obj) {
        return (T) obj;
    }

	/**
	 * Returns false for a non-Activity context. If the typed PICK intent cannot start, it falls
	 * back to pickImageFromGallery, which reports under RequestCodes.PICK_IMAGE rather than
	 * requestCode.
	 */
	public static boolean pickImageForResult(Context context, int requestCode) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return pickImageFromGallery(context);
        }
    }

	/**
	 * Minutes and seconds only; for example, 75340 ms gives "01:15".
	 */
	public static String formatDuration(long millis) {
        return formatDurationDetailed(millis, true);
    }

    /**
     * When secondsOnly is false, a tenths digit is appended. For 75340 ms: raw is 75.34, which is
     * 75 whole seconds, so 1 minute and 15 seconds; the tenths are (75.34 - 75) * 10 truncated to
     * 3, giving "01:15.3". Minutes are not folded into hours, so 3,700,000 ms gives "61:40".
     */
    public static String formatDurationDetailed(long millis, boolean secondsOnly) {
        float raw = (1.0f * millis) / 1000.0f;
        long totalSeconds = (int) raw;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d:%02d", minutes, seconds));
        if (!secondsOnly) {
            sb.append(".");
            sb.append(String.format("%01d", (int) ((raw - totalSeconds) * 10.0f)));
        }
        return sb.toString();
    }
}
