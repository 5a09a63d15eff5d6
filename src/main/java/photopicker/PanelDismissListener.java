/*
 * Clears the picker's album panel reference on dismiss, so showAlbumPanel builds a new panel next
 * time. Showing does nothing.
 */
package photopicker;

import app.ui.widget.BaseDialog;

public class PanelDismissListener implements BaseDialog.PanelListener {
    public final PhotoPickerView picker;

    public PanelDismissListener(PhotoPickerView host) {
        picker = host;
    }

    @Override
    public void onPanelShow() {

    }

    @Override
    public void onPanelDismiss() {
        picker.albumPanel = null;
    }
}
