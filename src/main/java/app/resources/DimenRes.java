/*
 * Gives the app's dimension resource ids short names in app.resources, covering the settings
 * groups, the title bar, dialogs and general spacing. Each field is only an id, and the size comes
 * from resolving it against a Context, such as
 * getResources().getDimensionPixelSize(DimenRes.space_16).
 */
package app.resources;

import com.galreria.funny.animals.R;

/**
 * Dimension ids of the app's R.
 */
public final class DimenRes {
    public static final int defaultwindow_title_text_size = R.dimen.defaultwindow_title_text_size;
    public static final int dialog_divider_height = R.dimen.dialog_divider_height;
    public static final int group_marginHorizontal = R.dimen.group_marginHorizontal;
    public static final int group_radio_item_height = R.dimen.group_radio_item_height;
    public static final int group_title_height = R.dimen.group_title_height;
    public static final int group_title_textsize = R.dimen.group_title_textsize;
    public static final int group_verticalPadding = R.dimen.group_verticalPadding;
    public static final int setting_item_divider_margin = R.dimen.setting_item_divider_margin;
    public static final int setting_item_marginHorizontal = R.dimen.setting_item_marginHorizontal;
    public static final int setting_item_summery_text = R.dimen.setting_item_summery_text;
    public static final int setting_item_title_text = R.dimen.setting_item_title_text;
    /**
     * The number in a space_ name belongs to the resource name only, so the size it yields is
     * whatever the dimension resource defines. DimenIds.space_10 reads the same R.dimen.space_10,
     * so both fields hold the same id, and changing the resource changes both.
     */
    public static final int space_10 = R.dimen.space_10;
    public static final int space_12 = R.dimen.space_12;
    public static final int space_14 = R.dimen.space_14;
    public static final int space_16 = R.dimen.space_16;
    /**
     * Fields are sorted by name as text, which is why space_2 comes after space_16 and space_4
     * comes after space_36.
     */
    public static final int space_2 = R.dimen.space_2;
    public static final int space_20 = R.dimen.space_20;
    public static final int space_24 = R.dimen.space_24;
    public static final int space_26 = R.dimen.space_26;
    public static final int space_3 = R.dimen.space_3;
    public static final int space_30 = R.dimen.space_30;
    public static final int space_36 = R.dimen.space_36;
    public static final int space_4 = R.dimen.space_4;
    public static final int space_40 = R.dimen.space_40;
    public static final int space_460 = R.dimen.space_460;
    public static final int space_48 = R.dimen.space_48;
    public static final int space_5 = R.dimen.space_5;
    public static final int space_6 = R.dimen.space_6;
    public static final int space_60 = R.dimen.space_60;
    public static final int space_70 = R.dimen.space_70;
    public static final int space_72 = R.dimen.space_72;
    public static final int space_80 = R.dimen.space_80;
    public static final int titlebar_action_item_padding = R.dimen.titlebar_action_item_padding;
    public static final int titlebar_title_text_padding = R.dimen.titlebar_title_text_padding;
}
