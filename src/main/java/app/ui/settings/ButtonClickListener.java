/*
 * Forwards clicks to the owning TitleBar's actionListener.onAction, reading that field on each
 * click so a later replacement takes effect; does nothing when unset.
 */
package app.ui.settings;

import android.view.View;

/**
 * TitleBar按钮监听器
 */
public class ButtonClickListener implements View.OnClickListener {

    public final TitleBar owner;

    public ButtonClickListener(TitleBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActionListener listener = owner.actionListener;
        if (listener != null) {
            listener.onAction();
        }
    }
}
