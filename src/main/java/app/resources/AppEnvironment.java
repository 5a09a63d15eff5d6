/*
 * Sets up the app's shared environment around one activity. Constructing it creates the message
 * dispatcher, listener bus, immersive controller and security checker singletons, prepares the
 * window and copies display metrics into SystemInfo. A static instance and a static context keep
 * the result reachable from anywhere. release clears the dispatcher's handlers, the bus's
 * listeners and the bar controller, then drops the instance. The launch intent is read separately
 * to record whether the app was started from inside or outside itself.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import app.util.RomChecker;
import app.util.SystemInfo;

/**
 * 处理APP环境的初始化
 */
public class AppEnvironment {

    public static AppEnvironment instance;
    public static Context envContext;
    /**
     * Starts true and resetExternalLaunch sets it back to true; only checkLaunchIntent with the
     * internal marker makes it false.
     */
    public static boolean externalLaunch = true;
    public boolean active = true;
    public Activity activity;
    public Helper helper;

    /**
     * MessageDispatcher.getInstance throws IllegalStateException if init never ran, so release
     * must only be called after an environment has been built.
     */
    public static void release() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        if (dispatcher != null)
            dispatcher.clearHandlers();
        ListenerBus listenerBus = ListenerBus.getInstance();
        if (listenerBus != null)
            listenerBus.clear();
        ImmersiveController bar = ImmersiveController.getInstance();
        if (bar != null)
            bar.reset();
        instance = null;
    }

    public static void init(Activity activity) {
        instance = new AppEnvironment(activity);
    }

    /**
     * Each init call replaces the previous singleton, so building a second environment discards
     * the earlier dispatcher, bus, controller and checker along with everything registered on
     * them.
     */
    public AppEnvironment(Activity activity) {
        this.activity = activity;
        MessageDispatcher.init(activity);
        ListenerBus.init(activity);
        ImmersiveController.init(activity);
        SecurityChecker.init(activity);
        setupWindow(activity);

        // Reads the activity's default display. setContext writes the same four SystemInfo fields
        // from resource metrics, so whichever of the two runs last decides the values.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        SystemInfo.widthPx = metrics.widthPixels;
        SystemInfo.heightPx = metrics.heightPixels;
        SystemInfo.density = metrics.density;
        SystemInfo.baseDpi = metrics.densityDpi;

        helper = new Helper(activity);
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public static boolean isExternalLaunch() {
        return externalLaunch;
    }

    public static void resetExternalLaunch() {
        externalLaunch = true;
    }

    public Context getActivity() {
        return activity;
    }

    public Helper getHelper() {
        return helper;
    }

    public boolean isActive() {
        return active;
    }

    public static Context getAppContext() {
        return envContext;
    }

    /**
     * Android requires requestWindowFeature before the activity sets its content, so this must run
     * early; here it runs inside the constructor.
     */
    public final void setupWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setFormat(PixelFormat.RGBA_8888);
        if (RomChecker.isSpecialRom(activity))
            RomChecker.applyWindowFix(window);
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
    }

    public static void checkLaunchIntent(Intent intent) {
        String launchInfo = intent.getStringExtra("launch_info");
        // The literal is compared first, so a missing extra (null) counts as an external launch.
        if ("launch_from_internal".equals(launchInfo)) {
            externalLaunch = false;
        } else {
            externalLaunch = true;
        }
    }

    /**
     * Stores the context and refreshes SystemInfo from that context's resource display metrics.
     */
    public static void setContext(Context context) {
        AppEnvironment.envContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SystemInfo.widthPx = metrics.widthPixels;
        SystemInfo.heightPx = metrics.heightPixels;
        SystemInfo.density = metrics.density;
        SystemInfo.baseDpi = metrics.densityDpi;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Per-activity helper: holds the window stack that the activity shows.
     */
    public static class Helper {
        public final DialogManager dialogManager;

        public Helper(Activity activity) {
            dialogManager = new DialogManager(activity);
        }
    }
}
