/*
 * Dialog button callback that, when the button id is 144470 (the confirm button added by
 * PermissionGuideView), clears the show_oppo_tips flag so isShowOppoTips then returns false; it
 * returns false for every button.
 */
package app.popup;

import android.content.Context;

import app.cache.ButterflyPrefs;
import app.ui.widget.dialog.DialogClickListener;
import app.ui.widget.dialog.MaterialDialog;

public final class OppoTipsDismissListener implements DialogClickListener {
	public final Context context;
	public OppoTipsDismissListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onDialogButton(MaterialDialog dialog, int button, Object extra) {
		// 确认按钮
		if (button == 144470) {
			// 不再提示
			ButterflyPrefs.setShowOppoTips(context, false);
		}
		return false;
	}
}
