/*
 * Forwards only the end of a view animation, by calling the static
 * ScaleTextView.onScaleAnimationEnd with the stored view. The start and repeat callbacks do
 * nothing.
 */
package app.ui.widget;

import android.view.animation.Animation;

import com.galreria.widget.ScaleTextView;

/** Notifies the view when its animation ends. */
public class ScaleTextAnimationListener implements Animation.AnimationListener {

    public final ScaleTextView view;

    public ScaleTextAnimationListener(ScaleTextView view) {
        this.view = view;
    }
	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		ScaleTextView.onScaleAnimationEnd(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}
}
