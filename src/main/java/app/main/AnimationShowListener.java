/*
 * Starts the rate dialog's frame animation once the dialog is shown; the dismiss listener stops it
 * again.
 */
package app.main;

import android.content.DialogInterface;

public class AnimationShowListener implements DialogInterface.OnShowListener {
    public final RateDialog dialog;

    public AnimationShowListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.animation.start();
    }
}
