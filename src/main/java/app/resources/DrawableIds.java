/*
 * Holds int identifiers under fixed names that other code passes to resource lookups, as
 * BackActionView does with title_back through ResourceUtils.getDrawable. Most fields are
 * compile-time constants set in their declarations; sixteen are blank finals set once in the
 * static block at the end. Down the list the values only rise and no two are equal, but there are
 * gaps, so a value cannot be worked out from a neighbour's and each must be looked up by name.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed, and it declares only static fields, so nothing is gained by
 * creating an instance.
 */
public final class DrawableIds {
    /**
     * A field given a constant value in its declaration is a compile-time constant, so the Java
     * compiler copies the value into every class that reads it. A changed value here reaches those
     * classes only when they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    /**
     * From abc_ab_share_pack_mtrl_alpha through abc_vector_test, each value is one more than the
     * one above it: 2131165190, 2131165191, 2131165192 and so on up to 2131165273.
     */
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
    public static final int abc_btn_colored_material = 2131165196;
    public static final int abc_btn_default_mtrl_shape = 2131165197;
    public static final int abc_btn_radio_material = 2131165198;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
    public static final int abc_cab_background_internal_bg = 2131165203;
    public static final int abc_cab_background_top_material = 2131165204;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
    public static final int abc_control_background_material = 2131165206;
    public static final int abc_dialog_material_background = 2131165207;
    public static final int abc_edit_text_material = 2131165208;
    public static final int abc_ic_ab_back_material = 2131165209;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
    public static final int abc_ic_clear_material = 2131165211;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
    public static final int abc_ic_go_search_api_material = 2131165213;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
    public static final int abc_ic_menu_overflow_material = 2131165216;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
    public static final int abc_ic_search_api_material = 2131165220;
    public static final int abc_ic_star_black_16dp = 2131165221;
    public static final int abc_ic_star_black_36dp = 2131165222;
    public static final int abc_ic_star_black_48dp = 2131165223;
    public static final int abc_ic_star_half_black_16dp = 2131165224;
    public static final int abc_ic_star_half_black_36dp = 2131165225;
    public static final int abc_ic_star_half_black_48dp = 2131165226;
    public static final int abc_ic_voice_search_api_material = 2131165227;
    public static final int abc_item_background_holo_dark = 2131165228;
    public static final int abc_item_background_holo_light = 2131165229;
    public static final int abc_list_divider_material = 2131165230;
    public static final int abc_list_divider_mtrl_alpha = 2131165231;
    public static final int abc_list_focused_holo = 2131165232;
    public static final int abc_list_longpressed_holo = 2131165233;
    public static final int abc_list_pressed_holo_dark = 2131165234;
    public static final int abc_list_pressed_holo_light = 2131165235;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
    public static final int abc_list_selector_background_transition_holo_light = 2131165237;
    public static final int abc_list_selector_disabled_holo_dark = 2131165238;
    public static final int abc_list_selector_disabled_holo_light = 2131165239;
    public static final int abc_list_selector_holo_dark = 2131165240;
    public static final int abc_list_selector_holo_light = 2131165241;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
    public static final int abc_popup_background_mtrl_mult = 2131165243;
    public static final int abc_ratingbar_indicator_material = 2131165244;
    public static final int abc_ratingbar_material = 2131165245;
    public static final int abc_ratingbar_small_material = 2131165246;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
    public static final int abc_seekbar_thumb_material = 2131165252;
    public static final int abc_seekbar_tick_mark_material = 2131165253;
    public static final int abc_seekbar_track_material = 2131165254;
    public static final int abc_spinner_mtrl_am_alpha = 2131165255;
    public static final int abc_spinner_textfield_background_material = 2131165256;
    public static final int abc_switch_thumb_material = 2131165257;
    public static final int abc_switch_track_mtrl_alpha = 2131165258;
    public static final int abc_tab_indicator_material = 2131165259;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
    public static final int abc_text_cursor_material = 2131165261;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
    public static final int abc_textfield_default_mtrl_alpha = 2131165269;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_material = 2131165272;
    public static final int abc_vector_test = 2131165273;
    /**
     * Declared without a value, so it is not a compile-time constant. It gets 2131165274 in the
     * static block, is read at run time and cannot serve as a switch case label. Java requires
     * each blank final like this to be assigned exactly once by the end of the static block, so a
     * new field declared this way needs a matching assignment there.
     */
    public static final int action_clear_icon;
    /**
     * The values jump from here on: action_clear_icon's 2131165274 is followed by 2131165297, so
     * the one-step pattern above stops holding.
     */
    public static final int app_rec_rate_icon = 2131165297;
    public static final int avd_hide_password = 2131165305;
    public static final int avd_show_password = 2131165306;
    public static final int checkbox_checked = 2131165345;
    /**
     * When set in the static block, checkbox_selector lands between its neighbours (2131165345,
     * 2131165346, 2131165347), which keeps the list rising.
     */
    public static final int checkbox_selector;
    public static final int checkbox_uncheck = 2131165347;
    public static final int close_button;
    /**
     * default_list_view_selector and default_listview_seletor are separate fields with different
     * values, 2131165352 and 2131165353. One cannot stand in for the other.
     */
    public static final int default_list_view_selector;
    public static final int default_listview_seletor;
    public static final int design_bottom_navigation_item_background = 2131165355;
    public static final int design_fab_background = 2131165356;
    public static final int design_ic_visibility = 2131165357;
    public static final int design_ic_visibility_off = 2131165358;
    public static final int design_password_eye = 2131165359;
    public static final int design_snackbar_background = 2131165360;
    /**
     * ic_dot_off and ic_dot_on are adjacent values, 2131165361 and 2131165362, but the next field,
     * ic_mtrl_chip_checked_black, is 2131165364.
     */
    public static final int ic_dot_off = 2131165361;
    public static final int ic_dot_on = 2131165362;
    public static final int ic_mtrl_chip_checked_black = 2131165364;
    public static final int ic_mtrl_chip_checked_circle = 2131165365;
    public static final int ic_mtrl_chip_close_circle = 2131165366;
    public static final int icon_info_gray = 2131165368;
    public static final int icon_more;
    public static final int icon_more_app_gray = 2131165370;
    public static final int icon_new_gray = 2131165371;
    public static final int icon_privacy_gray = 2131165372;
    public static final int icon_rate_gray = 2131165373;
    public static final int icon_settings = 2131165374;
    public static final int icon_share_gray = 2131165375;
    public static final int icon_tips_gray = 2131165376;
    public static final int icon_user_settings = 2131165377;
    /**
     * material_background (2131165386, set in the static block), material_background_pressed
     * (2131165387) and material_button (2131165388) are consecutive, even though two of them are
     * assigned apart from their declarations.
     */
    public static final int material_background;
    public static final int material_background_pressed = 2131165387;
    public static final int material_button;
    public static final int mtrl_snackbar_background = 2131165393;
    public static final int mtrl_tabs_default_indicator = 2131165394;
    public static final int music_item_bg = 2131165395;
    /**
     * music_pause and music_start get 2131165396 and 2131165397 in the static block, just before
     * music_thumb's 2131165398.
     */
    public static final int music_pause;
    public static final int music_start;
    public static final int music_thumb = 2131165398;
    public static final int navigation_empty_icon = 2131165399;
    public static final int notification_action_background = 2131165400;
    public static final int notification_bg = 2131165401;
    public static final int notification_bg_low = 2131165402;
    public static final int notification_bg_low_normal = 2131165403;
    public static final int notification_bg_low_pressed = 2131165404;
    public static final int notification_bg_normal = 2131165405;
    public static final int notification_bg_normal_pressed = 2131165406;
    public static final int notification_icon_background = 2131165407;
    public static final int notification_template_icon_bg = 2131165408;
    public static final int notification_template_icon_low_bg = 2131165409;
    public static final int notification_tile_bg = 2131165410;
    public static final int notify_panel_notification_icon_bg = 2131165411;
    public static final int photo_album_mark = 2131165412;
    public static final int photo_info_bg = 2131165413;
    public static final int photo_picker_album_arrow = 2131165414;
    public static final int photo_preview_check = 2131165415;
    public static final int round_bg_black = 2131165424;
    public static final int round_bg_red = 2131165425;
    public static final int round_bg_white = 2131165426;
    public static final int round_radius_red;
    public static final int share_panel_item_bg;
    public static final int single_checkbox_checked;
    public static final int single_checkbox_selector;
    public static final int single_checkbox_uncheck = 2131165435;
    public static final int tab_shadow_left;
    public static final int tab_shadow_right = 2131165445;
    /**
     * BackActionView uses title_back for its back icon. It is set to 2131165446 in the static
     * block, right before title_white at 2131165447.
     */
    public static final int title_back;
    public static final int title_white = 2131165447;
    public static final int tooltip_frame_dark = 2131165448;
    /**
     * 2131165449 is the largest value here. Every value is below Integer.MAX_VALUE (2147483647),
     * so all are positive ints.
     */
    public static final int tooltip_frame_light = 2131165449;

    static {
        // Runs once, when the class is first initialized, for example when code first reads one of
        // these blank finals. Reading a compile-time constant field does not trigger it, because
        // that value is copied into the caller.
        action_clear_icon = 2131165274;
        checkbox_selector = 2131165346;
        close_button = 2131165350;
        default_list_view_selector = 2131165352;
        default_listview_seletor = 2131165353;
        icon_more = 2131165369;
        material_background = 2131165386;
        material_button = 2131165388;
        music_pause = 2131165396;
        music_start = 2131165397;
        round_radius_red = 2131165427;
        share_panel_item_bg = 2131165432;
        single_checkbox_checked = 2131165433;
        single_checkbox_selector = 2131165434;
        tab_shadow_left = 2131165444;
        title_back = 2131165446;
    }
}
