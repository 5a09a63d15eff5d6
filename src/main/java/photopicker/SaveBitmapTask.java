/*
 * Background step of saving a crop. It writes the cropped bitmap through AppUtils.saveScreenshot
 * and stores the returned path in the shared TaskResult for CropResultTask.
 */
package photopicker;

import android.graphics.Bitmap;

import app.util.AppUtils;
import app.util.TaskResult;

public class SaveBitmapTask implements Runnable {
    public final PhotoCropPanel panel;
    public final Bitmap bitmap;
    public final TaskResult result;

    public SaveBitmapTask(PhotoCropPanel p, Bitmap bmp, TaskResult r) {
        panel = p;
        bitmap = bmp;
        result = r;
    }

    @Override
    public void run() {
        String path = AppUtils.saveScreenshot(bitmap);
        result.path = path;
    }
}
