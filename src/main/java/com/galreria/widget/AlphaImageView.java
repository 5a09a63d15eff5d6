/*
 * Gives an image view press feedback by changing its image alpha on touch. A down event dims it at
 * once and schedules pressRunnable 200 ms later. A move cancels that runnable, and an up or cancel
 * cancels it and posts a release runnable. Disabling the view dims it further, and touches then
 * make no change.
 */
package com.galreria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.ui.widget.ImageViewPressRunnable;
import app.ui.widget.ImageViewReleaseRunnable;

public class AlphaImageView extends AppCompatImageView {
    public Runnable pressRunnable = new ImageViewPressRunnable(this);

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so normal click handling still happens, and its result is returned
        // unchanged.
        boolean handle = super.onTouchEvent(event);
        // A disabled view keeps the dimmed alpha that setEnabled gave it.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Without this, a pending press runnable could still run after the finger is
                    // lifted.
                    removeCallbacks(pressRunnable);
                    // Queued on the view's message queue, so it runs after this event has been
                    // handled.
                    post(new ImageViewReleaseRunnable(this));
                    break;
                case MotionEvent.ACTION_DOWN:
                    updateAlpha(true);
                    postDelayed(pressRunnable, 200);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Any move cancels the delayed runnable, but the alpha from the down event
                    // stays until up or cancel.
                    removeCallbacks(pressRunnable);
                    break;
                default:
                    break;
            }
        }
        return handle;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes false so a re-enabled view returns to 255, not the pressed value.
        updateAlpha(false);
    }

    /**
     * The int overload sets the image alpha on a 0–255 scale. Disabled gives 90 whatever pressed
     * is, enabled and pressed gives 180, and enabled and released gives 255.
     */
    public final void updateAlpha(boolean pressed) {
        if (!isEnabled()) {
            setAlpha(90);
            return;
        }
        if (pressed) {
            setAlpha(180);
        } else {
            setAlpha(255);
        }
    }
}
