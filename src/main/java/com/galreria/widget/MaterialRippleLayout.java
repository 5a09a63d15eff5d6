/*
 * Wraps one child in a layout that takes all of its touches, tracks the gesture itself and draws a
 * ripple over it. onTouchEvent first feeds every event to the gesture detector, then records the
 * down point, clears the child's pressed state if the finger leaves, and on release starts the
 * ripple, clicks the child, or posts a reset. startRipple animates radius and rippleAlpha, and
 * dispatchDraw paints a circle with those values at touchX and touchY. The down point must be
 * stored before startRipple reads it.
 */
package com.galreria.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.widget.RippleAlphaProperty;
import app.ui.widget.RippleAnimatorListener;
import app.ui.widget.RippleGestureListener;
import app.ui.widget.RippleRadiusProperty;
import app.ui.widget.RippleResetTask;

/**
 * Wraps one child and draws a circular ripple from the touch point when it is tapped. It takes
 * the child's touches and clicks the child itself: after the ripple in delay-click mode, else at
 * once. A long click the child takes shows the ripple in hover mode and cancels the tap.
 */
public class MaterialRippleLayout extends FrameLayout {
    /**
     * Holds the last view passed to addView; onTouchEvent uses it, so a child must be added before
     * any touch arrives.
     */
    public View childView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public float radius;
    /**
     * 51 of 255 is 20% opacity.
     */
    public int defaultRippleAlpha = 51;
    /**
     * The alpha actually drawn; the fade moves it from defaultRippleAlpha down to 0.
     */
    public int rippleAlpha = defaultRippleAlpha;
    public int rippleDuration = 350;
    public int rippleRoundedCorners;
    public boolean ripplePersistent = false;
    public boolean delayClick = true;
    public boolean rippleHover = true;
    /**
     * Read on release: when set, the tap gets neither a ripple nor a click.
     */
    public boolean longClickPerformed;
    /**
     * Set on the first move outside the bounds and cleared on each down.
     */
    public boolean eventCancelled;
    public float touchX;
    public float touchY;
    public AnimatorSet rippleAnimator;
    public final GestureDetector gestureDetector;

    public MaterialRippleLayout(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        childView = child;
        super.addView(child, index, params);
    }

    public int getRippleAlpha() {
        return rippleAlpha;
    }

    public void setRippleAlpha(Integer alpha) {
        rippleAlpha = alpha;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRippleRoundedCorners(int px) {
        rippleRoundedCorners = px;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event from the down onward means the child receives none, so this layout
        // drives its pressed state and clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                eventCancelled = false;
                touchX = event.getX();
                touchY = event.getY();
                childView.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Own coordinates with an exclusive right edge: in a 200 px wide view, x = 200
                // counts as outside.
                boolean inside = event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight();
                // Only the first exit clears the pressed state; coming back inside neither presses
                // again nor undoes the cancel.
                if (!inside && !eventCancelled) {
                    eventCancelled = true;
                    childView.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (eventCancelled || longClickPerformed) {
                    post(new RippleResetTask(this));
                } else if (delayClick) {
                    // The click waits for the ripple to finish.
                    startRipple(new PerformClickTask(childView));
                } else {
                    startRipple(null);
                    // The click runs at once, while the ripple has only just started.
                    childView.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                post(new RippleResetTask(this));
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * Grows the circle from the touch point to the farthest corner while it fades, unless the
     * ripple is persistent. endAction runs at the end in delay-click mode.
     */
    public final void startRipple(Runnable endAction) {
        // A running ripple is cancelled first; the new growth starts from whatever radius it had
        // reached.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        // Reaches the farthest corner: a touch at (30, 40) in a 200×100 view gives hypot(170, 60)
        // ≈ 180.3.
        float endRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                Math.max(touchY, getHeight() - touchY));
        ObjectAnimator grow = ObjectAnimator.ofFloat(this,
                new RippleRadiusProperty(this, Float.class, "radius"), radius, endRadius);
        rippleAnimator = new AnimatorSet();
        rippleAnimator.setDuration(rippleDuration);
        rippleAnimator.addListener(new RippleAnimatorListener(this, endAction));
        if (ripplePersistent) {
            rippleAnimator.play(grow);
        } else {
            ObjectAnimator fade = ObjectAnimator.ofInt(this,
                    new RippleAlphaProperty(this, Integer.class, "rippleAlpha"), defaultRippleAlpha, 0);
            rippleAnimator.playTogether(grow, fade);
        }
        rippleAnimator.start();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the ripple lies on top of them.
        super.dispatchDraw(canvas);
        if (radius <= 0) {
            return;
        }
        paint.setAlpha(rippleAlpha);
        // save and restore keep the clip limited to the ripple.
        canvas.save();
        if (rippleRoundedCorners > 0) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, rippleRoundedCorners, rippleRoundedCorners, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        canvas.drawCircle(touchX, touchY, radius, paint);
        canvas.restore();
    }

    /**
     * Clicks the wrapped child when the ripple ends.
     */
    public static class PerformClickTask implements Runnable {
        /**
         * Holds the child that was wrapped at release time.
         */
        public final View child;

        public PerformClickTask(View child) {
            this.child = child;
        }

        @Override
        public void run() {
            child.performClick();
        }
    }
}
