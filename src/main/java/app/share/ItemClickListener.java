/*
 * Handles a tap on a row of the list dialog. It looks up that row's target and passes it, with the
 * dialog's intent, to the dialog's listener, then closes the dialog.
 */
package app.share;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareDialog dialog;

    public ItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ShareTarget target = dialog.adapter.getItem(position);
        if (target != null && dialog.targetListener != null) {
            dialog.targetListener.onTargetSelected(target, dialog.intent);
        }
        // The dialog is dismissed even when the row has no target or no listener is set.
        dialog.dismiss();
    }
}
