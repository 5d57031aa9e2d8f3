/*
 * Holds int constants, one per named resource entry, with no methods or state. Each field is
 * static final with a literal value, which makes it a compile-time constant that javac copies into
 * every class reading it; a changed value reaches those classes only when they are recompiled.
 * Values strictly rise in the same order as the field names, so no two fields share a value.
 * Nothing here checks that a value matches an entry present at run time.
 */
package app.resources;

public final class ResourceIds {

    /**
     * The 39 abc_ fields hold consecutive values, each one more than the field before, from
     * abc_action_bar_home_description to abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * From here the values skip numbers: this field is 3 above abc_toolbar_collapse_description,
     * and confirm is 42 above character_counter_pattern. An id must therefore be read from its own
     * field and never worked out from a neighbour by adding an offset.
     */
    public static final int appbar_scrolling_view_behavior = 2131623977;
    public static final int bottom_sheet_behavior = 2131623981;
    public static final int cancel = 2131623982;
    public static final int character_counter_content_description = 2131623983;
    public static final int character_counter_pattern = 2131623984;
    public static final int confirm = 2131624026;
    public static final int fab_transformation_scrim_behavior = 2131624068;
    public static final int fab_transformation_sheet_behavior = 2131624069;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624105;
    public static final int loading = 2131624112;
    public static final int mtrl_chip_close_icon_content_description = 2131624114;
    /**
     * The ten network_ fields are consecutive again, 2131624125 through 2131624134. The next
     * field, no, follows directly, and ok then skips one value.
     */
    public static final int network_abc_code = 2131624125;
    public static final int network_certificate_invalid = 2131624126;
    public static final int network_connect_exception = 2131624127;
    public static final int network_connect_timeout = 2131624128;
    public static final int network_error_code = 2131624129;
    public static final int network_network_unavailable = 2131624130;
    public static final int network_not_network = 2131624131;
    public static final int network_request_fail = 2131624132;
    public static final int network_socket_timeout = 2131624133;
    public static final int network_unknown_host = 2131624134;
    public static final int no = 2131624135;
    public static final int ok = 2131624137;
    public static final int password_toggle_content_description = 2131624138;
    public static final int path_password_eye = 2131624139;
    public static final int path_password_eye_mask_strike_through = 2131624140;
    public static final int path_password_eye_mask_visible = 2131624141;
    public static final int path_password_strike_through = 2131624142;
    public static final int progress = 2131624166;
    public static final int retry = 2131624179;
    public static final int search_menu_title = 2131624196;
    public static final int settings = 2131624197;
    public static final int status_bar_notification_info_overflow = 2131624200;
    public static final int yes = 2131624203;

}
