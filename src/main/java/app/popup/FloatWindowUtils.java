package app.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import app.util.AppUtils;

/**
 * Window parameters of the pop-up overlay, and the permission page opened from the guide.
 */
public class FloatWindowUtils {

    /**
     * A full-screen translucent overlay that takes neither focus nor touches, so the apps below
     * keep working. From API 26 only TYPE_APPLICATION_OVERLAY may draw over other apps; below it
     * TYPE_PHONE needs the same permission and TYPE_TOAST (before 25) needs none.
     */
    @SuppressWarnings("deprecation")
    public static WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 25) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    /**
     * The guide's confirm: opens the ROM's permission page for this app.
     */
    public static void handleVivoConfirm(Context context) {
        AppUtils.openPermissionSettings(context);
    }
}
