/*
 * Static helpers for ads: the runtime permissions to request, a mapping from config platform names
 * to numeric codes, and a dialog about ad settings.
 */
package com.galreria.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import app.resources.StringRes;
import app.resources.codes.RequestCodes;
import app.ui.widget.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;

public class AdsHelper {
    public static ArrayList<String> getPermissions(boolean hasLocation) {
        ArrayList<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasLocation) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return permissions;
    }

    /**
     * Converts the list to an array for AppUtils.requestPermissionsIfNeeded, with
     * RequestCodes.ADS_PERMISSIONS as the request code for the result callback.
     */
    public static boolean requestPermissions(Activity activity, boolean hasLocation) {
        ArrayList<String> permissions = getPermissions(hasLocation);

        if (permissions.isEmpty()) {
            return true;
        }

        String[] arrays = new String[permissions.size()];
        return AppUtils.requestPermissionsIfNeeded(activity, RequestCodes.ADS_PERMISSIONS, permissions.toArray(arrays));
    }

    /**
     * Case-insensitive, so "QQ" gives 3, "admob" 1, "tt" 5 and "coop" 4; null, "auto" or any other
     * name gives 0, which AdsInlandManager treats as rotating among platforms.
     */
    static public int getPlatformType(String platform) {
        int platformCode = 0;

        if ("qq".equalsIgnoreCase(platform)) {
            platformCode = 3;
        } else if ("admob".equalsIgnoreCase(platform)) {
            platformCode = 1;
        } else if ("tt".equalsIgnoreCase(platform)) {
            platformCode = 5;
        } else if ("coop".equalsIgnoreCase(platform)) {
            platformCode = 4;
        }

        return platformCode;
    }


    public static void showAdsDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(StringRes.settings_ad);
        dialog.setMessageRes(StringRes.settings_ad_context);
        dialog.addButton(144471, ResourceUtils.getString(StringRes.cancel));
        dialog.show();
    }

}
