/*
 * When clicked, starts the crop panel's crop-and-save flow.
 */
package photopicker;

import android.view.View;

public class CropConfirmListener implements View.OnClickListener {
    public final PhotoCropPanel panel;

    public CropConfirmListener(PhotoCropPanel p) {
        panel = p;
    }

    @Override
    public void onClick(View v) {
        panel.cropAndSave();
    }
}
