/*
 * Maps view and attribute names to fixed int resource ids so other code can look views up by name.
 * Most fields are compile-time constants that javac copies into the classes that read them; 35 are
 * blank finals that the static block at the end assigns, so they are read from the class at run
 * time. In this listing the values rise as the names sort by character code, with capitals before
 * underscore and underscore before lower case, and all share the high half 0x7f08. The numbering
 * has gaps, so no id can be found from a neighbour's value.
 */
package app.resources;

/**
 * View id resources.
 */
public final class ViewIds {

    /**
     * The first entry, 0x7f080007, prints as 2131230727 when logged as a plain int; from here
     * through actions the 18 ids run without gaps up to 0x7f080018.
     */
    public static final int action_bar = 0x7f080007;
    public static final int action_bar_activity_content = 0x7f080008;
    public static final int action_bar_container = 0x7f080009;
    public static final int action_bar_root = 0x7f08000a;
    public static final int action_bar_spinner = 0x7f08000b;
    public static final int action_bar_subtitle = 0x7f08000c;
    public static final int action_bar_title = 0x7f08000d;
    public static final int action_container = 0x7f08000e;
    public static final int action_context_bar = 0x7f08000f;
    public static final int action_divider = 0x7f080010;
    public static final int action_image = 0x7f080011;
    public static final int action_menu_divider = 0x7f080012;
    public static final int action_menu_presenter = 0x7f080013;
    public static final int action_mode_bar = 0x7f080014;
    public static final int action_mode_bar_stub = 0x7f080015;
    public static final int action_mode_close_button = 0x7f080016;
    public static final int action_text = 0x7f080017;
    public static final int actions = 0x7f080018;
    /**
     * Four values, 0x7f080019 to 0x7f08001c, are skipped before this entry, and three more,
     * 0x7f08001e to 0x7f080020, before the next.
     */
    public static final int activity_chooser_view_content = 0x7f08001d;
    public static final int add = 0x7f080021;
    /**
     * alertTitle sorts before alert_dialog_content_message because the capital T has a lower
     * character code than the underscore.
     */
    public static final int alertTitle = 0x7f080024;
    /**
     * This and the next two are blank finals that the static block sets to 0x7f080025, 0x7f080026
     * and 0x7f080027, right after alertTitle's 0x7f080024; 0x7f080028 to 0x7f08002b still have no
     * field.
     */
    public static final int alert_dialog_content_message;
    public static final int alert_dialog_content_title;
    public static final int alert_dialog_custom_content;
    public static final int async = 0x7f08002c;
    public static final int auto = 0x7f08002d;
    /**
     * Five values, 0x7f08002e to 0x7f080032, are skipped between auto and this entry.
     */
    public static final int blocking = 0x7f080033;
    public static final int bottom = 0x7f080034;
    public static final int buttonPanel = 0x7f08003d;
    public static final int center = 0x7f080040;
    public static final int checkbox = 0x7f080045;
    public static final int chronometer = 0x7f080046;
    public static final int com_facebook_abc_input_text = 0x7f080055;
    /**
     * This and the twenty declarations after it are blank finals; the static block gives them
     * 0x7f080056 through 0x7f08006a in declaration order, continuing directly from the constant
     * 0x7f080055 above.
     */
    public static final int com_facebook_activity_custom_keyboard_container;
    public static final int com_facebook_activity_fragment_container;
    public static final int com_facebook_activity_root_view;
    public static final int com_facebook_activity_tool_bar;
    public static final int com_facebook_activity_toolbar_division_line;
    public static final int com_facebook_activity_toolbar_shadow;
    public static final int com_facebook_alert_dialog_button_no;
    public static final int com_facebook_alert_dialog_button_ok;
    public static final int com_facebook_alert_dialog_button_retry;
    public static final int com_facebook_alert_dialog_button_yes;
    public static final int com_facebook_base_dialog_button_cancel;
    public static final int com_facebook_base_dialog_button_close;
    public static final int com_facebook_base_dialog_button_recommend;
    public static final int com_facebook_base_dialog_button_sample;
    public static final int com_facebook_base_dialog_buttons;
    public static final int com_facebook_base_dialog_center_button_background;
    public static final int com_facebook_base_dialog_container;
    public static final int com_facebook_base_dialog_first_button_background;
    public static final int com_facebook_base_dialog_last_button_background;
    public static final int com_facebook_base_dialog_one_button_background;
    public static final int com_facebook_base_dialog_root;
    /**
     * Five values, 0x7f08006b to 0x7f08006f, are skipped before this run of constants, which goes
     * up to 0x7f080077.
     */
    public static final int com_facebook_sheet_container = 0x7f080070;
    public static final int com_facebook_sheet_content = 0x7f080071;
    public static final int com_facebook_sheet_item_cancel = 0x7f080072;
    public static final int com_facebook_sheet_item_detail = 0x7f080073;
    public static final int com_facebook_sheet_item_first = 0x7f080074;
    public static final int com_facebook_sheet_item_last = 0x7f080075;
    public static final int com_facebook_sheet_item_one = 0x7f080076;
    public static final int com_facebook_sheet_item_title = 0x7f080077;
    /**
     * Blank finals again: the static block gives these three 0x7f08007a, 0x7f08007b and
     * 0x7f08007f, leaving 0x7f080078, 0x7f080079 and 0x7f08007c to 0x7f08007e without a field.
     */
    public static final int com_facebook_tool_bar_height;
    public static final int com_facebook_tool_bar_right_button;
    public static final int com_facebook_view_fast_multi_click;
    /**
     * After 0x7f08007f the ids resume at 0x7f080081, skipping 0x7f080080; up to
     * design_navigation_view at 0x7f08008f only 0x7f080087 is missing.
     */
    public static final int container = 0x7f080081;
    public static final int content = 0x7f080082;
    public static final int contentPanel = 0x7f080083;
    public static final int coordinator = 0x7f080084;
    public static final int custom = 0x7f080085;
    public static final int customPanel = 0x7f080086;
    public static final int dashed = 0x7f080088;
    public static final int decor_content_parent = 0x7f080089;
    public static final int default_activity_button = 0x7f08008a;
    public static final int design_bottom_sheet = 0x7f08008b;
    public static final int design_menu_item_action_area = 0x7f08008c;
    public static final int design_menu_item_action_area_stub = 0x7f08008d;
    public static final int design_menu_item_text = 0x7f08008e;
    public static final int design_navigation_view = 0x7f08008f;
    /**
     * A jump from 0x7f08008f to 0x7f0800a4 leaves 20 values with no field here.
     */
    public static final int edit_query = 0x7f0800a4;
    public static final int end = 0x7f0800a6;
    public static final int expand_activities_button = 0x7f0800ab;
    public static final int expanded_menu = 0x7f0800ad;
    public static final int fill = 0x7f0800ae;
    public static final int filled = 0x7f0800b1;
    public static final int fixed = 0x7f0800b4;
    public static final int forever = 0x7f0800b5;
    public static final int ghost_view = 0x7f0800b9;
    public static final int gone = 0x7f0800bb;
    public static final int group_divider = 0x7f0800bc;
    public static final int home = 0x7f0800c0;
    public static final int icon = 0x7f0800c6;
    public static final int icon_group = 0x7f0800c7;
    public static final int image = 0x7f0800ca;
    public static final int info = 0x7f0800cb;
    public static final int invisible = 0x7f0800cd;
    public static final int italic = 0x7f0800ce;
    public static final int item_touch_helper_previous_elevation = 0x7f0800d4;
    public static final int labeled = 0x7f0800da;
    public static final int largeLabel = 0x7f0800dc;
    public static final int left = 0x7f0800de;
    /**
     * line1 and line3 hold consecutive ids, 0x7f0800e0 and 0x7f0800e1, since no name sorts between
     * them in this class; the digits in a name carry no link to its value.
     */
    public static final int line1 = 0x7f0800e0;
    public static final int line3 = 0x7f0800e1;
    public static final int listMode = 0x7f0800e2;
    public static final int list_item = 0x7f0800e3;
    /**
     * After list_item at 0x7f0800e3 the ids jump to 0x7f0800f4, skipping 16 values.
     */
    public static final int masked = 0x7f0800f4;
    public static final int message = 0x7f0800f6;
    public static final int mini = 0x7f0800f9;
    public static final int mtrl_child_content_container = 0x7f0800fa;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0800fb;
    public static final int multiply = 0x7f0800fc;
    /**
     * Eleven values, 0x7f0800fd to 0x7f080107, are skipped between multiply and this entry.
     */
    public static final int navigation_header_container = 0x7f080108;
    public static final int none = 0x7f08010b;
    public static final int normal = 0x7f08010c;
    public static final int notification_background = 0x7f08010d;
    public static final int notification_main_column = 0x7f08010e;
    public static final int notification_main_column_container = 0x7f08010f;
    public static final int outline = 0x7f080111;
    public static final int packed = 0x7f080112;
    public static final int parallax = 0x7f080119;
    public static final int parent = 0x7f08011a;
    public static final int parentPanel = 0x7f08011b;
    public static final int parent_matrix = 0x7f08011c;
    public static final int percent = 0x7f080120;
    public static final int pin = 0x7f080121;
    /**
     * A jump from pin at 0x7f080121 to 0x7f08013a skips 24 values.
     */
    public static final int progress_circular = 0x7f08013a;
    /**
     * These two blank finals get 0x7f08013b and 0x7f08013c in the static block, which fills the
     * slot between progress_circular at 0x7f08013a and progress_horizontal at 0x7f08013d.
     */
    public static final int progress_dialog_root;
    public static final int progress_dialog_text;
    public static final int progress_horizontal = 0x7f08013d;
    public static final int progress_indicator = 0x7f08013e;
    public static final int radio = 0x7f080145;
    public static final int right = 0x7f080148;
    public static final int right_icon = 0x7f080149;
    public static final int right_side = 0x7f08014a;
    public static final int save_image_matrix = 0x7f080157;
    public static final int save_non_transition_alpha = 0x7f080158;
    public static final int save_scale_type = 0x7f080159;
    public static final int screen = 0x7f08015a;
    public static final int scrollIndicatorDown = 0x7f08015c;
    public static final int scrollIndicatorUp = 0x7f08015d;
    public static final int scrollView = 0x7f08015e;
    public static final int scrollable = 0x7f08015f;
    public static final int search_badge = 0x7f080160;
    public static final int search_bar = 0x7f080161;
    public static final int search_button = 0x7f080162;
    public static final int search_close_btn = 0x7f080163;
    public static final int search_edit_frame = 0x7f080164;
    public static final int search_go_btn = 0x7f080165;
    public static final int search_mag_icon = 0x7f080166;
    public static final int search_plate = 0x7f080167;
    public static final int search_src_text = 0x7f080168;
    public static final int search_voice_btn = 0x7f080169;
    public static final int select_dialog_listview = 0x7f08016a;
    public static final int selected = 0x7f08016b;
    public static final int shortcut = 0x7f08016c;
    public static final int smallLabel = 0x7f080172;
    public static final int snackbar_action = 0x7f080173;
    public static final int snackbar_text = 0x7f080174;
    public static final int solid = 0x7f080178;
    public static final int spacer = 0x7f080179;
    public static final int split_action_bar = 0x7f08017a;
    public static final int spread = 0x7f08017b;
    public static final int spread_inside = 0x7f08017c;
    public static final int src_atop = 0x7f08017d;
    public static final int src_in = 0x7f08017e;
    public static final int src_over = 0x7f08017f;
    public static final int start = 0x7f080181;
    public static final int stretch = 0x7f080183;
    public static final int submenuarrow = 0x7f080184;
    public static final int submit_area = 0x7f080185;
    public static final int tabMode = 0x7f080186;
    public static final int tag_transition_group = 0x7f08018b;
    public static final int tag_unhandled_key_event_manager = 0x7f08018c;
    public static final int tag_unhandled_key_listeners = 0x7f08018d;
    public static final int text = 0x7f08018f;
    public static final int text2 = 0x7f080190;
    public static final int textSpacerNoButtons = 0x7f080191;
    public static final int textSpacerNoTitle = 0x7f080192;
    public static final int text_input_password_toggle = 0x7f080197;
    public static final int textinput_counter = 0x7f080198;
    public static final int textinput_error = 0x7f080199;
    public static final int textinput_helper_text = 0x7f08019a;
    public static final int time = 0x7f08019b;
    public static final int title = 0x7f08019c;
    public static final int titleDividerNoCustom = 0x7f08019d;
    public static final int title_template = 0x7f08019e;
    /**
     * The six blank finals from here through tool_bar_title_container get 0x7f08019f to 0x7f0801a4
     * in the static block, between title_template at 0x7f08019e and top at 0x7f0801a5.
     */
    public static final int toast_tips;
    public static final int tool_bar_nav_button_text;
    public static final int tool_bar_nav_menu_item_text;
    public static final int tool_bar_subtitle;
    public static final int tool_bar_title;
    public static final int tool_bar_title_container;
    public static final int top = 0x7f0801a5;
    public static final int topPanel = 0x7f0801a6;
    public static final int touch_outside = 0x7f0801a7;
    public static final int transition_current_scene = 0x7f0801a8;
    public static final int transition_layout_save = 0x7f0801a9;
    public static final int transition_position = 0x7f0801aa;
    public static final int transition_scene_layoutid_cache = 0x7f0801ab;
    public static final int transition_transform = 0x7f0801ac;
    /**
     * Five values, 0x7f0801ad to 0x7f0801b1, are skipped between transition_transform and this
     * entry.
     */
    public static final int uniform = 0x7f0801b2;
    public static final int unlabeled = 0x7f0801b4;
    public static final int up = 0x7f0801b5;
    public static final int view_offset_helper = 0x7f0801bb;
    public static final int visible = 0x7f0801bc;
    public static final int wrap = 0x7f0801c4;
    /**
     * The last entry, 0x7f0801c5, prints as 2131231173 as a plain int.
     */
    public static final int wrap_content = 0x7f0801c5;

    // Assigned here, so these fields are not compile-time constants.
    static {
        // This block makes 35 assignments, one for each blank final above; each must happen
        // exactly once or the class does not compile. No assignment reads another field, so their
        // order does not change any result. Reading one of these fields from another class starts
        // class initialization, which runs this block first. They also cannot be case labels in a
        // switch, unlike the constant fields.
        alert_dialog_content_message = 0x7f080025;
        alert_dialog_content_title = 0x7f080026;
        alert_dialog_custom_content = 0x7f080027;
        // These 21 assignments give consecutive values from 0x7f080056 to 0x7f08006a, one per
        // declaration in the same order as the fields above.
        com_facebook_activity_custom_keyboard_container = 0x7f080056;
        com_facebook_activity_fragment_container = 0x7f080057;
        com_facebook_activity_root_view = 0x7f080058;
        com_facebook_activity_tool_bar = 0x7f080059;
        com_facebook_activity_toolbar_division_line = 0x7f08005a;
        com_facebook_activity_toolbar_shadow = 0x7f08005b;
        com_facebook_alert_dialog_button_no = 0x7f08005c;
        com_facebook_alert_dialog_button_ok = 0x7f08005d;
        com_facebook_alert_dialog_button_retry = 0x7f08005e;
        com_facebook_alert_dialog_button_yes = 0x7f08005f;
        com_facebook_base_dialog_button_cancel = 0x7f080060;
        com_facebook_base_dialog_button_close = 0x7f080061;
        com_facebook_base_dialog_button_recommend = 0x7f080062;
        com_facebook_base_dialog_button_sample = 0x7f080063;
        com_facebook_base_dialog_buttons = 0x7f080064;
        com_facebook_base_dialog_center_button_background = 0x7f080065;
        com_facebook_base_dialog_container = 0x7f080066;
        com_facebook_base_dialog_first_button_background = 0x7f080067;
        com_facebook_base_dialog_last_button_background = 0x7f080068;
        com_facebook_base_dialog_one_button_background = 0x7f080069;
        com_facebook_base_dialog_root = 0x7f08006a;
        // The next two values are consecutive, 0x7f08007a and 0x7f08007b, then the third jumps to
        // 0x7f08007f.
        com_facebook_tool_bar_height = 0x7f08007a;
        com_facebook_tool_bar_right_button = 0x7f08007b;
        com_facebook_view_fast_multi_click = 0x7f08007f;
        // 0x7f08013b and 0x7f08013c, between the neighbouring constants 0x7f08013a and 0x7f08013d.
        progress_dialog_root = 0x7f08013b;
        progress_dialog_text = 0x7f08013c;
        // The last six values, 0x7f08019f to 0x7f0801a4, are consecutive and sit between the
        // constants 0x7f08019e and 0x7f0801a5.
        toast_tips = 0x7f08019f;
        tool_bar_nav_button_text = 0x7f0801a0;
        tool_bar_nav_menu_item_text = 0x7f0801a1;
        tool_bar_subtitle = 0x7f0801a2;
        tool_bar_title = 0x7f0801a3;
        tool_bar_title_container = 0x7f0801a4;
    }

}
