/*
 * Turns MaterialDialog into a compact spinner dialog. It clears the minimum width and background,
 * then adds a frame in which a fixed-size square progress wheel and a message TextView are both
 * centered, so the text sits over the wheel. Touching outside does not cancel it. show starts the
 * wheel before showing, and dismiss stops it before dismissing.
 */
package app.ui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.resources.ColorIds;
import app.ui.resources.DimenIds;
import app.util.ResourceUtils;

import com.galreria.widget.ProgressWheel;

/**
 * Dialog showing a spinning progress wheel with a message.
 */
public class ProgressDialog extends MaterialDialog {
    public ProgressWheel progressWheel;
    public TextView messageView;
    public int progressMax = 100;

    public ProgressDialog(Context context) {
        super(context);
        // This overrides the true set in the superclass constructor.
        setCanceledOnTouchOutside(false);
        setupLayout();
    }

    public final void setupLayout() {
        // This undoes the screen-relative minimum width and the background set by the superclass.
        contentLayout.setMinimumWidth(0);
        // Color 0 is fully transparent.
        contentLayout.setBackgroundColor(0);

        FrameLayout fl = new FrameLayout(getContext());
        // The weighted params make the frame fill the remaining height.
        addContentView(fl);

        progressWheel = new ProgressWheel(getContext());
        // The wheel spins from construction onward. Dismiss stops it and show starts it again.
        progressWheel.startSpinning();

        int size = ResourceUtils.getDimension(DimenIds.space_80);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        fl.addView(progressWheel, params);

        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenIds.space_16));
        messageView.setTextColor(ResourceUtils.getColor(ColorIds.dialog_text_color));
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fl.addView(messageView, params);
    }

    @Override
    public void show() {
        // Restarts the wheel each time the dialog is shown after a dismiss has stopped it.
        progressWheel.startSpinning();
        super.show();
    }

    @Override
    public void dismiss() {
    	// The wheel stops before super.dismiss, which prints and swallows framework errors, so it
    	// stops even when dismissing fails.
    	progressWheel.stopSpinning();
        super.dismiss();
    }
}
