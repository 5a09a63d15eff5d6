/*
 * Dialog that shows a ROM-specific permission text as its title and a matching guide image, with
 * one bold confirm button whose id 144470 is what OppoTipsDismissListener and
 * VivoTipsDismissListener test for.
 */
package app.popup;

import android.content.Context;
import android.widget.ImageView;

import app.main.RomUtils;
import app.ui.widget.dialog.MaterialDialog;
import app.util.ResourceUtils;

import com.galreria.umeng.R;

public class PermissionGuideView extends MaterialDialog {

	public PermissionGuideView(Context context) {
		super(context);

		setTitleText(getPermissionText());

		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(getGuideImageRes());
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addContentView(imageView);

		// 确认按钮
		addButtonRes(144470, R.string.yes);
		boldButton(144470);
	}

	public static int getGuideImageRes() {
		int resourceId;
		// Checks run in order Miui, Oppo, Vivo, Emui and the first match wins; any other ROM gets
		// the pop_guide_sx image.
		if (RomUtils.isMiui()) {
			resourceId = com.galreria.funny.animals.R.drawable.pop_guide_xm;
		} else if (RomUtils.isOppo()) {
			resourceId = com.galreria.funny.animals.R.drawable.pop_guide_oppo;
		} else if (RomUtils.isVivo()) {
			resourceId = com.galreria.funny.animals.R.drawable.pop_guide_vivo;
		} else if (RomUtils.isEmui()) {
			resourceId = com.galreria.funny.animals.R.drawable.pop_guide_hw;
		} else {
			resourceId = com.galreria.funny.animals.R.drawable.pop_guide_sx;
		}
		return resourceId;
	}

	public static String getPermissionText() {
		int resourceId;
		if (RomUtils.isMiui()) {
			resourceId = com.galreria.funny.animals.R.string.permission_pop_up_window_xm;
		} else if (RomUtils.isOppo() || RomUtils.isVivo()) {
			resourceId= com.galreria.funny.animals.R.string.permission_pop_up_window_ov;
		} else {
			resourceId = com.galreria.funny.animals.R.string.permission_pop_up_window;
		}
		return ResourceUtils.getString(resourceId);
	}
}
