package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Popup panel: a full-screen transparent dialog whose content view sits in a FrameLayout with the
 * layout params of createLayoutParams. A tap beside the content cancels it unless turned off.
 */
public abstract class BaseDialog extends Dialog {
    public Context context;
    public FrameLayout rootLayout;
    public View contentView;
    public boolean touchOutsideCancelable = true;
    public PanelListener panelListener;

    public BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * With buildContent false the subclass calls initContent itself, after its own settings.
     */
    public BaseDialog(Context context, boolean buildContent) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        rootLayout = new FrameLayout(context);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideCancelable) {
                    cancel();
                }
            }
        });
        setContentView(rootLayout);
        if (buildContent) {
            initContent();
        }
    }

    public abstract View createContentView();

    /**
     * Defaults to a bottom sheet: full width, content height.
     */
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    public void initContent() {
        contentView = createContentView();
        // Taps on the content itself do not reach the root's cancel listener.
        contentView.setClickable(true);
        rootLayout.addView(contentView, createLayoutParams());
    }

    public void setDimAmount(float amount) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(amount);
    }

    public void setAnimationStyle(int styleRes) {
        getWindow().setWindowAnimations(styleRes);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        touchOutsideCancelable = cancelable;
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * Runs on each showPanel before the panel shows; subclasses refill their content here.
     */
    public void refreshContent() {
    }

    public void showPanel() {
        refreshContent();
        show();
        if (panelListener != null) {
            panelListener.onPanelShow();
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && panelListener != null) {
            panelListener.onPanelDismiss();
        }
    }

    public interface PanelListener {
        void onPanelShow();

        void onPanelDismiss();
    }
}
