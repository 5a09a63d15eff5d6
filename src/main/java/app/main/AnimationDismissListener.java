/*
 * Stops the rate dialog's frame animation when that dialog is dismissed, the counterpart of
 * AnimationShowListener, which starts it on show.
 */
package app.main;

import android.content.DialogInterface;

public class AnimationDismissListener implements DialogInterface.OnDismissListener {
    public final RateDialog dialog;

    public AnimationDismissListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.animation.stop();
    }
}
