/*
 * Opens the picker's album panel when the button is clicked.
 */
package photopicker;

import android.view.View;

public class AlbumButtonListener implements View.OnClickListener {
    public final PhotoPickerView view;

    public AlbumButtonListener(PhotoPickerView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        view.showAlbumPanel();
    }
}
