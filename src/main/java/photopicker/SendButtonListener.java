/*
 * Hands the current selection to the picker's confirmSelection when the button is clicked.
 */
package photopicker;

import android.view.View;

public class SendButtonListener implements View.OnClickListener {
    public final PhotoPickerView view;

    public SendButtonListener(PhotoPickerView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        // getSelected returns a new list, so the callee cannot change the model's selection list.
        view.confirmSelection(view.photoModel.getSelected(view.getContext()));
    }
}
