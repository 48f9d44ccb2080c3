/*
 * Maps each of 490 names to a fixed int key, one public static final constant per name, on a final
 * class with no methods and no mutable state. Code that needs a size reads a field such as
 * text_size_14_dp and passes the int to a resource lookup, which resolves the actual value at run
 * time; the field holds only the key, never the size. Every value begins with 0x7f05, so all keys
 * lie between 0x7f050000 (2131034112) and 0x7f05ffff, and none is zero or negative. The fields
 * read in name order, but their values follow another order, so a neighbour's value never predicts
 * the next one.
 */
package com.evberio.clm;

/**
 * Every initializer here is a constant expression, so each field is a constant variable. The
 * compiler copies its value into each class that reads it, and such a read does not trigger
 * initialization of this class. A changed number therefore reaches only code compiled afterwards,
 * while classes built earlier keep the old one. The same rule lets these fields serve as case
 * labels in a switch, where two labels sharing one value would be rejected at compile time.
 */
public final class R$dimen {
    /**
     * The abc_ keys take values scattered over the low end of the range. This one is 0x7f050028
     * and the next is 0x7f050029, yet the third drops back to 0x7f05001d. Code must therefore name
     * the field it wants and never compute a key from an offset to a neighbour.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f050028;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f050029;
    public static final int abc_action_bar_default_height_material = 0x7f05001d;
    public static final int abc_action_bar_default_padding_end_material = 0x7f05002a;
    public static final int abc_action_bar_default_padding_start_material = 0x7f05002b;
    public static final int abc_action_bar_elevation_material = 0x7f050031;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f050032;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f050033;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f050034;
    public static final int abc_action_bar_progress_bar_size = 0x7f05001e;
    public static final int abc_action_bar_stacked_max_height = 0x7f050035;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f050036;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f050037;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f050038;
    public static final int abc_action_button_min_height_material = 0x7f050039;
    public static final int abc_action_button_min_width_material = 0x7f05003a;
    public static final int abc_action_button_min_width_overflow_material = 0x7f05003b;
    /**
     * At 0x7f050009 this key sits far from its abc_ neighbours, which hold 0x7f05003b above and
     * 0x7f05003c below. A shared prefix says nothing about where a value lies.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f050009;
    public static final int abc_button_inset_horizontal_material = 0x7f05003c;
    public static final int abc_button_inset_vertical_material = 0x7f05003d;
    public static final int abc_button_padding_horizontal_material = 0x7f05003e;
    public static final int abc_button_padding_vertical_material = 0x7f05003f;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f050040;
    /**
     * The name keeps its mixed case as it stands. Java field names are case-sensitive, so a
     * reference spelled any other way is a different identifier and will not compile.
     */
    public static final int abc_config_prefDialogWidth = 0x7f050021;
    public static final int abc_control_corner_material = 0x7f050041;
    public static final int abc_control_inset_material = 0x7f050042;
    public static final int abc_control_padding_material = 0x7f050043;
    public static final int abc_dialog_fixed_height_major = 0x7f050022;
    public static final int abc_dialog_fixed_height_minor = 0x7f050023;
    public static final int abc_dialog_fixed_width_major = 0x7f050024;
    public static final int abc_dialog_fixed_width_minor = 0x7f050025;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f050044;
    public static final int abc_dialog_min_width_major = 0x7f050026;
    public static final int abc_dialog_min_width_minor = 0x7f050027;
    public static final int abc_dialog_padding_material = 0x7f050045;
    public static final int abc_dialog_padding_top_material = 0x7f050046;
    public static final int abc_disabled_alpha_material_dark = 0x7f050047;
    public static final int abc_disabled_alpha_material_light = 0x7f050048;
    public static final int abc_dropdownitem_icon_width = 0x7f050049;
    public static final int abc_dropdownitem_text_padding_left = 0x7f05004a;
    public static final int abc_dropdownitem_text_padding_right = 0x7f05004b;
    public static final int abc_edit_text_inset_bottom_material = 0x7f05004c;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f05004d;
    public static final int abc_edit_text_inset_top_material = 0x7f05004e;
    public static final int abc_floating_window_z = 0x7f05004f;
    public static final int abc_list_item_padding_horizontal_material = 0x7f050050;
    public static final int abc_panel_menu_list_width = 0x7f050051;
    public static final int abc_progress_bar_height_material = 0x7f050052;
    public static final int abc_search_view_preferred_height = 0x7f050053;
    public static final int abc_search_view_preferred_width = 0x7f050054;
    public static final int abc_seekbar_track_background_height_material = 0x7f050055;
    public static final int abc_seekbar_track_progress_height_material = 0x7f050056;
    public static final int abc_select_dialog_padding_start_material = 0x7f050057;
    /**
     * The run from 0x7f050028 to 0x7f050031 interleaves two prefixes. 0x28 to 0x2b are
     * abc_action_bar fields, 0x2c is notification_right_side_padding_top further down, 0x2d is
     * this field, 0x2e to 0x30 are three notification_ fields, and 0x31 is
     * abc_action_bar_elevation_material.
     */
    public static final int abc_switch_padding = 0x7f05002d;
    public static final int abc_text_size_body_1_material = 0x7f050058;
    public static final int abc_text_size_body_2_material = 0x7f050059;
    public static final int abc_text_size_button_material = 0x7f05005a;
    public static final int abc_text_size_caption_material = 0x7f05005b;
    public static final int abc_text_size_display_1_material = 0x7f05005c;
    public static final int abc_text_size_display_2_material = 0x7f05005d;
    public static final int abc_text_size_display_3_material = 0x7f05005e;
    public static final int abc_text_size_display_4_material = 0x7f05005f;
    public static final int abc_text_size_headline_material = 0x7f050060;
    public static final int abc_text_size_large_material = 0x7f050061;
    public static final int abc_text_size_medium_material = 0x7f050062;
    public static final int abc_text_size_menu_header_material = 0x7f050063;
    public static final int abc_text_size_menu_material = 0x7f050064;
    public static final int abc_text_size_small_material = 0x7f050065;
    public static final int abc_text_size_subhead_material = 0x7f050066;
    /**
     * This key and the next title key, 0x7f05001f and 0x7f050020, belong to an abc_ run from
     * 0x7f05001d to 0x7f050027. The run takes in the progress bar size, the preference dialog
     * width, the four fixed dialog sizes and the two minimum dialog widths, all spread across the
     * abc_ names.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f05001f;
    public static final int abc_text_size_title_material = 0x7f050067;
    public static final int abc_text_size_title_material_toolbar = 0x7f050020;
    /**
     * This pair holds the consecutive keys 0x7f05000a and 0x7f05000b, both from the low block that
     * starts at 0x7f050000. Nothing around them in name order shares that block.
     */
    public static final int activity_horizontal_margin = 0x7f05000a;
    public static final int activity_vertical_margin = 0x7f05000b;
    /**
     * From here the values mostly rise by one per field in name order: 0x7f050068, 0x7f050069,
     * 0x7f05006a. The rise breaks only where a field takes a much smaller key from the low block,
     * as filling_height and item_margin_vertical do further down.
     */
    public static final int albumitem_content_height = 0x7f050068;
    public static final int albumitem_height = 0x7f050069;
    public static final int albumitem_image_height = 0x7f05006a;
    public static final int area_margin = 0x7f05006b;
    /**
     * The numeral in a name is part of the identifier, not the stored value. area_margin_12 holds
     * 0x7f05006c, which is 2131034112 + 108 = 2131034220. Names also compare as text, so _30_dip,
     * _50_dip and _7_dip come after _28, because '7' sorts after '5'.
     */
    public static final int area_margin_12 = 0x7f05006c;
    public static final int area_margin_14 = 0x7f05006d;
    public static final int area_margin_17 = 0x7f05006e;
    public static final int area_margin_18 = 0x7f05006f;
    public static final int area_margin_24 = 0x7f050070;
    public static final int area_margin_25 = 0x7f050071;
    public static final int area_margin_28 = 0x7f050072;
    public static final int area_margin_30_dip = 0x7f050073;
    public static final int area_margin_50_dip = 0x7f050074;
    public static final int area_margin_7_dip = 0x7f050075;
    public static final int area_margin_l = 0x7f050076;
    public static final int area_margin_ls = 0x7f050077;
    public static final int area_margin_s = 0x7f050078;
    public static final int area_margin_sl = 0x7f050079;
    public static final int area_padding = 0x7f05007a;
    public static final int bottom_tab_padding_up = 0x7f05007b;
    public static final int btn_min_size = 0x7f05007c;
    public static final int button_planelist_back = 0x7f05007d;
    /**
     * This key is 0x7f050000, the bottom of the range. The eight card_ fields hold 0x7f050000
     * through 0x7f050007 in their written order. The next values, 0x08 to 0x1c, go to names spread
     * across the alphabet: height_100, the abc_ alert dialog bar, the two activity margins, the
     * filling pair, item_margin_vertical, live_item_margin_top, the live_logo and live_margin
     * fields, the no_content image and text fields, and three share_ fields.
     */
    public static final int card_margin_30 = 0x7f050000;
    public static final int card_margin_40 = 0x7f050001;
    public static final int card_margin_45 = 0x7f050002;
    public static final int card_text_content_confirm = 0x7f050003;
    public static final int card_text_size_32 = 0x7f050004;
    public static final int card_text_size_36 = 0x7f050005;
    public static final int card_text_size_40 = 0x7f050006;
    public static final int card_text_title = 0x7f050007;
    /**
     * From category_do_size at 0x7f05007e the values climb one per field. They run through the
     * category_, checkbox_, course_ and default_ names up to default_title_indicator_top_padding
     * at 0x7f0500a6, with no low-block value in between.
     */
    public static final int category_do_size = 0x7f05007e;
    public static final int category_grid_item_height = 0x7f05007f;
    public static final int category_grid_margin = 0x7f050080;
    public static final int category_item_margin = 0x7f050081;
    public static final int category_name = 0x7f050082;
    public static final int category_show_more_size = 0x7f050083;
    public static final int checkbox_height = 0x7f050084;
    public static final int collection_photo_toolbar_height = 0x7f050085;
    public static final int content_more_size = 0x7f050086;
    public static final int course_all_category_count_text = 0x7f050087;
    public static final int course_all_category_item_text_size = 0x7f050088;
    public static final int course_all_category_text_size = 0x7f050089;
    public static final int course_icon_margin_right = 0x7f05008a;
    public static final int course_img_height = 0x7f05008b;
    public static final int course_img_width = 0x7f05008c;
    public static final int course_item_recommend_icon_height = 0x7f05008d;
    public static final int course_item_recommend_icon_width = 0x7f05008e;
    public static final int course_item_title_size = 0x7f05008f;
    public static final int course_list_star_size = 0x7f050090;
    public static final int course_pager_tab_height = 0x7f050091;
    public static final int course_plan_head_img_height = 0x7f050092;
    public static final int course_plan_head_info_height = 0x7f050093;
    public static final int course_plan_item_text_size = 0x7f050094;
    /**
     * The default_ indicator and rect fields hold eighteen consecutive keys, 0x7f050095 through
     * 0x7f0500a6. Inserting or removing one name in this stretch would shift the values of the
     * fields after it, so existing numbers here should not be assumed stable across rebuilds of
     * the table.
     */
    public static final int default_circle_indicator_stroke_width = 0x7f050095;
    public static final int default_circle_normal_radius = 0x7f050096;
    public static final int default_circle_selector_radius = 0x7f050097;
    public static final int default_gap = 0x7f050098;
    public static final int default_line_indicator_gap_width = 0x7f050099;
    public static final int default_line_indicator_line_width = 0x7f05009a;
    public static final int default_line_indicator_stroke_width = 0x7f05009b;
    public static final int default_rect_borderWidth = 0x7f05009c;
    public static final int default_rect_radius = 0x7f05009d;
    public static final int default_rect_textSize = 0x7f05009e;
    public static final int default_title_indicator_clip_padding = 0x7f05009f;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0500a0;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0500a1;
    public static final int default_title_indicator_footer_line_height = 0x7f0500a2;
    public static final int default_title_indicator_footer_padding = 0x7f0500a3;
    public static final int default_title_indicator_text_size = 0x7f0500a4;
    public static final int default_title_indicator_title_padding = 0x7f0500a5;
    public static final int default_title_indicator_top_padding = 0x7f0500a6;
    public static final int dialog_radio = 0x7f0500a7;
    public static final int disabled_alpha_material_dark = 0x7f0500a8;
    public static final int disabled_alpha_material_light = 0x7f0500a9;
    public static final int dot_height = 0x7f0500aa;
    public static final int dot_width = 0x7f0500ab;
    public static final int et_small_size = 0x7f0500ac;
    public static final int exam_bottom_arrow_height = 0x7f0500ad;
    public static final int exam_bottom_arrow_width = 0x7f0500ae;
    public static final int exam_bottom_button_height = 0x7f0500af;
    public static final int exam_bottom_height = 0x7f0500b0;
    public static final int exam_correct_height = 0x7f0500b1;
    public static final int exam_correct_width = 0x7f0500b2;
    public static final int exam_count_time_view_height = 0x7f0500b3;
    public static final int exam_count_time_view_text_size = 0x7f0500b4;
    public static final int exam_item_info_size = 0x7f0500b5;
    public static final int exam_margin_horizontal = 0x7f0500b6;
    public static final int exam_no_answer_height = 0x7f0500b7;
    public static final int exam_no_answer_width = 0x7f0500b8;
    public static final int exam_option_text_size = 0x7f0500b9;
    public static final int exam_short_edit_height = 0x7f0500ba;
    public static final int exam_status_bg_width = 0x7f0500bb;
    public static final int exam_status_height = 0x7f0500bc;
    public static final int exam_status_width = 0x7f0500bd;
    public static final int exam_task_details_item_height = 0x7f0500be;
    public static final int exam_task_item_height = 0x7f0500bf;
    public static final int exam_task_tag_height = 0x7f0500c0;
    public static final int exam_task_tag_width = 0x7f0500c1;
    public static final int exam_text_size = 0x7f0500c2;
    /**
     * The filling pair holds low-block keys 0x7f05000c and 0x7f05000d. Even so, exam_text_size
     * just above (0x7f0500c2) and group_detail_header_height just below (0x7f0500c3) stay
     * consecutive, as if this pair were absent from the rising sequence.
     */
    public static final int filling_height = 0x7f05000c;
    public static final int filling_width = 0x7f05000d;
    public static final int group_detail_header_height = 0x7f0500c3;
    public static final int group_item_img_margin_left = 0x7f0500c4;
    public static final int group_title_edit_text_size = 0x7f0500c5;
    public static final int group_topic_detail_simi = 0x7f0500c6;
    public static final int group_topic_edit_member_size = 0x7f0500c7;
    public static final int group_topic_header_margin_left = 0x7f0500c8;
    public static final int group_topic_img_height = 0x7f0500c9;
    public static final int group_topic_img_width = 0x7f0500ca;
    public static final int group_topic_item_bottom_height = 0x7f0500cb;
    public static final int group_topic_item_bottom_line_margin_ver = 0x7f0500cc;
    public static final int guide_btn_height = 0x7f0500cd;
    public static final int heart_anim_bezier_x_rand = 0x7f0500ce;
    public static final int heart_anim_init_x = 0x7f0500cf;
    public static final int heart_anim_init_y = 0x7f0500d0;
    public static final int heart_anim_length = 0x7f0500d1;
    public static final int heart_anim_length_rand = 0x7f0500d2;
    public static final int heart_anim_x_point_factor = 0x7f0500d3;
    public static final int heart_size_height = 0x7f0500d4;
    public static final int heart_size_width = 0x7f0500d5;
    /**
     * The 100 in the name is not the value. This field holds 0x7f050008, which is 2131034112 + 8 =
     * 2131034120, the key directly after the last card_ field.
     */
    public static final int height_100 = 0x7f050008;
    public static final int highlight_alpha_material_colored = 0x7f0500d6;
    public static final int highlight_alpha_material_dark = 0x7f0500d7;
    public static final int highlight_alpha_material_light = 0x7f0500d8;
    public static final int hint_alpha_material_dark = 0x7f0500d9;
    public static final int hint_alpha_material_light = 0x7f0500da;
    public static final int hint_pressed_alpha_material_dark = 0x7f0500db;
    public static final int hint_pressed_alpha_material_light = 0x7f0500dc;
    public static final int home_bottom_height = 0x7f0500dd;
    public static final int home_item_course_height = 0x7f0500de;
    public static final int home_item_course_width = 0x7f0500df;
    public static final int home_live_img_height = 0x7f0500e0;
    public static final int home_text_category = 0x7f0500e1;
    public static final int ic_tab_text_size = 0x7f0500e2;
    public static final int icon_lecturer_tag_size = 0x7f0500e3;
    public static final int icon_list_star = 0x7f0500e4;
    public static final int icon_list_touxiang = 0x7f0500e5;
    public static final int insideexam_item_paddingleft = 0x7f0500e6;
    public static final int insideexam_item_text_space = 0x7f0500e7;
    public static final int insideexam_item_text_time_size = 0x7f0500e8;
    public static final int item_all_course_icon_height = 0x7f0500e9;
    public static final int item_all_course_icon_width = 0x7f0500ea;
    public static final int item_category_icon_height = 0x7f0500eb;
    public static final int item_category_icon_width = 0x7f0500ec;
    public static final int item_course_category_height = 0x7f0500ed;
    public static final int item_exam_outline_line_left = 0x7f0500ee;
    public static final int item_exam_outline_question_title = 0x7f0500ef;
    public static final int item_exam_outline_questions_font = 0x7f0500f0;
    public static final int item_exam_outline_questions_height = 0x7f0500f1;
    public static final int item_exam_outline_questions_left = 0x7f0500f2;
    public static final int item_exam_outline_questions_spacing_h = 0x7f0500f3;
    public static final int item_exam_outline_questions_spacing_v = 0x7f0500f4;
    public static final int item_exam_outline_questions_top = 0x7f0500f5;
    public static final int item_exam_outline_questions_width = 0x7f0500f6;
    public static final int item_exam_outline_time_font = 0x7f0500f7;
    public static final int item_exam_outline_title_bottom = 0x7f0500f8;
    public static final int item_exam_outline_title_font = 0x7f0500f9;
    public static final int item_exam_outline_title_left = 0x7f0500fa;
    public static final int item_exam_outline_title_top = 0x7f0500fb;
    public static final int item_exam_status_text_size = 0x7f0500fc;
    public static final int item_group_img_height = 0x7f0500fd;
    public static final int item_group_img_width = 0x7f0500fe;
    public static final int item_margin_horizontal = 0x7f0500ff;
    /**
     * The low key 0x7f05000e sits between item_margin_horizontal (0x7f0500ff) and item_padding
     * (0x7f050100). Those two still differ by exactly one, which shows that low-block fields do
     * not consume a slot in the rising sequence.
     */
    public static final int item_margin_vertical = 0x7f05000e;
    public static final int item_padding = 0x7f050100;
    /**
     * item_padding2 follows item_padding because a longer name with an equal prefix sorts after
     * the shorter one. It takes the next key, 0x7f050101.
     */
    public static final int item_padding2 = 0x7f050101;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f050102;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f050103;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f050104;
    public static final int layout_title_content_heigh = 0x7f050105;
    public static final int layout_title_heigh = 0x7f050106;
    public static final int layout_title_mini_textsize = 0x7f050107;
    public static final int lecturer_detail_header_size = 0x7f050108;
    public static final int lecturer_header_margin_top = 0x7f050109;
    public static final int lecturer_label_height = 0x7f05010a;
    public static final int line_max_height = 0x7f05010b;
    public static final int line_max_width = 0x7f05010c;
    public static final int line_min_height = 0x7f05010d;
    public static final int line_min_width = 0x7f05010e;
    public static final int live_barcode_margin_top = 0x7f05010f;
    public static final int live_barcode_size = 0x7f050110;
    public static final int live_bottom_finish_height = 0x7f050111;
    public static final int live_bottom_finish_text_size = 0x7f050112;
    public static final int live_bottom_finish_width = 0x7f050113;
    public static final int live_chat_height = 0x7f050114;
    public static final int live_chat_input_text_size = 0x7f050115;
    public static final int live_chat_send_width = 0x7f050116;
    public static final int live_details_barcode_margin_top = 0x7f050117;
    public static final int live_details_barcode_size = 0x7f050118;
    public static final int live_details_header_size = 0x7f050119;
    public static final int live_details_lecturer_text_size = 0x7f05011a;
    public static final int live_details_summary_margin_top = 0x7f05011b;
    public static final int live_details_summary_text_size = 0x7f05011c;
    public static final int live_finish_center_horizontal_margin = 0x7f05011d;
    public static final int live_finish_center_margin_top = 0x7f05011e;
    public static final int live_finish_center_padding_left = 0x7f05011f;
    public static final int live_finish_center_padding_top = 0x7f050120;
    public static final int live_finish_header_size = 0x7f050121;
    public static final int live_finish_margin_top = 0x7f050122;
    public static final int live_finish_text_size = 0x7f050123;
    /**
     * live_item_margin_top holds 0x7f05000f, the low-block key just after item_margin_vertical,
     * although the two names are far apart in name order.
     */
    public static final int live_item_margin_top = 0x7f05000f;
    public static final int live_lecturer_header_size = 0x7f050124;
    public static final int live_lecturer_info_height = 0x7f050125;
    public static final int live_like_margin_bottom = 0x7f050126;
    public static final int live_like_number_hint_size = 0x7f050127;
    public static final int live_like_number_text_size = 0x7f050128;
    public static final int live_like_star_height = 0x7f050129;
    public static final int live_like_star_width = 0x7f05012a;
    public static final int live_like_width = 0x7f05012b;
    public static final int live_load_text_margin_top = 0x7f05012c;
    public static final int live_load_text_size = 0x7f05012d;
    public static final int live_loading_image_size = 0x7f05012e;
    /**
     * The five fields from live_logo_height to live_margin_top hold the consecutive low-block keys
     * 0x7f050010 to 0x7f050014. The live_ fields on either side keep the rising sequence:
     * live_loading_image_size at 0x7f05012e and live_message_list_height at 0x7f05012f.
     */
    public static final int live_logo_height = 0x7f050010;
    public static final int live_margin_bottom = 0x7f050011;
    public static final int live_margin_left = 0x7f050012;
    public static final int live_margin_right = 0x7f050013;
    public static final int live_margin_top = 0x7f050014;
    public static final int live_message_list_height = 0x7f05012f;
    public static final int live_message_text_size = 0x7f050130;
    public static final int live_online_text_size = 0x7f050131;
    public static final int live_password_img_height = 0x7f050132;
    public static final int live_password_img_margin_top = 0x7f050133;
    public static final int live_password_img_width = 0x7f050134;
    public static final int live_password_margin_top = 0x7f050135;
    public static final int live_password_space_width = 0x7f050136;
    public static final int live_password_text_size = 0x7f050137;
    public static final int live_password_title_text_size = 0x7f050138;
    public static final int live_player_control_margin_bottom = 0x7f050139;
    public static final int live_player_control_margin_left = 0x7f05013a;
    public static final int live_player_control_margin_right = 0x7f05013b;
    public static final int live_player_control_margin_top = 0x7f05013c;
    public static final int live_player_control_menu_size = 0x7f05013d;
    public static final int live_player_control_menu_space = 0x7f05013e;
    public static final int live_player_share_margin_right = 0x7f05013f;
    public static final int live_player_title_menu_size = 0x7f050140;
    public static final int live_player_title_size = 0x7f050141;
    public static final int live_reload_margin_top = 0x7f050142;
    public static final int live_reload_text_size = 0x7f050143;
    public static final int live_remaining_img_height = 0x7f050144;
    public static final int live_remaining_img_margin_top = 0x7f050145;
    public static final int live_remaining_img_width = 0x7f050146;
    public static final int live_remaining_time_text_size = 0x7f050147;
    public static final int live_save_barcode_text_size = 0x7f050148;
    public static final int live_status_height = 0x7f050149;
    public static final int live_sub_text_size = 0x7f05014a;
    public static final int live_summary_close_margin_top = 0x7f05014b;
    public static final int live_summary_close_size = 0x7f05014c;
    public static final int live_summary_content_horizontal_margin = 0x7f05014d;
    public static final int live_summary_content_margin_bottom = 0x7f05014e;
    public static final int live_summary_content_margin_top = 0x7f05014f;
    public static final int live_summary_header_margin_top = 0x7f050150;
    public static final int live_summary_header_size = 0x7f050151;
    public static final int live_summary_height = 0x7f050152;
    public static final int live_summary_honor_margin_top = 0x7f050153;
    public static final int live_summary_honor_size = 0x7f050154;
    public static final int live_summary_horizontal_margin = 0x7f050155;
    public static final int live_summary_style_margin_top = 0x7f050156;
    public static final int live_summary_time_margin_top = 0x7f050157;
    public static final int live_summary_title_margin_left = 0x7f050158;
    public static final int live_summary_title_margin_top = 0x7f050159;
    public static final int live_summary_title_size = 0x7f05015a;
    public static final int live_summary_vertical_margin = 0x7f05015b;
    public static final int live_summary_width = 0x7f05015c;
    public static final int live_title_horizontal_margin = 0x7f05015d;
    public static final int live_title_text_size = 0x7f05015e;
    public static final int live_watch_number_hint_size = 0x7f05015f;
    public static final int live_watch_number_text_size = 0x7f050160;
    /**
     * The login_ fields run from 0x7f050161 to 0x7f050167, one per name in written order.
     * main_tab_icon_size then continues at 0x7f050168.
     */
    public static final int login_bottom_margin_top = 0x7f050161;
    public static final int login_button_height = 0x7f050162;
    public static final int login_img_logo_height = 0x7f050163;
    public static final int login_img_logo_width = 0x7f050164;
    public static final int login_input_height = 0x7f050165;
    public static final int login_left_img_height = 0x7f050166;
    public static final int login_left_img_width = 0x7f050167;
    public static final int main_tab_icon_size = 0x7f050168;
    public static final int me_item_height = 0x7f050169;
    public static final int me_item_left_icon_height = 0x7f05016a;
    public static final int me_item_left_icon_width = 0x7f05016b;
    public static final int me_item_line_margin = 0x7f05016c;
    public static final int me_large_head_height = 0x7f05016d;
    public static final int me_large_head_width = 0x7f05016e;
    public static final int me_small_head_height = 0x7f05016f;
    public static final int me_small_head_width = 0x7f050170;
    public static final int menu_icon_size = 0x7f050171;
    public static final int menu_item_height = 0x7f050172;
    public static final int message_item_content_margin = 0x7f050173;
    public static final int message_item_margin = 0x7f050174;
    public static final int more_category_icon_size = 0x7f050175;
    public static final int my_exam_task_item_height = 0x7f050176;
    public static final int my_share_icon_width = 0x7f050177;
    public static final int my_study_status_img_height = 0x7f050178;
    public static final int my_study_status_img_width = 0x7f050179;
    public static final int my_study_tag_height = 0x7f05017a;
    public static final int my_study_tag_width = 0x7f05017b;
    public static final int my_study_text_size = 0x7f05017c;
    public static final int navigation_size = 0x7f05017d;
    /**
     * The no_content_ names interleave two sequences. The button margin (0x7f05017e) and the tips
     * button height (0x7f05017f) rise with their neighbours, while the image and text fields
     * between them hold low-block keys 0x7f050015 to 0x7f050019.
     */
    public static final int no_content_button_margin_horizontal = 0x7f05017e;
    public static final int no_content_img_margin_top = 0x7f050015;
    public static final int no_content_text_margin_bottom = 0x7f050016;
    public static final int no_content_text_margin_top = 0x7f050017;
    public static final int no_content_tips_button_height = 0x7f05017f;
    public static final int no_content_tips_img_height = 0x7f050018;
    public static final int no_content_tips_img_width = 0x7f050019;
    public static final int normal_text_size = 0x7f050180;
    public static final int notification_action_icon_size = 0x7f050181;
    public static final int notification_action_text_size = 0x7f050182;
    public static final int notification_big_circle_margin = 0x7f050183;
    /**
     * This key, 0x7f05002e, and the next two low notification_ keys sit inside the abc_ run near
     * 0x7f05002c to 0x7f050030. The other notification_ fields hold values from 0x7f050181 upward
     * in name order.
     */
    public static final int notification_content_margin_start = 0x7f05002e;
    public static final int notification_large_icon_height = 0x7f050184;
    public static final int notification_large_icon_width = 0x7f050185;
    public static final int notification_main_column_padding_top = 0x7f05002f;
    public static final int notification_media_narrow_margin = 0x7f050030;
    public static final int notification_right_icon_size = 0x7f050186;
    public static final int notification_right_side_padding_top = 0x7f05002c;
    public static final int notification_small_icon_background_padding = 0x7f050187;
    public static final int notification_small_icon_size_as_large = 0x7f050188;
    public static final int notification_subtext_size = 0x7f050189;
    public static final int notification_top_pad = 0x7f05018a;
    public static final int notification_top_pad_large_text = 0x7f05018b;
    public static final int option_left_icon_height = 0x7f05018c;
    public static final int option_left_icon_width = 0x7f05018d;
    public static final int pager_tab_item_height = 0x7f05018e;
    public static final int pager_tab_item_width = 0x7f05018f;
    public static final int parent_category_size = 0x7f050190;
    public static final int phone_fistline_size = 0x7f050191;
    public static final int phone_leftright_size = 0x7f050192;
    public static final int phone_otherline_size = 0x7f050193;
    public static final int phone_space_size = 0x7f050194;
    public static final int phone_tobottom_size = 0x7f050195;
    public static final int pic_planelist_height = 0x7f050196;
    public static final int pic_planelist_width = 0x7f050197;
    public static final int planedetail_small_text = 0x7f050198;
    public static final int psw_update_content = 0x7f050199;
    public static final int psw_update_title = 0x7f05019a;
    public static final int question_option_text_size = 0x7f05019b;
    public static final int radio_corners = 0x7f05019c;
    public static final int rank_item_height = 0x7f05019d;
    public static final int search_input_height = 0x7f05019e;
    public static final int segment_item_height = 0x7f05019f;
    public static final int share_btn_radio = 0x7f0501a0;
    public static final int share_count_view_height = 0x7f0501a1;
    public static final int share_dialog_grid_margin_bottom = 0x7f0501a2;
    public static final int share_dialog_grid_margin_left = 0x7f0501a3;
    public static final int share_dialog_grid_margin_right = 0x7f0501a4;
    public static final int share_dialog_grid_margin_top = 0x7f0501a5;
    /**
     * The three low-block share_ fields hold 0x7f05001a, 0x7f05001b and 0x7f05001c, the top of
     * that block. The value 0x7f05001d after them belongs to
     * abc_action_bar_default_height_material.
     */
    public static final int share_dialog_horizontal_margin = 0x7f05001a;
    public static final int share_dialog_title_margin_top = 0x7f0501a6;
    public static final int share_dialog_title_size = 0x7f0501a7;
    public static final int share_grid_horizontal_spacing = 0x7f0501a8;
    public static final int share_grid_item_icon_size = 0x7f05001b;
    public static final int share_grid_item_text_size = 0x7f05001c;
    public static final int share_item_course_img_height = 0x7f0501a9;
    public static final int share_item_course_img_width = 0x7f0501aa;
    public static final int share_item_info_layout_height = 0x7f0501ab;
    public static final int share_item_user_icon_height = 0x7f0501ac;
    public static final int share_item_user_icon_width = 0x7f0501ad;
    public static final int share_noread_img_height = 0x7f0501ae;
    public static final int share_noread_img_width = 0x7f0501af;
    public static final int single_text_bg_size = 0x7f0501b0;
    public static final int single_text_radio = 0x7f0501b1;
    public static final int single_text_size = 0x7f0501b2;
    public static final int small_text = 0x7f0501b3;
    /**
     * space_1 and space_2dp hold the consecutive keys 0x7f0501b4 and 0x7f0501b5. Either numeral is
     * text in the name only, and no value here records a unit.
     */
    public static final int space_1 = 0x7f0501b4;
    public static final int space_2dp = 0x7f0501b5;
    public static final int star_size = 0x7f0501b6;
    public static final int star_space = 0x7f0501b7;
    public static final int sticky_item_horizontalSpacing = 0x7f0501b8;
    public static final int sticky_item_verticalSpacing = 0x7f0501b9;
    public static final int storage_size_progress_height = 0x7f0501ba;
    public static final int study_task_details_height = 0x7f0501bb;
    public static final int study_task_details_item_text_size = 0x7f0501bc;
    public static final int study_task_details_name_height = 0x7f0501bd;
    public static final int study_task_details_name_text_size = 0x7f0501be;
    public static final int study_team_detail_text_size = 0x7f0501bf;
    public static final int study_team_group_icon_padding = 0x7f0501c0;
    public static final int study_team_group_item_num = 0x7f0501c1;
    public static final int study_team_group_item_title = 0x7f0501c2;
    public static final int text_planelist_height = 0x7f0501c3;
    /**
     * The ten text_size_ fields from 10 to 19 take ten consecutive keys, 0x7f0501c4 to 0x7f0501cd.
     * For example, text_size_14_dp is 0x7f0501c8 = 2131034112 + 456 = 2131034568. The number in
     * each name never enters its value.
     */
    public static final int text_size_10_dp = 0x7f0501c4;
    public static final int text_size_11_dp = 0x7f0501c5;
    public static final int text_size_12_dp = 0x7f0501c6;
    public static final int text_size_13_dp = 0x7f0501c7;
    public static final int text_size_14_dp = 0x7f0501c8;
    public static final int text_size_15_dp = 0x7f0501c9;
    public static final int text_size_16_dp = 0x7f0501ca;
    public static final int text_size_17_dp = 0x7f0501cb;
    public static final int text_size_18_dp = 0x7f0501cc;
    public static final int text_size_19_dp = 0x7f0501cd;
    /**
     * The title_ and topic_ fields continue one key per name, from 0x7f0501ce for
     * title_bigtext_size to 0x7f0501dd for topic_share_course_img_width.
     */
    public static final int title_bigtext_size = 0x7f0501ce;
    public static final int title_right_size = 0x7f0501cf;
    public static final int title_smtext_size = 0x7f0501d0;
    public static final int topic_content_tag_size = 0x7f0501d1;
    public static final int topic_control_height = 0x7f0501d2;
    public static final int topic_create_button_size = 0x7f0501d3;
    public static final int topic_detail_head_icon = 0x7f0501d4;
    public static final int topic_detail_item_heart = 0x7f0501d5;
    public static final int topic_detail_item_icon = 0x7f0501d6;
    public static final int topic_image_spacing = 0x7f0501d7;
    public static final int topic_img_height = 0x7f0501d8;
    public static final int topic_img_width = 0x7f0501d9;
    public static final int topic_list_user_photo_size = 0x7f0501da;
    public static final int topic_lock_stick_height = 0x7f0501db;
    public static final int topic_share_course_img_height = 0x7f0501dc;
    public static final int topic_share_course_img_width = 0x7f0501dd;
    public static final int tutor_img_height = 0x7f0501de;
    public static final int tutor_img_width = 0x7f0501df;
    public static final int tutor_lecturer_img_size = 0x7f0501e0;
    public static final int version_bottom_margin = 0x7f0501e1;
    public static final int version_info_text_size = 0x7f0501e2;
    public static final int version_log_height = 0x7f0501e3;
    public static final int version_log_top_margin = 0x7f0501e4;
    public static final int version_log_width = 0x7f0501e5;
    /**
     * The three view_size_ fields hold 0x7f0501e6, 0x7f0501e7 and 0x7f0501e8. The suffixes 25, 40
     * and 60 order them as text and play no part in their values.
     */
    public static final int view_size_25 = 0x7f0501e6;
    public static final int view_size_40 = 0x7f0501e7;
    public static final int view_size_60 = 0x7f0501e8;
    /**
     * Last field in name order, holding 0x7f0501e9 = 2131034112 + 489 = 2131034601. Like every
     * other key here, it reaches a size only through the run-time lookup it is passed to.
     */
    public static final int yqsk_number_font_size = 0x7f0501e9;
}
