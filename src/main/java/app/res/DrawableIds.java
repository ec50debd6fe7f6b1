/*
 * Gives each image a fixed int id under a readable name; the class holds only public static final
 * int fields, so there are no methods, no mutable state and no call order to respect. All 240
 * values share the upper half 0x7f08. Names run in ASCII order, with underscore before letters so
 * ic_ precedes icon_. Values rise strictly from 0x7f080008 to 0x7f08012d, so no two names share an
 * id. Each field is a compile-time constant, so javac copies its value into any class that reads
 * it, and a changed value only reaches callers once they are recompiled.
 */
package app.res;

/**
 * 图片文件
 */
public final class DrawableIds {
    /**
     * The first run is a single unbroken block: the 86 names from abc_ab_share_pack_mtrl_alpha to
     * abc_vector_test take 0x7f080008 through 0x7f08005d, since 0x5d - 0x08 + 1 = 86, with every
     * value in between used exactly once.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    /**
     * A name with a suffix such as _anim is a separate constant with its own value, here
     * 0x7f08000c against 0x7f08000b for the plain name, so the two ids are not interchangeable.
     */
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_star_black_16dp = 0x7f080029;
    public static final int abc_ic_star_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_black_48dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
    public static final int abc_ic_voice_search_api_material = 0x7f08002f;
    public static final int abc_item_background_holo_dark = 0x7f080030;
    public static final int abc_item_background_holo_light = 0x7f080031;
    public static final int abc_list_divider_material = 0x7f080032;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080033;
    public static final int abc_list_focused_holo = 0x7f080034;
    public static final int abc_list_longpressed_holo = 0x7f080035;
    public static final int abc_list_pressed_holo_dark = 0x7f080036;
    public static final int abc_list_pressed_holo_light = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
    public static final int abc_list_selector_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_holo_light = 0x7f08003d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003f;
    public static final int abc_ratingbar_indicator_material = 0x7f080040;
    public static final int abc_ratingbar_material = 0x7f080041;
    public static final int abc_ratingbar_small_material = 0x7f080042;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
    public static final int abc_seekbar_thumb_material = 0x7f080048;
    public static final int abc_seekbar_tick_mark_material = 0x7f080049;
    public static final int abc_seekbar_track_material = 0x7f08004a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;
    public static final int abc_spinner_textfield_background_material = 0x7f08004c;
    public static final int abc_switch_thumb_material = 0x7f08004d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_tab_indicator_material = 0x7f08004f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
    public static final int abc_text_cursor_material = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_material = 0x7f08005c;
    public static final int abc_vector_test = 0x7f08005d;
    /**
     * Values keep rising in step with the names across the change of prefix, going straight from
     * 0x5d to 0x5e, so position in the sorted name list and not the prefix decides where a name
     * lands.
     */
    public static final int audio_record_pause = 0x7f08005e;
    public static final int avd_hide_password = 0x7f08005f;
    public static final int avd_show_password = 0x7f080060;
    /**
     * Here the sequence first skips a value: background_tab gets 0x7f080062 right after
     * 0x7f080060, and no name in this class holds 0x7f080061. Code must not treat the ids as a
     * dense range or step through them with ++.
     */
    public static final int background_tab = 0x7f080062;
    public static final int bg_answer_error = 0x7f080064;
    public static final int bg_answer_right = 0x7f080065;
    public static final int bg_compare_btn_blue = 0x7f080066;
    public static final int bg_compare_btn_gray = 0x7f080067;
    public static final int bg_compare_btn_white = 0x7f080068;
    public static final int bg_detail_title = 0x7f080069;
    public static final int bg_exam_choice = 0x7f08006b;
    public static final int bg_exam_choice_error = 0x7f08006c;
    public static final int bg_exam_choice_right = 0x7f08006d;
    public static final int bg_exam_result_data = 0x7f08006e;
    public static final int bg_exam_title = 0x7f08006f;
    public static final int bg_item_compare_list = 0x7f080070;
    /**
     * The widest jump among the bg_ names comes here, from 0x7f080070 to 0x7f080079, which leaves
     * eight values (0x71 to 0x78) without a name. An index computed as value - 0x7f080008
     * therefore stops matching a position in this list.
     */
    public static final int bg_play_gray = 0x7f080079;
    public static final int bg_pratice_item = 0x7f08007a;
    public static final int bg_record = 0x7f08007b;
    public static final int bg_unlock_practise = 0x7f08007d;
    public static final int bg_video_bar = 0x7f08007e;
    public static final int bg_video_cover_default = 0x7f08007f;
    public static final int bg_video_play = 0x7f080080;
    public static final int border_gray = 0x7f080083;
    /**
     * The four checkbox constants are ordered by full name, so the transition names sit between
     * the static states: checked 0x84, checked_to_unchecked 0x85, unchecked 0x86,
     * unchecked_to_checked 0x87. The radio constants below interleave off and on the same way.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080084;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080085;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080086;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080087;
    public static final int btn_radio_off_mtrl = 0x7f080088;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080089;
    public static final int btn_radio_on_mtrl = 0x7f08008a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008b;
    public static final int button_bg = 0x7f08008c;
    public static final int button_bg_gray = 0x7f08008d;
    public static final int close_bg = 0x7f08008f;
    public static final int common_blue_button_bg = 0x7f080090;
    public static final int common_blue_white_button_bg = 0x7f080091;
    public static final int common_bottom_dialog_bg = 0x7f080092;
    public static final int common_dark_button_bg = 0x7f080093;
    public static final int common_gray_button_bg = 0x7f080094;
    public static final int common_gray_light_button_bg = 0x7f080095;
    public static final int common_white_button_bg = 0x7f080097;
    /**
     * The design_, dialog_ and divider_ constants run contiguously from 0x7f080099 to 0x7f0800a0,
     * with only 0x7f080098 skipped just before them.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080099;
    public static final int design_fab_background = 0x7f08009a;
    public static final int design_ic_visibility = 0x7f08009b;
    public static final int design_ic_visibility_off = 0x7f08009c;
    public static final int design_password_eye = 0x7f08009d;
    public static final int design_snackbar_background = 0x7f08009e;
    public static final int dialog_bg = 0x7f08009f;
    public static final int divider_detail_round = 0x7f0800a0;
    /**
     * Every gdt_ name falls in one contiguous block, 0x7f0800a4 through 0x7f0800bf, which is 0xbf
     * - 0xa4 + 1 = 28 values for 28 names. It follows a skip of three values (0xa1 to 0xa3) after
     * divider_detail_round.
     */
    public static final int gdt_ic_back = 0x7f0800a4;
    public static final int gdt_ic_browse = 0x7f0800a5;
    public static final int gdt_ic_download = 0x7f0800a6;
    public static final int gdt_ic_enter_fullscreen = 0x7f0800a7;
    public static final int gdt_ic_exit_fullscreen = 0x7f0800a8;
    public static final int gdt_ic_express_back_to_port = 0x7f0800a9;
    public static final int gdt_ic_express_close = 0x7f0800aa;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0800ab;
    public static final int gdt_ic_express_pause = 0x7f0800ac;
    public static final int gdt_ic_express_play = 0x7f0800ad;
    public static final int gdt_ic_express_volume_off = 0x7f0800ae;
    public static final int gdt_ic_express_volume_on = 0x7f0800af;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0800b0;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0800b1;
    public static final int gdt_ic_gesture_hand = 0x7f0800b2;
    public static final int gdt_ic_native_back = 0x7f0800b3;
    public static final int gdt_ic_native_download = 0x7f0800b4;
    public static final int gdt_ic_native_volume_off = 0x7f0800b5;
    public static final int gdt_ic_native_volume_on = 0x7f0800b6;
    public static final int gdt_ic_pause = 0x7f0800b7;
    public static final int gdt_ic_play = 0x7f0800b8;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0800b9;
    public static final int gdt_ic_replay = 0x7f0800ba;
    public static final int gdt_ic_seekbar_background = 0x7f0800bb;
    public static final int gdt_ic_seekbar_progress = 0x7f0800bc;
    public static final int gdt_ic_video_detail_close = 0x7f0800bd;
    public static final int gdt_ic_volume_off = 0x7f0800be;
    public static final int gdt_ic_volume_on = 0x7f0800bf;
    /**
     * ic_ names sort before icon_ names because the underscore (0x5f) is lower than the letter o
     * (0x6f) in ASCII. That is why ic_share at 0x7f0800e9 comes just before icon_ad_unlock at
     * 0x7f0800ea.
     */
    public static final int ic_back = 0x7f0800c3;
    public static final int ic_close = 0x7f0800c4;
    public static final int ic_icon_arrow_right = 0x7f0800c6;
    public static final int ic_icon_audio_record = 0x7f0800c7;
    public static final int ic_icon_error = 0x7f0800ca;
    public static final int ic_icon_load_error = 0x7f0800cb;
    public static final int ic_icon_lock = 0x7f0800cc;
    public static final int ic_icon_pause = 0x7f0800ce;
    public static final int ic_icon_play = 0x7f0800d0;
    /**
     * The six numbered pratice constants are adjacent, 0x7f0800d1 for 1 up to 0x7f0800d6 for 6, so
     * ic_icon_pratice1 + (n - 1) gives the nth for n from 1 to 6. Outside that range the sum hits
     * other images: n = 7 gives 0x7f0800d7, which is ic_icon_question, and n = 0 gives
     * ic_icon_play.
     */
    public static final int ic_icon_pratice1 = 0x7f0800d1;
    public static final int ic_icon_pratice2 = 0x7f0800d2;
    public static final int ic_icon_pratice3 = 0x7f0800d3;
    public static final int ic_icon_pratice4 = 0x7f0800d4;
    public static final int ic_icon_pratice5 = 0x7f0800d5;
    public static final int ic_icon_pratice6 = 0x7f0800d6;
    public static final int ic_icon_question = 0x7f0800d7;
    public static final int ic_icon_right = 0x7f0800d8;
    public static final int ic_icon_round_play = 0x7f0800d9;
    public static final int ic_icon_round_playing = 0x7f0800da;
    public static final int ic_icon_select = 0x7f0800db;
    public static final int ic_icon_video_pause = 0x7f0800de;
    public static final int ic_icon_video_play = 0x7f0800df;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800e3;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800e4;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800e5;
    /**
     * Likewise ic_playing1 to ic_playing3 take consecutive values 0x7f0800e6 to 0x7f0800e8. They
     * are distinct from playing and playing_white further down, whose ids are 0x7f08010e and
     * 0x7f08010f.
     */
    public static final int ic_playing1 = 0x7f0800e6;
    public static final int ic_playing2 = 0x7f0800e7;
    public static final int ic_playing3 = 0x7f0800e8;
    public static final int ic_share = 0x7f0800e9;
    public static final int icon_ad_unlock = 0x7f0800ea;
    public static final int icon_exam_bad = 0x7f0800ec;
    public static final int icon_exam_excellent = 0x7f0800ed;
    public static final int icon_exam_good = 0x7f0800ee;
    public static final int icon_loading = 0x7f0800ef;
    public static final int icon_loading_white = 0x7f0800f0;
    public static final int image_ad_jump = 0x7f0800f3;
    /**
     * logo_index follows a run of five skipped values, 0x7f0800f4 to 0x7f0800f8, and
     * mtrl_snackbar_background after it skips two more, so neighbouring names here are not
     * neighbouring ids.
     */
    public static final int logo_index = 0x7f0800f9;
    public static final int mtrl_snackbar_background = 0x7f0800fc;
    public static final int mtrl_tabs_default_indicator = 0x7f0800fd;
    /**
     * At 0x7f0800ff this is the last id whose low 16 bits fit in one byte. The next constant is
     * 0x7f080100, where the carry moves into the third hex digit while the shared 0x7f08 stays the
     * same. Code that kept only the low byte of an id would read 0x7f080100 as 0x00.
     */
    public static final int navigation_empty_icon = 0x7f0800ff;
    /**
     * The twelve notification_ and notify_ constants form one unbroken block, 0x7f080100 through
     * 0x7f08010b, because notify sorts directly after notification (i before y).
     */
    public static final int notification_action_background = 0x7f080100;
    public static final int notification_bg = 0x7f080101;
    public static final int notification_bg_low = 0x7f080102;
    public static final int notification_bg_low_normal = 0x7f080103;
    public static final int notification_bg_low_pressed = 0x7f080104;
    public static final int notification_bg_normal = 0x7f080105;
    public static final int notification_bg_normal_pressed = 0x7f080106;
    public static final int notification_icon_background = 0x7f080107;
    public static final int notification_template_icon_bg = 0x7f080108;
    public static final int notification_template_icon_low_bg = 0x7f080109;
    public static final int notification_tile_bg = 0x7f08010a;
    public static final int notify_panel_notification_icon_bg = 0x7f08010b;
    public static final int playing = 0x7f08010e;
    public static final int playing_white = 0x7f08010f;
    /**
     * tooltip_frame_dark jumps from 0x7f08010f to 0x7f080115, skipping five values, before the
     * last dense run.
     */
    public static final int tooltip_frame_dark = 0x7f080115;
    public static final int tooltip_frame_light = 0x7f080116;
    /**
     * tt_appdownloader_ names come before ttdownloader_ names since underscore is lower than d.
     * Together the 18 constants fill 0x7f080117 through 0x7f080128 without a gap (0x128 - 0x117 +
     * 1 = 18).
     */
    public static final int tt_appdownloader_action_bg = 0x7f080117;
    public static final int tt_appdownloader_action_new_bg = 0x7f080118;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f080119;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f08011a;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f08011b;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f08011c;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f08011d;
    public static final int ttdownloader_bg_appinfo_btn = 0x7f08011e;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f08011f;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f080120;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f080121;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f080122;
    public static final int ttdownloader_bg_transparent = 0x7f080123;
    public static final int ttdownloader_bg_white_corner = 0x7f080124;
    public static final int ttdownloader_dash_line = 0x7f080125;
    public static final int ttdownloader_icon_back_arrow = 0x7f080126;
    public static final int ttdownloader_icon_download = 0x7f080127;
    public static final int ttdownloader_icon_yes = 0x7f080128;
    /**
     * The last two ids, 0x7f08012c and 0x7f08012d, follow a skip of three values, so 0x7f08012d is
     * the highest id here. To keep values rising with the names, any name sorting after
     * video_progress would need an id above it.
     */
    public static final int video_loading = 0x7f08012c;
    public static final int video_progress = 0x7f08012d;
}
