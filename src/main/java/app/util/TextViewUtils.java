package app.util;

import android.content.res.ColorStateList;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Gives a text button press feedback: its current text colour at half opacity while pressed.
     */
    public static void applyStyle(TextView textView) {
        int color = textView.getCurrentTextColor();
        int pressed = (color & 0x00FFFFFF) | ((Math.round((color >>> 24) * 0.5f)) << 24);
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{pressed, color}));
    }
}
