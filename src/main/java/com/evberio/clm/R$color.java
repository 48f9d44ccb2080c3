/*
 * Holds compile-time int IDs for color resources, which Android code passes to calls such as
 * Resources.getColor or ContextCompat.getColor to fetch the actual color or color state list. The
 * ints are lookup keys, not ARGB color values. Each ID packs three parts: a top byte of 0x7f,
 * which Android gives to an app's own resources; a second byte of 0x09, which every field here
 * shares and which marks them as one resource type; and a 16-bit entry index in the low half.
 * Fields are listed by name, but their indices fall into two separate runs, so file order does not
 * match numeric order.
 */
package com.evberio.clm;

/**
 * Holds only static final int fields initialized with literals, so each is a Java constant
 * variable that javac copies into every class that reads it. Changing a value here without
 * recompiling those readers leaves them using the old ID.
 */
public final class R$color {
    /**
     * Worked split of this ID: 0x7f0900f5 gives package byte 0x7f, type byte 0x09 and entry index
     * 0x00f5, which is 245. That is the first index of the upper run, which continues through the
     * abc_tint fields below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0900f5;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0900f6;
    public static final int abc_btn_colored_borderless_text_material = 0x7f0900f7;
    public static final int abc_color_highlight_material = 0x7f0900f8;
    public static final int abc_hint_foreground_material_dark = 0x7f0900f9;
    public static final int abc_hint_foreground_material_light = 0x7f0900fa;
    /**
     * This field is entry 0x0001, yet it comes after entries 0x00f5 to 0x00fa. The lower run of
     * indices starts here and follows name order, while the upper run has its own name order. Code
     * must not assume that neighbouring fields hold neighbouring IDs.
     */
    public static final int abc_input_method_navigation_guard = 0x7f090001;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0900fb;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0900fc;
    public static final int abc_primary_text_material_dark = 0x7f0900fd;
    public static final int abc_primary_text_material_light = 0x7f0900fe;
    /**
     * This field is entry 0x00ff in the upper run, while the three abc_search_url_text fields
     * below it are entries 0x0002 to 0x0004 in the lower run. Names that share a prefix therefore
     * do not share a range, so each ID has to be looked up by its exact field.
     */
    public static final int abc_search_url_text = 0x7f0900ff;
    public static final int abc_search_url_text_normal = 0x7f090002;
    public static final int abc_search_url_text_pressed = 0x7f090003;
    public static final int abc_search_url_text_selected = 0x7f090004;
    public static final int abc_secondary_text_material_dark = 0x7f090100;
    public static final int abc_secondary_text_material_light = 0x7f090101;
    public static final int abc_tint_btn_checkable = 0x7f090102;
    public static final int abc_tint_default = 0x7f090103;
    public static final int abc_tint_edittext = 0x7f090104;
    public static final int abc_tint_seek_thumb = 0x7f090105;
    public static final int abc_tint_spinner = 0x7f090106;
    public static final int abc_tint_switch_thumb = 0x7f090107;
    public static final int abc_tint_switch_track = 0x7f090108;
    /**
     * Entry 0x0005 follows directly on 0x0004 from the search fields above. Within the lower run,
     * each field in name order takes the next index.
     */
    public static final int accent_material_dark = 0x7f090005;
    public static final int accent_material_light = 0x7f090006;
    public static final int account_kick_hint_text_color = 0x7f090007;
    public static final int all_download_color = 0x7f090008;
    public static final int all_pressed = 0x7f090009;
    public static final int answer_backgroud = 0x7f09000a;
    public static final int background_floating_material_dark = 0x7f09000b;
    public static final int background_floating_material_light = 0x7f09000c;
    public static final int background_material_dark = 0x7f09000d;
    public static final int background_material_light = 0x7f09000e;
    public static final int bg_all_course = 0x7f09000f;
    public static final int bg_custom = 0x7f090010;
    /**
     * This field returns to the upper run at 0x0109, following abc_tint_switch_track at 0x0108.
     * The fields on either side of it are lower-run entries 0x0010 and 0x0011.
     */
    public static final int bg_ellipse_button_color_selector = 0x7f090109;
    public static final int bg_half_dialog = 0x7f090011;
    public static final int bg_item_tutor_odd = 0x7f090012;
    public static final int bg_list_gray = 0x7f090013;
    public static final int bg_list_line = 0x7f090014;
    public static final int bg_list_normal = 0x7f090015;
    public static final int bg_pressed = 0x7f090016;
    public static final int bg_tab_pressed = 0x7f090017;
    public static final int black = 0x7f090018;
    public static final int black_status_bar_background = 0x7f090019;
    public static final int blue = 0x7f09001a;
    /**
     * This field is upper-run entry 0x010a, the next after bg_ellipse_button_color_selector, so
     * the upper run also advances by one for each field in name order.
     */
    public static final int blue_btn_color = 0x7f09010a;
    public static final int bright_foreground_disabled_material_dark = 0x7f09001b;
    public static final int bright_foreground_disabled_material_light = 0x7f09001c;
    public static final int bright_foreground_inverse_material_dark = 0x7f09001d;
    public static final int bright_foreground_inverse_material_light = 0x7f09001e;
    public static final int bright_foreground_material_dark = 0x7f09001f;
    public static final int bright_foreground_material_light = 0x7f090020;
    public static final int busy_indicator = 0x7f090021;
    public static final int button_material_dark = 0x7f090022;
    public static final int button_material_light = 0x7f090023;
    public static final int button_normal = 0x7f090024;
    public static final int button_pressed = 0x7f090025;
    public static final int canvas = 0x7f090026;
    /**
     * These three fields hold consecutive IDs, 0x7f090027 to 0x7f090029, only because of how they
     * are listed. Nothing in this class links them beyond their values, so deriving one from
     * another by arithmetic relies on that numbering staying the same.
     */
    public static final int category_bg_1 = 0x7f090027;
    public static final int category_bg_2 = 0x7f090028;
    public static final int category_bg_3 = 0x7f090029;
    public static final int category_line_color = 0x7f09002a;
    public static final int category_list_divider_color = 0x7f09002b;
    public static final int category_text_color = 0x7f09002c;
    public static final int common_black_title_bar_background = 0x7f09002d;
    public static final int common_blue_title_bar_background = 0x7f09002e;
    public static final int common_blue_title_bar_text_color_normal = 0x7f09002f;
    public static final int common_blue_title_bar_text_color_pressed = 0x7f090030;
    /**
     * This field is upper-run entry 0x010b, and common_title_bar_text_selector below is 0x010c.
     * The other common_ fields around them are lower-run entries 0x002d to 0x0033.
     */
    public static final int common_blue_titlebar_text_selector = 0x7f09010b;
    public static final int common_title_bar_background = 0x7f090031;
    public static final int common_title_bar_text_color_normal = 0x7f090032;
    public static final int common_title_bar_text_color_pressed = 0x7f090033;
    public static final int common_title_bar_text_selector = 0x7f09010c;
    public static final int course_category_count = 0x7f090034;
    public static final int course_category_item_background = 0x7f090035;
    public static final int course_category_item_text_color = 0x7f090036;
    /**
     * This field, course_detail_tab_text, is upper-run entry 0x010d, and
     * course_tab_text_color_selector follows at 0x010e. The course_ fields between them continue
     * the lower run from 0x0037.
     */
    public static final int course_detail_tab_text = 0x7f09010d;
    public static final int course_item_title_color = 0x7f090037;
    public static final int course_plan_count_text_color = 0x7f090038;
    public static final int course_tab_text_color_selector = 0x7f09010e;
    public static final int dark_black = 0x7f090039;
    public static final int dark_gray = 0x7f09003a;
    public static final int default_circle_indicator_fill_color = 0x7f09003b;
    public static final int default_circle_indicator_page_color = 0x7f09003c;
    public static final int default_circle_indicator_stroke_color = 0x7f09003d;
    public static final int default_line_indicator_selected_color = 0x7f09003e;
    public static final int default_line_indicator_unselected_color = 0x7f09003f;
    public static final int default_rect_borderColor = 0x7f090040;
    public static final int default_rect_initColor = 0x7f090041;
    public static final int default_rect_progressColor = 0x7f090042;
    public static final int default_rect_textColor = 0x7f090043;
    public static final int default_text = 0x7f090044;
    public static final int default_title_indicator_footer_color = 0x7f090045;
    public static final int default_title_indicator_selected_color = 0x7f090046;
    public static final int default_title_indicator_text_color = 0x7f090047;
    public static final int default_underline_indicator_selected_color = 0x7f090048;
    /**
     * The dialog and dialog_press fields are separate entries, 0x0049 and 0x004a. Each one
     * resolves on its own, and neither ID is derived from the other.
     */
    public static final int dialog = 0x7f090049;
    public static final int dialog_press = 0x7f09004a;
    public static final int dim_foreground_disabled_material_dark = 0x7f09004b;
    public static final int dim_foreground_disabled_material_light = 0x7f09004c;
    public static final int dim_foreground_material_dark = 0x7f09004d;
    public static final int dim_foreground_material_light = 0x7f09004e;
    public static final int download_bar = 0x7f09004f;
    public static final int download_progress = 0x7f090050;
    public static final int exam_bg = 0x7f090051;
    public static final int exam_count_time_view_color = 0x7f090052;
    public static final int exam_index_bg_color = 0x7f090053;
    public static final int exam_option_text_color = 0x7f090054;
    public static final int exam_outline_correcthalf_color = 0x7f090055;
    public static final int exam_outline_mistake_color = 0x7f090056;
    public static final int exam_title_bg_color = 0x7f090057;
    public static final int first_category_txt = 0x7f090058;
    public static final int foreground_material_dark = 0x7f090059;
    public static final int foreground_material_light = 0x7f09005a;
    public static final int fuckyou = 0x7f09005b;
    public static final int gray = 0x7f09005c;
    public static final int gray_ab = 0x7f09005d;
    public static final int gray_c = 0x7f09005e;
    public static final int green = 0x7f09005f;
    public static final int grey = 0x7f090060;
    public static final int group_add_btn_disable = 0x7f090061;
    public static final int group_add_btn_normal = 0x7f090062;
    public static final int group_add_btn_press = 0x7f090063;
    public static final int group_create_edit_hint_color = 0x7f090064;
    public static final int group_create_edit_text_color = 0x7f090065;
    public static final int group_detial_item_name = 0x7f090066;
    public static final int group_line_colors = 0x7f090067;
    public static final int group_member_name_text_color = 0x7f090068;
    public static final int group_quit_btn_normal = 0x7f090069;
    public static final int group_quit_btn_press = 0x7f09006a;
    public static final int group_topic_item_course_bg = 0x7f09006b;
    public static final int half_black = 0x7f09006c;
    public static final int half_blue = 0x7f09006d;
    public static final int half_white = 0x7f09006e;
    public static final int head_exam_outline_title_bg = 0x7f09006f;
    public static final int highlighted_text_material_dark = 0x7f090070;
    public static final int highlighted_text_material_light = 0x7f090071;
    public static final int hint = 0x7f090072;
    public static final int home_course_more_color = 0x7f090073;
    public static final int home_item_sub_title_color = 0x7f090074;
    public static final int home_item_title_color = 0x7f090075;
    /**
     * This field is upper-run entry 0x010f, placed by name between lower-run entries 0x0075 and
     * 0x0076.
     */
    public static final int ic_tab_text_color = 0x7f09010f;
    public static final int icon_left_color = 0x7f090076;
    public static final int light_black = 0x7f090077;
    public static final int light_blue = 0x7f090078;
    public static final int light_gray = 0x7f090079;
    public static final int lightgrey = 0x7f09007a;
    public static final int line = 0x7f09007b;
    public static final int live_chat_input_hint_color = 0x7f09007c;
    public static final int live_details_lecturer_color = 0x7f09007d;
    public static final int live_finish_color = 0x7f09007e;
    public static final int live_finish_course_style_color = 0x7f09007f;
    public static final int live_ing_color = 0x7f090080;
    public static final int live_lecturer_info_text_color = 0x7f090081;
    public static final int live_lecturer_text_color = 0x7f090082;
    public static final int live_like_number_color = 0x7f090083;
    public static final int live_message_text_color = 0x7f090084;
    public static final int live_no_color = 0x7f090085;
    public static final int live_password_line_color = 0x7f090086;
    public static final int live_player_background = 0x7f090087;
    public static final int live_player_lecturer_text_color = 0x7f090088;
    public static final int live_reload_text_color = 0x7f090089;
    public static final int live_remaining_time_color = 0x7f09008a;
    public static final int live_summary_text_color = 0x7f09008b;
    public static final int live_watch_number_text_color = 0x7f09008c;
    public static final int login_background_color = 0x7f09008d;
    public static final int login_hint_input_color = 0x7f09008e;
    public static final int material_blue_grey_800 = 0x7f09008f;
    public static final int material_blue_grey_900 = 0x7f090090;
    public static final int material_blue_grey_950 = 0x7f090091;
    public static final int material_deep_teal_200 = 0x7f090092;
    public static final int material_deep_teal_500 = 0x7f090093;
    /**
     * The index order follows the string order of the names, not their numeric suffixes. For
     * example, material_grey_100 is 0x0094, material_grey_300 is 0x0095, and material_grey_50 is
     * 0x0096, because "50" sorts after "300" character by character.
     */
    public static final int material_grey_100 = 0x7f090094;
    public static final int material_grey_300 = 0x7f090095;
    public static final int material_grey_50 = 0x7f090096;
    public static final int material_grey_600 = 0x7f090097;
    public static final int material_grey_800 = 0x7f090098;
    public static final int material_grey_850 = 0x7f090099;
    public static final int material_grey_900 = 0x7f09009a;
    public static final int me_rank_text_color = 0x7f09009b;
    public static final int message_date_color = 0x7f09009c;
    public static final int message_item_text_color = 0x7f09009d;
    public static final int message_noread_color = 0x7f09009e;
    public static final int message_notice_type_color = 0x7f09009f;
    public static final int message_read_color = 0x7f0900a0;
    public static final int message_remind_type_color = 0x7f0900a1;
    public static final int message_task_type_color = 0x7f0900a2;
    public static final int my_study_font_color_failed = 0x7f0900a3;
    public static final int my_study_font_color_ing = 0x7f0900a4;
    public static final int my_study_font_color_succeeded = 0x7f0900a5;
    public static final int no_content_tips_text_color = 0x7f0900a6;
    public static final int notice_noread_color = 0x7f0900a7;
    /**
     * This field holds entry 0x0000, the lowest ID in the class, even though its name places it
     * near the middle of the file. The lower run therefore begins here, one index below
     * abc_input_method_navigation_guard.
     */
    public static final int notification_action_color_filter = 0x7f090000;
    public static final int notification_icon_bg_color = 0x7f0900a8;
    public static final int notification_material_background_media_default_color = 0x7f0900a9;
    public static final int number_tutor = 0x7f0900aa;
    public static final int orange = 0x7f0900ab;
    public static final int page_indicator = 0x7f0900ac;
    public static final int parent_category_background = 0x7f0900ad;
    public static final int primary_dark_material_dark = 0x7f0900ae;
    public static final int primary_dark_material_light = 0x7f0900af;
    public static final int primary_material_dark = 0x7f0900b0;
    public static final int primary_material_light = 0x7f0900b1;
    public static final int primary_text_default_material_dark = 0x7f0900b2;
    public static final int primary_text_default_material_light = 0x7f0900b3;
    public static final int primary_text_disabled_material_dark = 0x7f0900b4;
    public static final int primary_text_disabled_material_light = 0x7f0900b5;
    /**
     * This field is upper-run entry 0x0110. It sits between lower-run entries 0x00b5 and 0x00b6,
     * so the lower run still steps by one across it.
     */
    public static final int question_option_text_selector = 0x7f090110;
    public static final int red = 0x7f0900b6;
    public static final int red_light = 0x7f0900b7;
    public static final int red_most = 0x7f0900b8;
    public static final int ripple_material_dark = 0x7f0900b9;
    public static final int ripple_material_light = 0x7f0900ba;
    public static final int search_clear_history_color = 0x7f0900bb;
    public static final int second_category_txt = 0x7f0900bc;
    public static final int second_level_category_background = 0x7f0900bd;
    public static final int secondary_text_default_material_dark = 0x7f0900be;
    public static final int secondary_text_default_material_light = 0x7f0900bf;
    public static final int secondary_text_disabled_material_dark = 0x7f0900c0;
    public static final int secondary_text_disabled_material_light = 0x7f0900c1;
    public static final int seek_progress = 0x7f0900c2;
    public static final int seek_thumb = 0x7f0900c3;
    /**
     * This field is upper-run entry 0x0111, and share_tab_item_selector below is 0x0112. Their
     * lower-run neighbours are 0x00c3, 0x00c4 and 0x00c5.
     */
    public static final int select_raido_text = 0x7f090111;
    public static final int shadow_blue = 0x7f0900c4;
    public static final int share_tab_item_selector = 0x7f090112;
    public static final int single_text_essence = 0x7f0900c5;
    public static final int single_text_new = 0x7f0900c6;
    public static final int socialize_share_title_color = 0x7f0900c7;
    public static final int storage_detail_text_color = 0x7f0900c8;
    public static final int study_task_remaintime_color = 0x7f0900c9;
    public static final int submit_no = 0x7f0900ca;
    public static final int submit_ok = 0x7f0900cb;
    /**
     * The switch_thumb fields are split between the two runs. The disabled and normal variants are
     * lower-run entries 0x00cc to 0x00cf, while switch_thumb_material_dark and
     * switch_thumb_material_light are upper-run entries 0x0113 and 0x0114.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f0900cc;
    public static final int switch_thumb_disabled_material_light = 0x7f0900cd;
    public static final int switch_thumb_material_dark = 0x7f090113;
    public static final int switch_thumb_material_light = 0x7f090114;
    public static final int switch_thumb_normal_material_dark = 0x7f0900ce;
    public static final int switch_thumb_normal_material_light = 0x7f0900cf;
    /**
     * This field is upper-run entry 0x0115. tab_text_color below it is 0x0116, which is 278 and
     * the highest index in the class.
     */
    public static final int tab_black_text_color_selector = 0x7f090115;
    public static final int tab_normal_color = 0x7f0900d0;
    public static final int tab_press_color = 0x7f0900d1;
    public static final int tab_pressed_color = 0x7f0900d2;
    public static final int tab_select_color = 0x7f0900d3;
    public static final int tab_text_color = 0x7f090116;
    public static final int text_black = 0x7f0900d4;
    public static final int text_border_focused = 0x7f0900d5;
    public static final int text_border_normal = 0x7f0900d6;
    public static final int text_border_pressed = 0x7f0900d7;
    public static final int text_field = 0x7f0900d8;
    public static final int text_no = 0x7f0900d9;
    public static final int text_normal = 0x7f0900da;
    public static final int text_pressed = 0x7f0900db;
    public static final int third_category_txt = 0x7f0900dc;
    public static final int title_bg = 0x7f0900dd;
    public static final int titleline = 0x7f0900de;
    public static final int toolbar = 0x7f0900df;
    public static final int topcis_title = 0x7f0900e0;
    public static final int translucent_black = 0x7f0900e1;
    public static final int translucent_black_1 = 0x7f0900e2;
    public static final int transparent = 0x7f0900e3;
    public static final int tutor_course_count_color = 0x7f0900e4;
    public static final int tutor_details_line_color = 0x7f0900e5;
    public static final int tv_category_title = 0x7f0900e6;
    public static final int version_desc_text_color = 0x7f0900e7;
    public static final int version_name_text_color = 0x7f0900e8;
    public static final int video_background_color = 0x7f0900e9;
    /**
     * These vpi__ fields use a double underscore as part of their names. They take lower-run
     * entries 0x00ea to 0x00f1, in the same name order as the other fields.
     */
    public static final int vpi__background_holo_dark = 0x7f0900ea;
    public static final int vpi__background_holo_light = 0x7f0900eb;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0900ec;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0900ed;
    public static final int vpi__bright_foreground_holo_dark = 0x7f0900ee;
    public static final int vpi__bright_foreground_holo_light = 0x7f0900ef;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0900f0;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0900f1;
    public static final int white = 0x7f0900f2;
    public static final int window_background_color = 0x7f0900f3;
    /**
     * Entry 0x00f4 is the last of the lower run. The upper run starts at 0x00f5 with the first
     * field of the class, which gives 279 index values from 0x0000 to 0x0116.
     */
    public static final int yellow = 0x7f0900f4;
}
