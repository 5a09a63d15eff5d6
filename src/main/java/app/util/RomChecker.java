package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar helpers: from API 19 the window is laid out under a translucent status bar, and the
 * views at the top are pushed down by its height.
 */
public class RomChecker {

    /**
     * Header height used when the window does not draw under the status bar.
     */
    public static int defaultBarHeight = 0;

    private static boolean translucentStatus;

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * True where the window fix (a translucent status bar) can be applied.
     */
    public static boolean isSpecialRom(Activity activity) {
        return isImmersiveSupported();
    }

    public static void applyWindowFix(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        translucentStatus = true;
    }

    public static boolean isTranslucentStatus() {
        return translucentStatus;
    }

    /**
     * True once the window draws under the status bar, so headers take its height.
     */
    public static boolean isTargetRom() {
        return translucentStatus;
    }

    public static int barHeight(Activity activity) {
        return getStatusBarHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : defaultBarHeight;
    }
}
