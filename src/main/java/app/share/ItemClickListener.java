package app.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a row tap to the dialog's listener along with the dialog's intent. It then always
 * dismisses the dialog, even when there is no listener.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareDialog dialog;

    public ItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ShareDialog.TargetAdapter adapter = ShareDialog.getAdapter(dialog);
        ShareTarget target = adapter.getItem(i);
        if (target != null && ShareDialog.getListener(dialog) != null) {
            ShareDialog.getListener(dialog).onTargetSelected(target, ShareDialog.getIntent(dialog));
        }
        dialog.dismiss();
    }
}
