/*
 * Forwards a detected long press to the host's long-click listener with the host's image view,
 * doing nothing when no listener is set.
 */
package app.view.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public final LongClickHost longClickHost;

    public GestureHandler(LongClickHost longClickHost) {
        this.longClickHost = longClickHost;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(longClickHost.longClickListener != null) {
            longClickHost.longClickListener.onLongClick(longClickHost.imageView);
        }
    }
}
