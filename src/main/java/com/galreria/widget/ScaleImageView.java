package com.galreria.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.ui.widget.ScaleImageAnimationListener;

/**
 * Image view that shrinks a little and springs back when clicked. The click listener runs once the
 * animation ends, so the bounce is seen before the action.
 */
public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        startAnimation(clickAnimation(new ScaleImageAnimationListener(this)));
        return true;
    }

    /**
     * The bounce of a click, shared with ScaleTextView: down to 90% and back, 100 ms each way.
     */
    public static Animation clickAnimation(Animation.AnimationListener listener) {
        Animation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(listener);
        return animation;
    }

    public static void onScaleAnimationEnd(ScaleImageView view) {
        view.clickAfterScale();
    }

    private void clickAfterScale() {
        super.performClick();
    }
}
