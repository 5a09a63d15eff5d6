/*
 * When clicked, closes the crop panel through its dialog manager with true, saving nothing.
 */
package photopicker;

import android.view.View;

public class CropCancelListener implements View.OnClickListener {
    public final PhotoCropPanel panel;

    public CropCancelListener(PhotoCropPanel p) {
        panel = p;
    }

    @Override
    public void onClick(View v) {
        panel.dialogManager.close(panel, true);
    }
}
