/*
 * Background step of loading an image to crop. It decodes the file with the screen width and
 * height as arguments, turns it upright by its EXIF rotation, and stores the result in the shared
 * TaskResult for the display task.
 */
package photopicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.util.BitmapUtil;
import app.util.SystemInfo;
import app.util.TaskResult;

public class LoadRotatedBitmapTask implements Runnable {
    public final PhotoCropPanel panel;
    public final String path;
    public final TaskResult result;

    public LoadRotatedBitmapTask(PhotoCropPanel p, String imagePath, TaskResult r) {
        panel = p;
        path = imagePath;
        result = r;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtil.loadBitmap(path, SystemInfo.widthPx, SystemInfo.heightPx);
        if (bitmap == null) {
            // If decoding fails, result.bitmap is left untouched.
            return;
        }
        int degree = panel.readExifRotation(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Filtering is on. A 90 or 270 degree turn swaps the new bitmap's width and height.
            final Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled once the rotated copy exists.
            bitmap.recycle();
            result.bitmap = rotatedBmp;
        } else {
            result.bitmap = bitmap;
        }
    }
}
