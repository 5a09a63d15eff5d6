/*
 * Rates the app when the animated image is tapped, then dismisses the dialog, which also stops its
 * animation through the dismiss listener.
 */
package app.main;

import android.view.View;

import app.util.AppUtils;

public class RateDialogClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public RateDialogClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.rateApp(dialog.getContext());
        dialog.dismiss();
    }
}
