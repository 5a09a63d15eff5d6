/*
 * A concrete ActionBarView that adds nothing, so the abstract base can be instantiated with its
 * behaviour unchanged.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;

public class DefaultActionBarView extends ActionBarView {
    public DefaultActionBarView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }
}
