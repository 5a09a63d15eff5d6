package app.core.ui.attrs;

import com.galreria.funny.animals.R;

/**
 * Styleable attribute arrays of the app's R (res/values/attrs.xml).
 */
public final class Styleables {
    public static final int[] TextViewRoundBg = R.styleable.TextViewRoundBg;
}
