package com.galreria.funny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import app.main.HomeWindow;
import app.main.MainController;
import app.resources.BaseDialog;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the app as the launcher does (real MainApplication and MainActivity) and
 * runs its launch stage until the home window is shown.
 */
public final class AppLauncher {

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Without a splash ad the stage ends at once; otherwise at the latest after its 8 s delay.
        if (!(currentWindow() instanceof HomeWindow)) {
            looper.idleFor(Duration.ofSeconds(8));
        }
        return activity;
    }

    /** The window on top of the activity's window stack. */
    public static BaseDialog currentWindow() {
        return MainController.getInstance().getCurrentWindow();
    }

    /**
     * Runs one second of the main looper, drawing the activity after each tenth of it: animations
     * that advance only when drawn (the drawer's slide) finish.
     */
    public static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
