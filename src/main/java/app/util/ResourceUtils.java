package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Static resource lookups backed by the application context that init receives.
 */
public class ResourceUtils {

    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Returns null when the id names no string.
     */
    public static String getString(int resId) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A dimension resource in whole pixels, as getDimensionPixelSize rounds it.
     */
    public static int getDimension(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Plain colour background that shows pressedColorRes while pressed.
     */
    public static Drawable getPressedColorDrawable(int normalColorRes, int pressedColorRes) {
        return createStateColorDrawable(android.R.attr.state_pressed, normalColorRes, pressedColorRes);
    }

    /**
     * Plain colour background that shows checkedColorRes while checked.
     */
    public static Drawable getCheckedColorDrawable(int normalColorRes, int checkedColorRes) {
        return createStateColorDrawable(android.R.attr.state_checked, normalColorRes, checkedColorRes);
    }

    private static Drawable createStateColorDrawable(int state, int normalColorRes, int stateColorRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{state}, new ColorDrawable(getColor(stateColorRes)));
        drawable.addState(new int[0], new ColorDrawable(getColor(normalColorRes)));
        return drawable;
    }

    /**
     * Rounded rectangle filled with bgColor and outlined by a 1 dp line of borderColor; colours
     * are values, not resource ids.
     */
    public static Drawable createRoundBackground(int bgColor, int borderColor, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), borderColor);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * Rounded rectangle shading from startColor at the top to endColor at the bottom.
     */
    public static Drawable createGradientBackground(int startColor, int endColor, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
