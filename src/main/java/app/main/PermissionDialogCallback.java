/*
 * Handles the permission-denied dialog's buttons. Id 144470, the button added and bolded in
 * showPermissionDialog, opens the permission settings through app.util.AppUtils, and every button
 * returns false.
 */
package app.main;

import android.content.Context;

import app.ui.widget.dialog.DialogClickListener;
import app.ui.widget.dialog.MaterialDialog;
import app.util.AppUtils;

public final class PermissionDialogCallback implements DialogClickListener {
    public final Context context;

    public PermissionDialogCallback(Context ctx) {
        context = ctx;
    }

    @Override
    public boolean onDialogButton(MaterialDialog dialog, int id, Object object) {
        // 144470：“是”按钮
        if (id == 144470) {
            AppUtils.openPermissionSettings(context);
        }
        return false;
    }
}
