/*
 * Manages the status bar area for one activity: it reports the bar height and schedules or cancels
 * a delayed change to the window's layout flags. init creates the single static instance and
 * getInstance returns it. setHideScheduled posts hideTask to the decor view, and hideTask calls
 * back into cancelHide, which clears FLAG_LAYOUT_NO_LIMITS.
 */
package app.resources;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.RomChecker;

public class ImmersiveController {

    public static ImmersiveController instance;
    public static final String[] flagModels = new String[]{"GT-N7100", "GT-9300", "GT-I9300"};
    public static boolean statusLocked = false;
    public static boolean hideOnTouch = false;
    public static final String[] notchModels = new String[]{"GT-N7100"};
    public static final String[] brandBlacklist = new String[]{"Xiaomi", "Meizu"};

    /**
     * A single runnable per controller, so removeCallbacks can find and drop the same object that
     * postDelayed queued.
     */
    public final Runnable hideTask = new HideRunnable(this);
    public Activity activity;

    public ImmersiveController(Activity activity) {
        this.activity = activity;
    }

    public static ImmersiveController getInstance() {
        return instance;
    }

    /**
     * The ROM-specific height applies only on a target ROM whose window is not fullscreen; in
     * every other case the fixed default is returned.
     */
    public int getBarHeight() {
        if (RomChecker.isTargetRom() && isNotFullscreen())
            return RomChecker.barHeight(activity);
        return RomChecker.defaultBarHeight;
    }

    public boolean isNotFullscreen() {
        // Masks the flags so only the fullscreen bit is compared; other bits that are set do not
        // affect the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static void init(Activity activity) {
        instance = new ImmersiveController(activity);
    }

    public final void cancelHide() {
        setHideScheduled(false);
    }

    /**
     * A pending hide is always removed first, so repeated calls leave at most one queued. true
     * posts the hide task 1500 ms later; false clears FLAG_LAYOUT_NO_LIMITS immediately.
     */
    public final void setHideScheduled(boolean delayed) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.removeCallbacks(this.hideTask);
        if (delayed) {
            decorView.postDelayed(hideTask, 1500);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void reset() {

    }
}
