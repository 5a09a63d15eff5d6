package photopicker;

import android.view.View;

public class SendButtonListener implements View.OnClickListener {
    public final PhotoPickerView view;

    public SendButtonListener(PhotoPickerView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        PhotoPickerView.confirmSelectionFor(view, PhotoPickerView.getPhotoModel(view).getSelected(view.getContext()));
    }
}
