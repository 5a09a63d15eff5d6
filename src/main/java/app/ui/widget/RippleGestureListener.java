/*
 * Tracks long presses on a MaterialRippleLayout's child. Each down gesture clears
 * longClickPerformed, and a long press stores whether the child's performLongClick handled it.
 * When it was handled, this starts a ripple with a null event if rippleHover is set, then clears
 * the child's pressed state.
 */
package app.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galreria.widget.MaterialRippleLayout;

/** Listens to down and long-press gestures. */
public class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final MaterialRippleLayout layout;

    public RippleGestureListener(MaterialRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent event) {
    	layout.longClickPerformed = false;
        return super.onDown(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    	layout.longClickPerformed = layout.childView.performLongClick();
        if (layout.longClickPerformed) {
            if (layout.rippleHover) {
            	layout.startRipple(null);
            }
            layout.childView.setPressed(false);
        }
    }

}
