/*
 * Gives a text view the same touch feedback as AlphaImageView, but it changes the whole view's
 * alpha on a 0–1 scale. A down event dims it and schedules pressRunnable after 200 ms. A move
 * cancels that runnable. An up or cancel cancels it and posts a release runnable. setEnabled
 * reapplies the alpha so that a disabled view stays dimmed.
 */
package com.galreria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.widget.TextViewPressRunnable;
import app.ui.widget.TextViewReleaseRunnable;

public class AlphaTextView extends TextView {
    public Runnable pressRunnable = new TextViewPressRunnable(this);

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is returned as is, so click and long-click behaviour is unchanged.
        boolean handle = super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancelling here stops the delayed press runnable from running once the touch
                    // has ended.
                    removeCallbacks(pressRunnable);
                    // Posted rather than run directly, so the release work runs after the current
                    // event is done.
                    post(new TextViewReleaseRunnable(this));
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The pressed alpha of 0.70 shows at once, before the delayed runnable.
                    updateAlpha(true);
                    postDelayed(pressRunnable, 200);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging cancels only the pending runnable, and the view keeps its pressed
                    // alpha.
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
        // false is passed so an enabled view goes back to full opacity and a disabled one to 0.35.
        updateAlpha(false);
    }

    /**
     * View alpha uses a 0.0–1.0 scale, unlike the image view's 0–255. A disabled view is dimmed
     * like the image view's 90 of 255.
     */
    public final void updateAlpha(boolean pressed) {
        // This check comes first, so a disabled view stays at 0.35 even if pressed is true.
        if (!isEnabled()) {
            setAlpha(0.35f);
            return;
        }
        if (pressed) {
            setAlpha(0.70f);
        } else {
            setAlpha(1.0f);
        }
    }


}
