package app.resources;

import android.content.Context;

/**
 * A window that another window opens on its own stack, so it is handed the DialogManager itself.
 */
public class BasePanel extends BaseDialog {
    public BasePanel(Context context, DialogManager manager, boolean fullScreen) {
        super(context, manager, fullScreen);
    }
}
