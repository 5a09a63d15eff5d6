/*
 * Routes rate dialog buttons. The exit id 144471 dispatches EXIT, which MainController handles by
 * stopping popups and dismissing the dialog; any other id, yes included, opens rating through
 * app.util.AppUtils. False is returned either way.
 */
package app.main;

import app.resources.MessageDispatcher;
import app.resources.constants.MessageCodes;
import app.ui.widget.dialog.DialogClickListener;
import app.ui.widget.dialog.MaterialDialog;
import app.util.AppUtils;

public class RateDialogCallback implements DialogClickListener {
    public final RateDialog dialog;

    public RateDialogCallback(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDialogButton(MaterialDialog materialDialog, int id, Object object) {
        // 144471：退出按钮
        if (id == 144471) {
            MessageDispatcher.getInstance().dispatchById(MessageCodes.EXIT);
        } else {
            AppUtils.rateApp(dialog.getContext());
        }
        return false;
    }
}
