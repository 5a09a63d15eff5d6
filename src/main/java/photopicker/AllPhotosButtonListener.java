package photopicker;

import android.view.View;

import app.resources.codes.RequestCodes;
import app.util.AppUtils;

public class AllPhotosButtonListener implements View.OnClickListener {
    public final PhotoPickerView view;

    public AllPhotosButtonListener(PhotoPickerView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        // The system gallery; its answer comes back as an ACTIVITY_RESULT event, which PhotoPicker
        // hands to the picker's onActivityResult.
        AppUtils.pickImageForResult(view.getContext(), RequestCodes.PICK_IMAGE);
    }
}
