package app.main.popup;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import app.popup.OppoTipsDismissListener;
import app.popup.PermissionGuideView;
import app.popup.VivoTipsDismissListener;

/**
 * Checks the permissions the pop-up animals need and shows the ROM's permission guide.
 */
public class PermissionHelper {

    /**
     * Below API 23 the manifest's SYSTEM_ALERT_WINDOW is granted at install.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * From API 25 the overlay window types all need the permission (see
     * FloatWindowUtils.createOverlayParams).
     */
    public static boolean isOverlayRequired() {
        return Build.VERSION.SDK_INT >= 25;
    }

    /**
     * fromMenu is true for the drawer's "tips" item, which leaves the Vivo tip flag as it is.
     */
    public static void showPermissionTips(Context context, boolean fromMenu) {
        PermissionGuideView guide = new PermissionGuideView(context);
        guide.setClickListener(new VivoTipsDismissListener(context, fromMenu));
        guide.show();
    }

    public static void showOppoTips(Context context) {
        PermissionGuideView guide = new PermissionGuideView(context);
        guide.setClickListener(new OppoTipsDismissListener(context));
        guide.show();
    }
}
