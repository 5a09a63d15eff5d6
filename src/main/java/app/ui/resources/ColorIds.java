package app.ui.resources;

import com.galreria.funny.animals.R;

/**
 * Colour ids of the app's R.
 */
public final class ColorIds {
    public static final int dialog_text_color = R.color.dialog_text_color;
    public static final int dialog_title_color = R.color.dialog_title_color;
}
