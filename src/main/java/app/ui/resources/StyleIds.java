package app.ui.resources;

import com.galreria.funny.animals.R;

/**
 * Style ids of the app's R.
 */
public final class StyleIds {
    public static final int CommonDialogTheme = R.style.CommonDialogTheme;
}
