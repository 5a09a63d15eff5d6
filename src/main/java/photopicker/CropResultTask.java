/*
 * Runs after the save task. It gives the saved path to the panel's provider, if one is set, then
 * closes the panel with false.
 */
package photopicker;

import app.util.TaskResult;

public class CropResultTask implements Runnable {
    public final PhotoCropPanel panel;
    public final TaskResult result;

    public CropResultTask(PhotoCropPanel p, TaskResult r) {
        panel = p;
        result = r;
    }

    @Override
    public void run() {
        if (panel.pathProvider != null) {
            panel.pathProvider.setPath(result.path);
        }
        panel.dialogManager.close(panel, false);
    }
}
