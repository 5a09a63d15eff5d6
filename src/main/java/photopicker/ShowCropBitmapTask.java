/*
 * Puts the loading task's bitmap into the crop view. If loading failed, result.bitmap is passed
 * unchanged.
 */
package photopicker;

import app.util.TaskResult;

public class ShowCropBitmapTask implements Runnable {
    public final PhotoCropPanel panel;
    public final TaskResult result;

    public ShowCropBitmapTask(PhotoCropPanel p, TaskResult r) {
        panel = p;
        result = r;
    }

    @Override
    public void run() {
        panel.cropView.setBitmap(result.bitmap);
    }
}
