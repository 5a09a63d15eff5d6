package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.widget.ScaleTextAnimationListener;

/**
 * Text view that shrinks a little and springs back when clicked, with ScaleImageView's bounce. The
 * click listener runs once the animation ends, so the bounce is seen before the action.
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
        startAnimation(ScaleImageView.clickAnimation(new ScaleTextAnimationListener(this)));
        return true;
    }

    public static void onScaleAnimationEnd(ScaleTextView view) {
        view.clickAfterScale();
    }

    private void clickAfterScale() {
        super.performClick();
    }
}
