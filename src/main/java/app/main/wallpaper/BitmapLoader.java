package app.main.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import app.util.BackgroundTasks;

/**
 * Replaces this app's live wallpaper with a still one: the user's background picture, or the
 * system default when there is none.
 */
public class BitmapLoader {

    public interface Callback {
        void onLoaded(boolean replaced);
    }

    /**
     * The wallpaper is set on the background worker; the callback runs on the main thread with
     * whether it was replaced.
     */
    public static void load(Context context, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        final boolean[] replaced = new boolean[1];
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                replaced[0] = replaceWallpaper(appContext);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(replaced[0]);
            }
        });
    }

    private static boolean replaceWallpaper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = app.main.image.BitmapLoader.decode(context, metrics.widthPixels, metrics.heightPixels);
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            if (bitmap != null) {
                manager.setBitmap(bitmap);
            } else {
                manager.clear();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
