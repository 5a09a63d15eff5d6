package photopicker;

import app.ui.widget.BaseDialog;

public class PanelDismissListener implements BaseDialog.PanelListener {
    public final PhotoPickerView panel;

    public PanelDismissListener(PhotoPickerView host) {
        panel = host;
    }

    /**
     * Nothing to do when the panel shows.
     */
    @Override
    public void onPanelShow() {

    }

    @Override
    public void onPanelDismiss() {
        // Drops the picker's reference to the dismissed panel.
        PhotoPickerView.setAlbumPanelFor(panel, null);
    }
}
