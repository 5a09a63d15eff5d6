/*
 * Shows a centred, dimmed dialog with close and confirm buttons; confirm notifies an
 * UnlockPanelListener, and both buttons close the dialog. createContentView inflates the panel
 * layout and makes this class the click handler for both buttons, and onClick routes each tap by
 * view id.
 */
package app.ui.settings2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.widget.BaseDialog;

import com.galreria.umeng.R;

public class UnlockPanelDialog extends BaseDialog implements View.OnClickListener{

    public UnlockPanelDialog(Context context) {
        super(context, false);
        // Dim amount 0.8 and the scale animation are set before initContent builds the content.
        setDimAmount(0.8f);
        setAnimationStyle(R.style.ScaleAnim);
        initContent();
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public View createContentView() {
        View root = View.inflate(context, com.galreria.funny.animals.R.layout.unlock_panel_layout, null);
        root.findViewById(com.galreria.funny.animals.R.id.unlock_panel_close).setOnClickListener(this);
        root.findViewById(com.galreria.funny.animals.R.id.unlock_panel_confirm_bt).setOnClickListener(this);
        return root;
    }

    public void setListener(UnlockPanelListener listener) {
        // The listener is read only when confirm is tapped, so setting it after construction still
        // takes effect.
        this.listener = listener;
    }

    public UnlockPanelListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.galreria.funny.animals.R.id.unlock_panel_close:
                dismiss();
                break;
            case com.galreria.funny.animals.R.id.unlock_panel_confirm_bt:
                // onConfirm runs before dismiss; without a listener, confirm just closes the
                // dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface UnlockPanelListener {
        void onConfirm();
    }
}
