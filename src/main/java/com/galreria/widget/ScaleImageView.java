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
        Animation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new ScaleImageAnimationListener(this));
        startAnimation(animation);
        return true;
    }

    public static void onScaleAnimationEnd(ScaleImageView view) {
        view.clickAfterScale();
    }

    private void clickAfterScale() {
        super.performClick();
    }
}
