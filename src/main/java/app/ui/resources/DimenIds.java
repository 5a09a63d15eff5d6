/*
 * Gives dialog dimension ids short names in app.ui.resources. The space_ fields read the same
 * R.dimen entries as the matching fields of DimenRes, so each pair holds the same id.
 */
package app.ui.resources;

import com.galreria.funny.animals.R;

/**
 * Dimension ids of the app's R.
 */
public final class DimenIds {
    public static final int dialog_divider_marginHorizontal = R.dimen.dialog_divider_marginHorizontal;
    public static final int dialog_marginVertical = R.dimen.dialog_marginVertical;
    public static final int dialog_title_text_size = R.dimen.dialog_title_text_size;
    public static final int space_10 = R.dimen.space_10;
    public static final int space_14 = R.dimen.space_14;
    public static final int space_16 = R.dimen.space_16;
    public static final int space_6 = R.dimen.space_6;
    public static final int space_80 = R.dimen.space_80;
}
