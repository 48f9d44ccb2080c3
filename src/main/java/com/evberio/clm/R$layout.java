/*
 * Maps each layout name to a fixed int ID, using one public static final field per layout and no
 * methods or other state. Every value begins with 0x7f03, and the low 16 bits count up by one from
 * 0x0000 at abc_action_bar_title_item to 0x0187 at zxing_main, which gives 392 IDs with no gaps.
 * The names are in ASCII order and the numbers follow that same order, so each name's value is
 * 0x7f030000 plus its position in the list. Each field is a static final int with a constant
 * initializer, so Java treats it as a constant expression and copies the number into any class
 * that reads it. A changed value therefore reaches that class only after it is recompiled.
 */
package com.evberio.clm;

/**
 * 布局文件
 */
public final class R$layout {
   /**
    * In the usual Android packing of resource IDs, 0x7f is the app package byte and 0x03 is the
    * type byte, which every field in this file shares. The low 16 bits are the entry index, so
    * this first entry is index 0.
    */
   public static final int abc_action_bar_title_item=0x7f030000;
   /**
    * Each step down the list adds exactly one to the value, so no two fields share an ID.
    */
   public static final int abc_action_bar_up_container=0x7f030001;
   public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
   public static final int abc_action_menu_item_layout=0x7f030003;
   public static final int abc_action_menu_layout=0x7f030004;
   public static final int abc_action_mode_bar=0x7f030005;
   public static final int abc_action_mode_close_item_material=0x7f030006;
   public static final int abc_activity_chooser_view=0x7f030007;
   public static final int abc_activity_chooser_view_list_item=0x7f030008;
   public static final int abc_alert_dialog_button_bar_material=0x7f030009;
   /**
    * abc_alert_dialog_material comes after abc_alert_dialog_button_bar_material because 'b' sorts
    * before 'm' at the first character where the two names differ. It takes the next index, 0x0a.
    */
   public static final int abc_alert_dialog_material=0x7f03000a;
   public static final int abc_dialog_title_material=0x7f03000b;
   public static final int abc_expanded_menu_layout=0x7f03000c;
   public static final int abc_list_menu_item_checkbox=0x7f03000d;
   public static final int abc_list_menu_item_icon=0x7f03000e;
   public static final int abc_list_menu_item_layout=0x7f03000f;
   public static final int abc_list_menu_item_radio=0x7f030010;
   public static final int abc_popup_menu_header_item_layout=0x7f030011;
   public static final int abc_popup_menu_item_layout=0x7f030012;
   public static final int abc_screen_content_include=0x7f030013;
   public static final int abc_screen_simple=0x7f030014;
   public static final int abc_screen_simple_overlay_action_mode=0x7f030015;
   public static final int abc_screen_toolbar=0x7f030016;
   public static final int abc_search_dropdown_item_icons_2line=0x7f030017;
   public static final int abc_search_view=0x7f030018;
   /**
    * The abc_ entries fill indexes 0x00 through 0x19, 26 in all. account_list_item then takes
    * 0x1a, because "abc" sorts before "acc" character by character.
    */
   public static final int abc_select_dialog_material=0x7f030019;
   public static final int account_list_item=0x7f03001a;
   /**
    * The bare name activity is its own layout. It sorts ahead of activity_addmember because a name
    * that is a prefix of a longer one comes first. The activity_ entries then run from 0x1c
    * through 0x4c.
    */
   public static final int activity=0x7f03001b;
   public static final int activity_addmember=0x7f03001c;
   public static final int activity_all_course=0x7f03001d;
   public static final int activity_announcement_list=0x7f03001e;
   public static final int activity_bind_phone=0x7f03001f;
   public static final int activity_category=0x7f030020;
   /**
    * activity_course_category_detail (0x22) comes before activity_course_center (0x23) because
    * "cat" sorts below "cen" at the second letter.
    */
   public static final int activity_confirmation=0x7f030021;
   public static final int activity_course_category_detail=0x7f030022;
   public static final int activity_course_center=0x7f030023;
   public static final int activity_course_detail=0x7f030024;
   public static final int activity_course_download_list=0x7f030025;
   public static final int activity_course_plan=0x7f030026;
   public static final int activity_creategroup=0x7f030027;
   public static final int activity_cutphoto=0x7f030028;
   public static final int activity_discuss=0x7f030029;
   public static final int activity_download_list=0x7f03002a;
   public static final int activity_download_list_item=0x7f03002b;
   public static final int activity_edit_info=0x7f03002c;
   public static final int activity_error=0x7f03002d;
   public static final int activity_exam_outline=0x7f03002e;
   public static final int activity_exam_page=0x7f03002f;
   public static final int activity_exam_task_list=0x7f030030;
   public static final int activity_forget_pwd=0x7f030031;
   public static final int activity_group=0x7f030032;
   public static final int activity_groupdetail=0x7f030033;
   public static final int activity_grouptopic=0x7f030034;
   /**
    * Worked example of the position rule: activity_home is the 54th entry after the first, and 54
    * is 0x36, so its value is 0x7f030000 + 0x36 = 0x7f030035. That is off by one from 54, because
    * the list starts counting at abc_action_bar_title_item = 0, making activity_home index 53 =
    * 0x35.
    */
   public static final int activity_home=0x7f030035;
   public static final int activity_inside_category_detail=0x7f030036;
   public static final int activity_live_player=0x7f030037;
   /**
    * activity_main is index 56, which is 0x38, so its value is 0x7f030000 + 0x38 = 0x7f030038.
    */
   public static final int activity_main=0x7f030038;
   public static final int activity_message_details=0x7f030039;
   public static final int activity_message_list=0x7f03003a;
   public static final int activity_micro_video=0x7f03003b;
   public static final int activity_my_study=0x7f03003c;
   public static final int activity_new_main=0x7f03003d;
   public static final int activity_photo=0x7f03003e;
   public static final int activity_planedetail=0x7f03003f;
   public static final int activity_planelist=0x7f030040;
   public static final int activity_push_discuss=0x7f030041;
   public static final int activity_share=0x7f030042;
   /**
    * activity_share2 follows activity_share directly. The two names match except for the extra
    * trailing digit, so the longer one sorts right after the shorter and takes the next index,
    * 0x43.
    */
   public static final int activity_share2=0x7f030043;
   public static final int activity_single_login=0x7f030044;
   public static final int activity_study_list=0x7f030045;
   public static final int activity_study_list_details=0x7f030046;
   public static final int activity_study_task_list=0x7f030047;
   public static final int activity_topic=0x7f030048;
   public static final int activity_topic_head=0x7f030049;
   public static final int activity_tutortalk=0x7f03004a;
   public static final int activity_web=0x7f03004b;
   public static final int activity_write_note_layout=0x7f03004c;
   public static final int announcement_list_item=0x7f03004d;
   public static final int appraise=0x7f03004e;
   public static final int banner_layout=0x7f03004f;
   public static final int browsing_history_list=0x7f030050;
   public static final int browsing_history_list_item=0x7f030051;
   public static final int button_text_img_tips_layout=0x7f030052;
   public static final int button_tips_layout=0x7f030053;
   public static final int capture=0x7f030054;
   public static final int category_grid_item=0x7f030055;
   public static final int category_list_item=0x7f030056;
   public static final int chapter_demand_list_item=0x7f030057;
   public static final int chapter_list_item=0x7f030058;
   /**
    * chapter_list_item2 takes 0x59, one past chapter_list_item at 0x58, for the same prefix-first
    * reason.
    */
   public static final int chapter_list_item2=0x7f030059;
   public static final int choicephoto_item=0x7f03005a;
   /**
    * The clm_ entries hold 14 IDs from 0x5b to 0x68. choicephoto_item sorts ahead of them because
    * "ch" precedes "cl".
    */
   public static final int clm_bottom_button=0x7f03005b;
   public static final int clm_exam_bottom_view=0x7f03005c;
   public static final int clm_exam_countdown_layout=0x7f03005d;
   public static final int clm_exam_filling_edit=0x7f03005e;
   public static final int clm_exam_filling_layout=0x7f03005f;
   public static final int clm_exam_multi_layout=0x7f030060;
   public static final int clm_exam_paper_details_layout=0x7f030061;
   public static final int clm_exam_single_layout=0x7f030062;
   public static final int clm_exam_task_details_layout=0x7f030063;
   public static final int clm_exam_title_layout=0x7f030064;
   public static final int clm_fragment_list=0x7f030065;
   public static final int clm_task_study_list=0x7f030066;
   public static final int clm_textview=0x7f030067;
   public static final int clm_tips_layout=0x7f030068;
   public static final int common_checkbox_view=0x7f030069;
   public static final int common_custom_title_layout=0x7f03006a;
   public static final int common_list=0x7f03006b;
   public static final int common_list_item=0x7f03006c;
   public static final int common_list_layout=0x7f03006d;
   public static final int common_list_message=0x7f03006e;
   public static final int common_xlist_layout=0x7f03006f;
   public static final int contact_list=0x7f030070;
   public static final int contact_listview_item=0x7f030071;
   public static final int contact_search=0x7f030072;
   public static final int controllerplaying=0x7f030073;
   public static final int course_category=0x7f030074;
   public static final int course_detail_chapter=0x7f030075;
   public static final int course_detail_desc=0x7f030076;
   public static final int course_detail_list=0x7f030077;
   public static final int course_detail_page=0x7f030078;
   public static final int course_detail_video=0x7f030079;
   /**
    * course_download_list_item (0x7a) sits between the course_detail_ entries and course_list
    * because 'o' after "course_d" sorts above 'e'.
    */
   public static final int course_download_list_item=0x7f03007a;
   public static final int course_list=0x7f03007b;
   public static final int course_list_item=0x7f03007c;
   public static final int course_list_layout=0x7f03007d;
   public static final int course_list_video=0x7f03007e;
   public static final int course_plan_header_layout=0x7f03007f;
   public static final int course_play_note=0x7f030080;
   public static final int course_status_layer=0x7f030081;
   public static final int course_video_page=0x7f030082;
   public static final int creategroup_headview=0x7f030083;
   public static final int device_controller_layout=0x7f030084;
   public static final int dialog_confirm_norecog=0x7f030085;
   public static final int dialog_confirm_success=0x7f030086;
   public static final int dialog_ios=0x7f030087;
   /**
    * dialog_share is 0x88 and dialog_share_new is 0x89. The shorter name comes first because it is
    * a prefix of the longer one.
    */
   public static final int dialog_share=0x7f030088;
   public static final int dialog_share_new=0x7f030089;
   public static final int dialog_topiclist=0x7f03008a;
   public static final int discuss_list=0x7f03008b;
   public static final int discuss_list_item=0x7f03008c;
   public static final int downloaded_item=0x7f03008d;
   public static final int downloaded_list_item=0x7f03008e;
   public static final int downloading_list_item=0x7f03008f;
   /**
    * The bare name exam takes 0x90. The six exam entries through exam_subjective_layout occupy
    * 0x90 to 0x95.
    */
   public static final int exam=0x7f030090;
   public static final int exam_answer_detail_layout=0x7f030091;
   public static final int exam_objective_answer_layout=0x7f030092;
   public static final int exam_page_layout=0x7f030093;
   public static final int exam_self_rating=0x7f030094;
   public static final int exam_subjective_layout=0x7f030095;
   public static final int feedback=0x7f030096;
   public static final int foot_micro_video=0x7f030097;
   public static final int fragment_commentary=0x7f030098;
   public static final int fragment_course_detail_chapter=0x7f030099;
   public static final int fragment_course_detail_jianjie=0x7f03009a;
   public static final int fragment_course_plan=0x7f03009b;
   public static final int fragment_exam_list=0x7f03009c;
   public static final int fragment_exam_task_list=0x7f03009d;
   public static final int fragment_my_exams_list=0x7f03009e;
   public static final int fragment_share_from=0x7f03009f;
   /**
    * The group_ names come before groupmember_ and grouptopic_ because the underscore, 0x5f in
    * ASCII, is lower than any lowercase letter. So group_topic_details_layout is 0xa4, and
    * groupmember_grid_item follows at 0xa5.
    */
   public static final int group_edit_layout=0x7f0300a0;
   public static final int group_edit_line=0x7f0300a1;
   public static final int group_list_item=0x7f0300a2;
   public static final int group_topic_detail_header=0x7f0300a3;
   public static final int group_topic_details_layout=0x7f0300a4;
   public static final int groupmember_grid_item=0x7f0300a5;
   public static final int groupmember_list_item=0x7f0300a6;
   public static final int grouptopic_list_content_item=0x7f0300a7;
   public static final int grouptopic_list_item=0x7f0300a8;
   public static final int grouptopic_list_userinfo_item=0x7f0300a9;
   public static final int guide_end_page=0x7f0300aa;
   public static final int guide_pager=0x7f0300ab;
   /**
    * head_all_course (0xac) precedes the header_ entries for the same reason: '_' sorts below 'e'.
    */
   public static final int head_all_course=0x7f0300ac;
   public static final int head_exam_outline=0x7f0300ad;
   public static final int head_micro_video=0x7f0300ae;
   public static final int header_groupdetail=0x7f0300af;
   public static final int header_grouptopic=0x7f0300b0;
   public static final int history_course=0x7f0300b1;
   public static final int history_list=0x7f0300b2;
   public static final int history_list_item=0x7f0300b3;
   public static final int home_banner=0x7f0300b4;
   public static final int home_course_child_item=0x7f0300b5;
   public static final int home_course_item=0x7f0300b6;
   /**
    * home_course_child_item, home_course_item and home_course_list_item take 0xb5, 0xb6 and 0xb7,
    * ordered by the letters c, i and l after "home_course_".
    */
   public static final int home_course_list_item=0x7f0300b7;
   public static final int home_layout=0x7f0300b8;
   public static final int home_live=0x7f0300b9;
   public static final int home_space_layout=0x7f0300ba;
   public static final int hotkey_grid_item=0x7f0300bb;
   /**
    * The ic_ entries are layout IDs like every other field here, with type byte 0x03, and they
    * cover 0xbc to 0xc5. icon_text_layout comes after them at 0xc6 because "ic_" sorts before
    * "ico".
    */
   public static final int ic_list_down=0x7f0300bc;
   public static final int ic_list_downed=0x7f0300bd;
   public static final int ic_list_page=0x7f0300be;
   public static final int ic_tab_download=0x7f0300bf;
   public static final int ic_tab_downloadelec=0x7f0300c0;
   public static final int ic_tab_live=0x7f0300c1;
   public static final int ic_tab_mine=0x7f0300c2;
   public static final int ic_tab_more=0x7f0300c3;
   public static final int ic_tab_my=0x7f0300c4;
   public static final int ic_tab_resource=0x7f0300c5;
   public static final int icon_text_layout=0x7f0300c6;
   public static final int innercourse_listview_headview=0x7f0300c7;
   public static final int input_layout=0x7f0300c8;
   public static final int inside_course_category_layout=0x7f0300c9;
   /**
    * The item_ entries hold 25 IDs from 0xca to 0xe2. After activity_ and abc_, this is the third
    * largest group sharing one prefix in this file.
    */
   public static final int item_all_course=0x7f0300ca;
   public static final int item_all_course_gridview=0x7f0300cb;
   public static final int item_category_content=0x7f0300cc;
   public static final int item_category_title=0x7f0300cd;
   public static final int item_course=0x7f0300ce;
   public static final int item_course_category_detail=0x7f0300cf;
   public static final int item_course_detail_discuss=0x7f0300d0;
   public static final int item_course_plan=0x7f0300d1;
   public static final int item_exam_mission=0x7f0300d2;
   public static final int item_exam_outline=0x7f0300d3;
   public static final int item_exam_outline_question=0x7f0300d4;
   public static final int item_exam_task_details=0x7f0300d5;
   public static final int item_fragment_chapter=0x7f0300d6;
   public static final int item_home=0x7f0300d7;
   public static final int item_inside_course_category=0x7f0300d8;
   /**
    * item_insideexam (0xd9) follows item_inside_course_category (0xd8). At the character after
    * "inside", the underscore is lower than 'e'.
    */
   public static final int item_insideexam=0x7f0300d9;
   public static final int item_micro_video=0x7f0300da;
   public static final int item_my_header=0x7f0300db;
   public static final int item_my_normal=0x7f0300dc;
   public static final int item_my_segment=0x7f0300dd;
   public static final int item_my_selfstudy=0x7f0300de;
   /**
    * Worked example: item_rank is index 223, and 223 = 0xdf, so its value is 0x7f0300df.
    */
   public static final int item_rank=0x7f0300df;
   public static final int item_self_exam=0x7f0300e0;
   public static final int item_share_dialog=0x7f0300e1;
   public static final int item_tutortalk_list=0x7f0300e2;
   public static final int landscape_controller_layout=0x7f0300e3;
   public static final int layout_album=0x7f0300e4;
   public static final int lecturer_details=0x7f0300e5;
   public static final int lecturer_details_header=0x7f0300e6;
   public static final int lecturer_label=0x7f0300e7;
   public static final int lecturer_label_item=0x7f0300e8;
   public static final int list_footer=0x7f0300e9;
   /**
    * The live_ entries hold 20 IDs, from live_barcode_view at 0xea to live_video at 0xfd.
    */
   public static final int live_barcode_view=0x7f0300ea;
   public static final int live_chat_layout=0x7f0300eb;
   public static final int live_chat_window=0x7f0300ec;
   public static final int live_details_layout=0x7f0300ed;
   public static final int live_disable_layout=0x7f0300ee;
   public static final int live_finish_layout=0x7f0300ef;
   public static final int live_lecturer_honor_item=0x7f0300f0;
   public static final int live_list=0x7f0300f1;
   public static final int live_list_item=0x7f0300f2;
   public static final int live_loading=0x7f0300f3;
   public static final int live_message_list_item=0x7f0300f4;
   public static final int live_no_start_layout=0x7f0300f5;
   public static final int live_password_layout=0x7f0300f6;
   public static final int live_player_control_layout=0x7f0300f7;
   public static final int live_player_layout=0x7f0300f8;
   public static final int live_player_lecturer_layout=0x7f0300f9;
   public static final int live_player_title_layout=0x7f0300fa;
   public static final int live_room_password_layout=0x7f0300fb;
   public static final int live_summary_layout=0x7f0300fc;
   public static final int live_video=0x7f0300fd;
   public static final int loading_dialog=0x7f0300fe;
   /**
    * login takes 0xff, the last index that fits in two hex digits. login_input_layout then gets
    * 0x100. The entry index has 16 bits, so the count carries into the third hex digit and never
    * into the type byte: 0x7f0300ff + 1 = 0x7f030100.
    */
   public static final int login=0x7f0300ff;
   public static final int login_input_layout=0x7f030100;
   public static final int main=0x7f030101;
   public static final int main_tab_view=0x7f030102;
   public static final int menu_item=0x7f030103;
   /**
    * mesage_list_item (0x104) sorts before message_detail (0x105) because at the fourth character
    * 'a' comes before 's'.
    */
   public static final int mesage_list_item=0x7f030104;
   public static final int message_detail=0x7f030105;
   public static final int message_item=0x7f030106;
   public static final int my_account_item=0x7f030107;
   public static final int my_dialog=0x7f030108;
   public static final int my_exam_task_list=0x7f030109;
   public static final int my_exam_task_list_item=0x7f03010a;
   public static final int my_message_content_item_layout=0x7f03010b;
   public static final int my_message_datetime_item_layout=0x7f03010c;
   public static final int my_study_list_item=0x7f03010d;
   /**
    * mytask_list comes after every my_ name because 't' (0x74) is higher than the underscore
    * (0x5f).
    */
   public static final int mytask_list=0x7f03010e;
   public static final int new_announcement_layout=0x7f03010f;
   public static final int note_child_item_view=0x7f030110;
   public static final int note_details_layout=0x7f030111;
   public static final int note_group_layout=0x7f030112;
   public static final int note_list_item=0x7f030113;
   public static final int note_list_layout=0x7f030114;
   public static final int note_play_item=0x7f030115;
   /**
    * The notification_ entries hold 15 IDs, from 0x116 to 0x124.
    */
   public static final int notification_action=0x7f030116;
   public static final int notification_action_tombstone=0x7f030117;
   public static final int notification_media_action=0x7f030118;
   public static final int notification_media_cancel_action=0x7f030119;
   public static final int notification_template_big_media=0x7f03011a;
   public static final int notification_template_big_media_custom=0x7f03011b;
   public static final int notification_template_big_media_narrow=0x7f03011c;
   public static final int notification_template_big_media_narrow_custom=0x7f03011d;
   public static final int notification_template_custom_big=0x7f03011e;
   public static final int notification_template_icon_group=0x7f03011f;
   public static final int notification_template_lines_media=0x7f030120;
   public static final int notification_template_media=0x7f030121;
   public static final int notification_template_media_custom=0x7f030122;
   public static final int notification_template_part_chronometer=0x7f030123;
   /**
    * notification_template_part_time (0x124) follows notification_template_part_chronometer
    * because 't' sorts after 'c'. The notification_ run ends here, and outline_entry takes 0x125.
    */
   public static final int notification_template_part_time=0x7f030124;
   public static final int outline_entry=0x7f030125;
   public static final int parent_category_fragment=0x7f030126;
   public static final int parent_category_item=0x7f030127;
   public static final int pdf_play_layout=0x7f030128;
   public static final int pdf_play_reader_layout=0x7f030129;
   public static final int photo_item=0x7f03012a;
   public static final int photo_list_item=0x7f03012b;
   public static final int photo_main=0x7f03012c;
   public static final int photo_preview=0x7f03012d;
   public static final int picker_entry=0x7f03012e;
   public static final int planedetail_jieduanview=0x7f03012f;
   public static final int planedetail_list=0x7f030130;
   public static final int planedetail_list_item=0x7f030131;
   public static final int planedetail_listview_headview=0x7f030132;
   public static final int planelist_gridview_item2=0x7f030133;
   /**
    * planelist_item_label (0x134) precedes planelist_item_list (0x135) because 'a' sorts before
    * 'i' at the second character after "planelist_item_l".
    */
   public static final int planelist_item_label=0x7f030134;
   public static final int planelist_item_list=0x7f030135;
   public static final int play_chapter_list=0x7f030136;
   public static final int play_chapter_list_item=0x7f030137;
   public static final int player_buffer_layout=0x7f030138;
   public static final int player_center=0x7f030139;
   public static final int pop_groupdetail=0x7f03013a;
   public static final int pop_share=0x7f03013b;
   public static final int portrait_controller_layout=0x7f03013c;
   public static final int preview_list_item=0x7f03013d;
   /**
    * The pwd_ entries take five consecutive IDs, 0x13e to 0x142.
    */
   public static final int pwd_change=0x7f03013e;
   public static final int pwd_forget=0x7f03013f;
   public static final int pwd_forget_email=0x7f030140;
   public static final int pwd_forget_phone=0x7f030141;
   public static final int pwd_reset=0x7f030142;
   /**
    * Worked example: qida_custom_dialog_layout is index 323, and 323 = 0x143, so its value is
    * 0x7f030143.
    */
   public static final int qida_custom_dialog_layout=0x7f030143;
   public static final int qida_dialog=0x7f030144;
   public static final int question_checkbox_item=0x7f030145;
   public static final int question_list_item=0x7f030146;
   public static final int question_radio_item=0x7f030147;
   /**
    * The bare name rank takes 0x148, ahead of rank_item and rank_list at 0x149 and 0x14a.
    */
   public static final int rank=0x7f030148;
   public static final int rank_item=0x7f030149;
   public static final int rank_list=0x7f03014a;
   public static final int right_category_fragment=0x7f03014b;
   public static final int right_indicator_view=0x7f03014c;
   public static final int search_bar_layout=0x7f03014d;
   public static final int search_page=0x7f03014e;
   public static final int second_levelcategory_layout=0x7f03014f;
   public static final int select_dialog_item_material=0x7f030150;
   public static final int select_dialog_multichoice_material=0x7f030151;
   /**
    * The three select_dialog_ entries cover 0x150 to 0x152 and are ordered by item, multichoice
    * and singlechoice, which is their letter order.
    */
   public static final int select_dialog_singlechoice_material=0x7f030152;
   public static final int share_dialog_layout=0x7f030153;
   public static final int share_item_count_layout=0x7f030154;
   public static final int share_item_course_layout=0x7f030155;
   public static final int share_list=0x7f030156;
   public static final int share_list_item=0x7f030157;
   public static final int singlegrid_item=0x7f030158;
   public static final int sliding_tab_item_layout=0x7f030159;
   public static final int socialize_grid_item=0x7f03015a;
   public static final int socialize_share_dialog_layout=0x7f03015b;
   public static final int source_xz=0x7f03015c;
   public static final int splash=0x7f03015d;
   public static final int study_task_detail_head_layout=0x7f03015e;
   public static final int study_task_detail_head_summary=0x7f03015f;
   public static final int study_task_details_list_item=0x7f030160;
   public static final int study_task_list=0x7f030161;
   public static final int study_task_list_item=0x7f030162;
   /**
    * support_simple_spinner_dropdown_item takes 0x163. Its place between study_task_list_item and
    * task_course comes from spelling alone.
    */
   public static final int support_simple_spinner_dropdown_item=0x7f030163;
   public static final int task_course=0x7f030164;
   public static final int task_detail=0x7f030165;
   public static final int task_item=0x7f030166;
   public static final int teachersay_item_list=0x7f030167;
   public static final int textentry=0x7f030168;
   public static final int title_bar=0x7f030169;
   /**
    * title_bar2 (0x16a) follows title_bar (0x169) and precedes title_content_layout (0x16b),
    * because "title_b" sorts before "title_c".
    */
   public static final int title_bar2=0x7f03016a;
   public static final int title_content_layout=0x7f03016b;
   public static final int title_with_input_bar=0x7f03016c;
   public static final int topic_control_layout=0x7f03016d;
   public static final int topic_course_content_layout=0x7f03016e;
   public static final int topic_discuss=0x7f03016f;
   public static final int topic_discuss_list_item=0x7f030170;
   public static final int topic_pic_content_layout=0x7f030171;
   public static final int topics_create=0x7f030172;
   /**
    * The topics_ entries follow topic_pic_content_layout because "topic_" sorts before "topics".
    * topics_detail_show is index 371, which is 0x173.
    */
   public static final int topics_detail_show=0x7f030173;
   public static final int topics_writeback=0x7f030174;
   public static final int tryout=0x7f030175;
   public static final int tutor_course_item=0x7f030176;
   public static final int tutor_details=0x7f030177;
   public static final int tutor_header_layout=0x7f030178;
   public static final int tutor_list=0x7f030179;
   /**
    * The tutor_ entries run from tutor_course_item at 0x176 to tutor_list_item at 0x17a.
    * tutor_list precedes tutor_list_item because it is a prefix of it.
    */
   public static final int tutor_list_item=0x7f03017a;
   public static final int user_head_browse_layout=0x7f03017b;
   public static final int version=0x7f03017c;
   public static final int video_controller_layout=0x7f03017d;
   public static final int video_play=0x7f03017e;
   public static final int video_play_fragment=0x7f03017f;
   public static final int video_title_layout=0x7f030180;
   public static final int view_exam_outline=0x7f030181;
   public static final int view_pager_layout=0x7f030182;
   /**
    * view_title_seach (0x183) is the last of the view_ entries. It sorts after view_pager_layout
    * because 't' follows 'p'.
    */
   public static final int view_title_seach=0x7f030183;
   public static final int wifi_setting=0x7f030184;
   public static final int xlistview_footer=0x7f030185;
   public static final int xlistview_header=0x7f030186;
   /**
    * zxing_main is last, at index 0x187 = 391, which makes 392 entries in all. A name sorting
    * after it would take 0x188. A name sorting anywhere earlier would raise every later value by
    * one, keeping each value equal to 0x7f030000 plus its position.
    */
   public static final int zxing_main=0x7f030187;
 
}
