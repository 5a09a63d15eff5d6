/*
 * Holds the item id, layout params and ripple flag that the title bar reads to place the item, and
 * gives its own touch feedback. onTouchEvent lets TextView handle each event first, then dims the
 * item through setState when it is pressed and posts a TitleBarDismissTask for it on release or
 * cancel. Feedback is given only while the item is enabled and touchFeedbackEnabled is true.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.settings.TitleBarDismissTask;

/**
 * A text or icon item of a title bar, found by its item id. With touch feedback it dims while
 * pressed; with ripple the action bar wraps it in a ripple.
 */
public class TitleBarActionItem extends TextView {
    public int itemId;
    /**
     * Read through isRippleEnabled; true by default, so an item is wrapped unless
     * setShouldRipple(false) is called.
     */
    public boolean shouldRipple = true;
    public boolean touchFeedbackEnabled = true;
    /**
     * Mirrors the last value passed to setState; false while the item is not pressed.
     */
    public boolean state = false;
    /**
     * Only stored here; null until setItemLayoutParams is called.
     */
    public LinearLayout.LayoutParams itemLayoutParams;

    public TitleBarActionItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * true shows the pressed look, false restores it.
     */
    public void setState(boolean pressed) {
        state = pressed;
        // Alpha covers the whole view, so the text and the drawable both fade to 60 percent.
        setAlpha(pressed ? 0.6f : 1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TextView's handling, including any click, runs first, and its result is returned
        // unchanged, so the feedback never consumes or changes an event.
        boolean ret = super.onTouchEvent(event);
        if (isEnabled() && touchFeedbackEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setState(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Posted instead of run at once, so it runs only after this event's handling
                    // has returned.
                    post(new TitleBarDismissTask(this));
                    break;
            }
        }
        return ret;
    }

    public void setShouldRipple(boolean shouldRipple) {
        this.shouldRipple = shouldRipple;
    }

    public boolean isRippleEnabled() {
        return shouldRipple;
    }

    public void setTouchFeedbackEnabled(boolean enabled) {
        this.touchFeedbackEnabled = enabled;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(int px) {
        // An int argument picks this overload, which reads the size in pixels; a float argument
        // goes to TextView's own setTextSize, which reads it in sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setDrawable(Drawable drawable) {
        // The drawable sits to the left of the text at its intrinsic size; the top, right and
        // bottom drawables are cleared.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setItemLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.itemLayoutParams = layoutParams;
    }

    public LinearLayout.LayoutParams getItemLayoutParams() {
        return itemLayoutParams;
    }
}
