package app.core.ui;

import android.view.KeyEvent;

import app.resources.BaseDialog;
import app.resources.DialogManager;

/**
 * Key handling for an activity that shows a window stack: BACK goes to the top window.
 */
public class KeyDispatcher {
    public final DialogManager manager;

    public KeyDispatcher(DialogManager manager) {
        this.manager = manager;
    }

    /**
     * BACK is always consumed and reaches the top window's onBackKey once, on release. Other keys
     * go to the activity's views.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            BaseDialog window = manager.getCurrentWindow();
            if (window != null && event.getAction() == KeyEvent.ACTION_UP) {
                window.onBackKey();
            }
            return true;
        }
        return manager.activity.getWindow().superDispatchKeyEvent(event);
    }
}
