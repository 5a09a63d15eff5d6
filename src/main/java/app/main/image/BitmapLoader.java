package app.main.image;

import android.content.Context;
import android.graphics.Bitmap;

import app.cache.ButterflyPrefs;
import app.util.BackgroundTasks;
import app.util.BitmapUtil;
import app.util.StringUtils;

/**
 * Loads the user's background picture (the settings' "background_path") for a surface size.
 */
public class BitmapLoader {

    public interface LoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Decodes on the background worker, off the GL thread, and answers there. Without a picture
     * the listener is not called.
     */
    public static void load(final Context context, final int width, final int height, final LoadListener listener) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(context, width, height);
                if (bitmap != null) {
                    listener.onBitmapLoaded(bitmap);
                }
            }
        });
    }

    /**
     * Null when no picture is set or the file does not decode.
     */
    public static Bitmap decode(Context context, int width, int height) {
        String path = ButterflyPrefs.getBackgroundPath(context);
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return BitmapUtil.loadBitmap(path, width, height);
    }
}
