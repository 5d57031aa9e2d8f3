/*
 * Maps drawable names to fixed int resource ids so other code can refer to drawables by name
 * instead of by raw number. Every field is public static final, and callers only read them. All
 * values but one are compile-time constants, which javac copies into each class that reads them,
 * so a changed value reaches a caller only after that caller is recompiled. In this listing the
 * values rise as the names sort by character code, all share the high half 0x7f07, and no two are
 * equal.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

    /**
     * The first entry, 0x7f070006, prints as 2131165190 when logged as a plain int; every value
     * here stays below Integer.MAX_VALUE, so none of them is negative.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
    public static final int abc_btn_colored_material = 0x7f07000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
    public static final int abc_btn_radio_material = 0x7f07000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
    public static final int abc_cab_background_internal_bg = 0x7f070013;
    public static final int abc_cab_background_top_material = 0x7f070014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
    public static final int abc_control_background_material = 0x7f070016;
    public static final int abc_dialog_material_background = 0x7f070017;
    public static final int abc_edit_text_material = 0x7f070018;
    public static final int abc_ic_ab_back_material = 0x7f070019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
    public static final int abc_ic_clear_material = 0x7f07001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_go_search_api_material = 0x7f07001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
    public static final int abc_ic_menu_overflow_material = 0x7f070020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
    public static final int abc_ic_search_api_material = 0x7f070024;
    public static final int abc_ic_star_black_16dp = 0x7f070025;
    public static final int abc_ic_star_black_36dp = 0x7f070026;
    public static final int abc_ic_star_black_48dp = 0x7f070027;
    public static final int abc_ic_star_half_black_16dp = 0x7f070028;
    public static final int abc_ic_star_half_black_36dp = 0x7f070029;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
    public static final int abc_ic_voice_search_api_material = 0x7f07002b;
    public static final int abc_item_background_holo_dark = 0x7f07002c;
    public static final int abc_item_background_holo_light = 0x7f07002d;
    public static final int abc_list_divider_material = 0x7f07002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
    public static final int abc_list_focused_holo = 0x7f070030;
    public static final int abc_list_longpressed_holo = 0x7f070031;
    public static final int abc_list_pressed_holo_dark = 0x7f070032;
    public static final int abc_list_pressed_holo_light = 0x7f070033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
    public static final int abc_list_selector_holo_dark = 0x7f070038;
    public static final int abc_list_selector_holo_light = 0x7f070039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
    public static final int abc_ratingbar_indicator_material = 0x7f07003c;
    public static final int abc_ratingbar_material = 0x7f07003d;
    public static final int abc_ratingbar_small_material = 0x7f07003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
    public static final int abc_seekbar_thumb_material = 0x7f070044;
    public static final int abc_seekbar_tick_mark_material = 0x7f070045;
    public static final int abc_seekbar_track_material = 0x7f070046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
    public static final int abc_spinner_textfield_background_material = 0x7f070048;
    public static final int abc_switch_thumb_material = 0x7f070049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
    public static final int abc_tab_indicator_material = 0x7f07004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
    public static final int abc_text_cursor_material = 0x7f07004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_material = 0x7f070058;
    /**
     * From 0x7f070006 up to this entry, 0x7f070059, the ids have no gaps: 84 fields for 84
     * consecutive values.
     */
    public static final int abc_vector_test = 0x7f070059;
    /**
     * The numbering skips here: after 0x7f070059 the next value is 0x7f07005d, so 0x7f07005a to
     * 0x7f07005c have no field in this class, and an id cannot be derived by adding an offset to a
     * neighbour.
     */
    public static final int avd_hide_password = 0x7f07005d;
    public static final int avd_show_password = 0x7f07005e;
    /**
     * Another jump, from 0x7f07005e to 0x7f070071, leaves 18 values with no field here.
     */
    public static final int com_facebook_bg_base_dlg = 0x7f070071;
    public static final int com_facebook_bg_base_dlg_btn_container = 0x7f070072;
    public static final int com_facebook_bg_progress_dlg = 0x7f070073;
    public static final int com_facebook_bg_sheet_bottom_bg_default = 0x7f070074;
    public static final int com_facebook_bg_sheet_title_bg_default = 0x7f070075;
    public static final int com_facebook_bg_toast = 0x7f070076;
    /**
     * The ids go from 0x7f070076 to 0x7f07007f, skipping 8 values, and the next entry skips
     * 0x7f070080 as well.
     */
    public static final int com_facebook_dialog_close_normal = 0x7f07007f;
    public static final int com_facebook_nav_back_normal = 0x7f070081;
    public static final int com_facebook_nav_back_pressed = 0x7f070082;
    /**
     * 0x7f070083 and 0x7f070084 have no field between the previous entry and this one.
     */
    public static final int com_facebook_sel_dialog_bottom_corner_button_bg = 0x7f070085;
    public static final int com_facebook_sel_dialog_button_bg = 0x7f070086;
    public static final int com_facebook_sel_dialog_close_btn = 0x7f070087;
    public static final int com_facebook_sel_dialog_left_bottom_corner_button_bg = 0x7f070088;
    public static final int com_facebook_sel_dialog_right_bottom_corner_button_bg = 0x7f070089;
    /**
     * Blank final: without an initializer, the static block at the end must assign it exactly once
     * or the class does not compile; the value it gets there, 0x7f07008a, fills the slot between
     * 0x7f070089 and 0x7f07008b.
     */
    public static final int com_facebook_sel_navigation_button_back;
    public static final int com_facebook_sel_navigation_shadow = 0x7f07008b;
    public static final int com_facebook_sel_sheet_cancel_bg_default = 0x7f07008c;
    public static final int com_facebook_sel_sheet_cancel_text_default = 0x7f07008d;
    public static final int com_facebook_sel_sheet_item_bg_default = 0x7f07008e;
    public static final int com_facebook_sel_sheet_item_first_bg_default = 0x7f07008f;
    public static final int com_facebook_sel_sheet_item_last_bg_default = 0x7f070090;
    public static final int com_facebook_sel_sheet_item_one_bg_default = 0x7f070091;
    public static final int com_facebook_sel_sheet_item_text_default = 0x7f070092;
    /**
     * After 0x7f070092 the ids resume at 0x7f0700af, a jump of 29, so the 28 values between them
     * have no field here.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0700af;
    public static final int design_fab_background = 0x7f0700b0;
    public static final int design_ic_visibility = 0x7f0700b1;
    public static final int design_ic_visibility_off = 0x7f0700b2;
    public static final int design_password_eye = 0x7f0700b3;
    public static final int design_snackbar_background = 0x7f0700b4;
    /**
     * Two values, 0x7f0700b5 and 0x7f0700b6, are skipped before this entry.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0700b7;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700b8;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700b9;
    /**
     * Nine values, 0x7f0700ba through 0x7f0700c2, are skipped before this entry; from here to
     * notify_panel_notification_icon_bg the ids run without gaps up to 0x7f0700d1, 15 fields for
     * 15 values.
     */
    public static final int mtrl_snackbar_background = 0x7f0700c3;
    public static final int mtrl_tabs_default_indicator = 0x7f0700c4;
    public static final int navigation_empty_icon = 0x7f0700c5;
    public static final int notification_action_background = 0x7f0700c6;
    public static final int notification_bg = 0x7f0700c7;
    public static final int notification_bg_low = 0x7f0700c8;
    public static final int notification_bg_low_normal = 0x7f0700c9;
    public static final int notification_bg_low_pressed = 0x7f0700ca;
    public static final int notification_bg_normal = 0x7f0700cb;
    public static final int notification_bg_normal_pressed = 0x7f0700cc;
    public static final int notification_icon_background = 0x7f0700cd;
    public static final int notification_template_icon_bg = 0x7f0700ce;
    public static final int notification_template_icon_low_bg = 0x7f0700cf;
    public static final int notification_tile_bg = 0x7f0700d0;
    public static final int notify_panel_notification_icon_bg = 0x7f0700d1;
    /**
     * The last two entries skip twelve values, 0x7f0700d2 to 0x7f0700dd, and end the class at
     * 0x7f0700df.
     */
    public static final int tooltip_frame_dark = 0x7f0700de;
    public static final int tooltip_frame_light = 0x7f0700df;

    // Assigned here, so this field is not a compile-time constant.
    static {
        // Because this field is no constant, a reader in another class loads it at run time, which
        // first runs this block to initialize the class, and it cannot be used as a case label in
        // a switch, unlike every other field here.
        com_facebook_sel_navigation_button_back = 0x7f07008a;
    }

}
