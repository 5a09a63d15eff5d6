package app.util;

import android.graphics.Bitmap;

/**
 * Shared between a background task and the main-thread task queued after it.
 */
public class TaskResult {
    public Bitmap bitmap;
    public String path;
}
