/*
 * A TitleBar whose action area is a DefaultActionBarView that reports item clicks to this title
 * bar as its listener.
 */
package app.ui.settings;

import android.content.Context;

public class DefaultTitleBar extends TitleBar {
    public DefaultTitleBar(Context context, ActionListener listener) {
        super(context, listener);
    }

    @Override
    public ActionBarView createActionView() {
        return new DefaultActionBarView(getContext(), this);
    }
}
