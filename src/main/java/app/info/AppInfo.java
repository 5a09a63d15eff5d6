package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.galreria.ads.AdsHelper;

import java.security.MessageDigest;

/**
 * Facts about this build, read once by init from the manifest and the package info.
 */
public class AppInfo {
    /**
     * The channel's meta-data name; the Umeng SDK reads the same entry.
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String FULL_FEATURED_KEY = "FULL_FEATURED";
    /**
     * The channel whose ads come from the abroad manager (see AppAdsManager).
     */
    public static final String SPECIAL_CHANNEL = "abroad";

    public static Context context;
    public static String channel = "";
    public static boolean fullFeatured;
    public static String versionName = "";
    public static String signatureMd5;

    public static void init(Context context) {
        AppInfo.context = context;
        PackageManager pm = context.getPackageManager();
        try {
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                channel = metaData.getString(CHANNEL_KEY, channel);
                fullFeatured = metaData.getBoolean(FULL_FEATURED_KEY);
            }
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            versionName = info.versionName;
            if (info.signatures != null && info.signatures.length > 0) {
                signatureMd5 = md5(info.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isSpecialChannel() {
        return SPECIAL_CHANNEL.equalsIgnoreCase(channel);
    }

    public static boolean isFullFeatured() {
        return fullFeatured;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Lower-case hex MD5 of the first signing certificate; null when the package has none.
     */
    public static String getSignatureMd5() {
        return signatureMd5;
    }

    /**
     * True when the ad permissions that AdsHelper.requestPermissions(activity, false) asks for are
     * all granted.
     */
    public static boolean isPermissionGranted() {
        for (String permission : AdsHelper.getPermissions(false)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
