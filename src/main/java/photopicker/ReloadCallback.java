/*
 * When the model asks for a reload, lists album 0 in the picker and re-marks the preselected
 * paths.
 */
package photopicker;

public class ReloadCallback implements PhotoModel.ReloadListener {
    public final PhotoPickerView picker;

    public ReloadCallback(PhotoPickerView p) {
        picker = p;
    }

    @Override
    public void onReloadRequested() {
        picker.loadPhotos(true, 0);
    }
}
