package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.ui.widget.ScaleTextAnimationListener;

/**
 * Text view that shrinks a little and springs back when clicked. The click listener runs once the
 * animation ends, so the bounce is seen before the action.
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        Animation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new ScaleTextAnimationListener(this));
        startAnimation(animation);
        return true;
    }

    public static void onScaleAnimationEnd(ScaleTextView view) {
        view.clickAfterScale();
    }

    private void clickAfterScale() {
        super.performClick();
    }
}
