package app.ui.widget;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and and then decelerates.<br/>
 * <p>
 * Equation f(x) = ((x-1)^5 + 1)
 * </p>
 */
public final class EaseOutQuintInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		// The shift makes 0 map to 0 and 1 map to 1. For example, 0.5 maps to 0.96875.
		--t;
		return t * t * t * t * t + 1;
	}
}
