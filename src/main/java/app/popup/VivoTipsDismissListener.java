/*
 * Dialog button callback that, on button id 144470, passes the context to
 * FloatWindowUtils.handleVivoConfirm and then clears the show_vivo_tips flag, but only when
 * skipVivoTips is false and RomUtils.isVivo holds; it returns false for every button.
 */
package app.popup;

import android.content.Context;

import app.cache.ButterflyPrefs;
import app.main.RomUtils;
import app.ui.widget.dialog.DialogClickListener;
import app.ui.widget.dialog.MaterialDialog;

public final class VivoTipsDismissListener implements DialogClickListener {
	public final Context context;
	public final boolean skipVivoTips;
	public VivoTipsDismissListener(Context context, boolean skipTips) {
		this.context = context;
		this.skipVivoTips = skipTips;
	}

	@Override
	public boolean onDialogButton(MaterialDialog dialog, int button, Object extra) {
		// 确认按钮
		if (button == 144470) {
			FloatWindowUtils.handleVivoConfirm(context);

			if (!skipVivoTips && RomUtils.isVivo()) {
				// 不再提示
				ButterflyPrefs.setShowVivoTips(context, false);
			}
		}
		return false;
	}
}
