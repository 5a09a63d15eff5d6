package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Photo thumbnails decoded in the background and kept in memory, up to an eighth of the heap.
 */
public class ThumbnailCache {

    public interface LoadCallback {
        /**
         * Called on the main thread; bitmap is null when the file could not be decoded.
         */
        void onThumbLoaded(Bitmap bitmap, String path);
    }

    private final int thumbSize;
    private final LruCache<String, Bitmap> cache;

    public ThumbnailCache(Context context) {
        // A quarter of the screen width, the size of a grid cell.
        thumbSize = context.getResources().getDisplayMetrics().widthPixels / 4;
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Returns the cached thumbnail, or null after starting a load that ends in callback.
     */
    public Bitmap loadThumb(final String path, final LoadCallback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        final TaskResult result = new TaskResult();
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                result.bitmap = BitmapUtil.loadBitmap(path, thumbSize, thumbSize);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (result.bitmap != null) {
                    cache.put(path, result.bitmap);
                }
                callback.onThumbLoaded(result.bitmap, path);
            }
        });
        return null;
    }

    public void clear() {
        cache.evictAll();
    }

    /**
     * Plain grey shown until a thumbnail arrives.
     */
    public static Drawable placeholder() {
        return new ColorDrawable(0xFFDDDDDD);
    }
}
