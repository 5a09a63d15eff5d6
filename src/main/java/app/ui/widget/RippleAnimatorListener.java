/*
 * When a ripple animation ends, this resets the layout's radius to 0 and its alpha to the default,
 * unless the ripple is persistent. It runs the stored end action only when the layout delays
 * clicks and the action is non-null. It then always clears the child view's pressed state.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galreria.widget.MaterialRippleLayout;

/** Resets the ripple state at the end of the animation. */
public class RippleAnimatorListener extends AnimatorListenerAdapter {

    public final MaterialRippleLayout layout;
    public final Runnable endAction;

    public RippleAnimatorListener(MaterialRippleLayout layout, Runnable endAction) {
        this.layout = layout;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!layout.ripplePersistent) {
        	layout.setRadius(0);
        	layout.setRippleAlpha(layout.defaultRippleAlpha);
        }

        if (endAction != null && layout.delayClick) {
            endAction.run();
        }

        layout.childView.setPressed(false);
    }
}
