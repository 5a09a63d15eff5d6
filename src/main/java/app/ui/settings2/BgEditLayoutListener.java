/*
 * Forwards drag callbacks from a LongClickHost to the BgEditLayout's listener as onDragged,
 * dropping the view and coordinates; nothing happens when no listener is set.
 */
package app.ui.settings2;

import android.view.View;

import app.view.util.LongClickHost;

import com.galreria.funny.widget.BgEditLayout;

public class BgEditLayoutListener implements LongClickHost.OnViewDragListener {

    public final BgEditLayout layout;

    public BgEditLayoutListener(BgEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDrag(View view, float x, float y) {
        if (layout.listener != null) {
            layout.listener.onDragged();
        }
    }
}
