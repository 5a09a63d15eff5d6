/*
 * Builds the rate-us dialog: a title with an icon, a tappable frame-animation image, and a
 * yes/exit button row. The animation starts on show and stops on dismiss through the two
 * listeners, and setAnimating lets MainController start or stop it from RATE_ANIMATION events.
 * Tapping the image rates the app and closes the dialog, and button clicks go to
 * RateDialogCallback.
 */
package app.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.widget.dialog.MaterialDialog;
import app.util.ViewUtils;

import com.galreria.umeng.R;

public class RateDialog extends MaterialDialog {
    public AnimationDrawable animation;

    public RateDialog(Context context) {
        super(context);
        setTitleRes(R.string.ratting_app);
        setTitleIcon(com.galreria.funny.animals.R.drawable.bt_icon_rate_small);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(com.galreria.funny.animals.R.drawable.rate_us_frame);
        imageView.setOnClickListener(new RateDialogClickListener(this));

        LinearLayout.LayoutParams lp = MaterialDialog.createWeightedParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addContentView(imageView, lp);
        ViewUtils.prepare(imageView);

        addButtonRowRes(R.string.yes, R.string.exit);
        // 144470：“是”按钮
        boldButton(144470);
        setClickListener(new RateDialogCallback(this));
        setOnShowListener(new AnimationShowListener(this));
        setOnDismissListener(new AnimationDismissListener(this));
        // rate_us_frame must be an AnimationDrawable, or this cast throws. The field is assigned
        // last, but the listeners read it only once the dialog shows or is dismissed, after
        // construction.
        animation = (AnimationDrawable) imageView.getDrawable();
    }

    public void setAnimating(boolean animating) {
        if (animating) {
            animation.start();
        } else {
            animation.stop();
        }
    }
}
