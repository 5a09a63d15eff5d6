/*
 * Gives the app's colour resource ids short names in app.resources. Each field holds only the id,
 * so the colour itself comes from resolving it against a Context, for example
 * getResources().getColor(ColorRes.white).
 */
package app.resources;

import com.galreria.funny.animals.R;

/**
 * Colour ids of the app's R.
 */
public final class ColorRes {
    /**
     * Each right side must name an existing R.color entry, so renaming or deleting a colour in the
     * resources fails compilation here rather than at run time.
     */
    public static final int black_light = R.color.black_light;
    public static final int black_light_2 = R.color.black_light_2;
    public static final int dialog_divider_color = R.color.dialog_divider_color;
    public static final int divider_color = R.color.divider_color;
    public static final int gray = R.color.gray;
    public static final int group_bg_color = R.color.group_bg_color;
    public static final int group_radio_item_bg_color = R.color.group_radio_item_bg_color;
    public static final int group_radio_item_checked_color = R.color.group_radio_item_checked_color;
    public static final int group_radio_item_text_selector = R.color.group_radio_item_text_selector;
    public static final int group_title_color = R.color.group_title_color;
    public static final int setting_item_bg_color = R.color.setting_item_bg_color;
    public static final int setting_item_bg_pressed_color = R.color.setting_item_bg_pressed_color;
    public static final int setting_item_subtitle_color = R.color.setting_item_subtitle_color;
    public static final int setting_item_title_color = R.color.setting_item_title_color;
    public static final int share_list_item_text_color = R.color.share_list_item_text_color;
    public static final int title_text_color = R.color.title_text_color;
    /**
     * Nothing here depends on field order, so a new colour can be added anywhere in the class.
     */
    public static final int white = R.color.white;
}
