/*
 * Defines a flat table of named integer constants, one per drawable name, and nothing else: no
 * methods, no instance state. Each field is public, static and final with a literal initializer,
 * so other code reads it directly as DrawableIds.name. The values rise strictly in the same order
 * as the names sort, underscore before letters, from 2131230727 up to 2131231025. They do not step
 * by one throughout, so a neighbouring name is not always the next number. Renaming a field breaks
 * every reference to it at compile time, but changing a value compiles without complaint.
 */
package app.alphabet;

/**
 * Declared final and with no constructor written, so Java supplies a public no-argument
 * constructor. An instance can be created but holds nothing, because every member is static.
 */
public final class DrawableIds {
  /**
   * Being a static final int with a literal value, each field is a compile-time constant. Java
   * copies it into the class files of code that uses it, so changing a number here only reaches
   * callers once they are recompiled. The same property lets these names appear as switch case
   * labels. All values are positive and below Integer.MAX_VALUE (2147483647), so none wraps to a
   * negative int.
   */
  public static final int abc_ab_background = 2131230727;

  public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;

  public static final int abc_action_bar_item_background_material = 2131230729;

  public static final int abc_btn_borderless_material = 2131230730;

  public static final int abc_btn_check_material = 2131230731;

  public static final int abc_btn_check_material_anim = 2131230732;

  /**
   * The digit suffixes in these names do not track the numbers: _000 and _015 are 15 apart in the
   * name, but their values 2131230733 and 2131230734 differ by only 1.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;

  public static final int abc_btn_colored_material = 2131230735;

  public static final int abc_btn_default_mtrl_shape = 2131230736;

  public static final int abc_btn_radio_material = 2131230737;

  public static final int abc_btn_radio_material_anim = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;

  /**
   * Same pattern as the check pair above: suffixes 00001 and 00012 map to the adjacent values
   * 2131230741 and 2131230742.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

  public static final int abc_cab_background_internal_bg = 2131230743;

  public static final int abc_cab_background_top_material = 2131230744;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230745;

  public static final int abc_control_background_material = 2131230746;

  public static final int abc_dialog_material_background = 2131230747;

  public static final int abc_edit_text_material = 2131230748;

  public static final int abc_ic_ab_back_material = 2131230749;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;

  public static final int abc_ic_clear_material = 2131230751;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

  public static final int abc_ic_go_search_api_material = 2131230753;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_overflow_material = 2131230756;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;

  public static final int abc_ic_search_api_material = 2131230760;

  public static final int abc_ic_star_black_16dp = 2131230761;

  public static final int abc_ic_star_black_36dp = 2131230762;

  public static final int abc_ic_star_black_48dp = 2131230763;

  public static final int abc_ic_star_half_black_16dp = 2131230764;

  public static final int abc_ic_star_half_black_36dp = 2131230765;

  public static final int abc_ic_star_half_black_48dp = 2131230766;

  public static final int abc_ic_voice_search_api_material = 2131230767;

  public static final int abc_item_background_holo_dark = 2131230768;

  public static final int abc_item_background_holo_light = 2131230769;

  public static final int abc_list_divider_material = 2131230770;

  public static final int abc_list_divider_mtrl_alpha = 2131230771;

  public static final int abc_list_focused_holo = 2131230772;

  public static final int abc_list_longpressed_holo = 2131230773;

  public static final int abc_list_pressed_holo_dark = 2131230774;

  public static final int abc_list_pressed_holo_light = 2131230775;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230776;

  public static final int abc_list_selector_background_transition_holo_light = 2131230777;

  public static final int abc_list_selector_disabled_holo_dark = 2131230778;

  public static final int abc_list_selector_disabled_holo_light = 2131230779;

  public static final int abc_list_selector_holo_dark = 2131230780;

  public static final int abc_list_selector_holo_light = 2131230781;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;

  public static final int abc_popup_background_mtrl_mult = 2131230783;

  public static final int abc_ratingbar_indicator_material = 2131230784;

  public static final int abc_ratingbar_material = 2131230785;

  public static final int abc_ratingbar_small_material = 2131230786;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230791;

  public static final int abc_seekbar_thumb_material = 2131230792;

  public static final int abc_seekbar_tick_mark_material = 2131230793;

  public static final int abc_seekbar_track_material = 2131230794;

  public static final int abc_spinner_mtrl_am_alpha = 2131230795;

  public static final int abc_spinner_textfield_background_material = 2131230796;

  public static final int abc_switch_thumb_material = 2131230797;

  public static final int abc_switch_track_mtrl_alpha = 2131230798;

  public static final int abc_tab_indicator_material = 2131230799;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230800;

  public static final int abc_text_cursor_material = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230807;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230808;

  public static final int abc_textfield_default_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;

  public static final int abc_textfield_search_material = 2131230812;

  /**
   * The abc_ block ends here at 2131230813. The next constant starts at 2131230815, so 2131230814
   * is not assigned to any name in this class.
   */
  public static final int abc_vector_test = 2131230813;

  public static final int avd_hide_password = 2131230815;

  public static final int avd_show_password = 2131230816;

  public static final int back_arrow = 2131230817;

  /**
   * back_arrow is 2131230817 and this is 2131230819, so the value between them is skipped.
   */
  public static final int bg_alphabet_item = 2131230819;

  /**
   * Jumps from 2131230819 to 2131230843, leaving 23 values between the two bg_ names without a
   * field here.
   */
  public static final int bg_record = 2131230843;

  public static final int border_gray = 2131230851;

  public static final int btn_checkbox_checked_mtrl = 2131230852;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230853;

  public static final int btn_checkbox_unchecked_mtrl = 2131230854;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230855;

  public static final int btn_radio_off_mtrl = 2131230856;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230857;

  public static final int btn_radio_on_mtrl = 2131230858;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230859;

  public static final int button_bg = 2131230860;

  public static final int button_bg_gray = 2131230861;

  public static final int circle_bg = 2131230862;

  public static final int close_bg = 2131230863;

  public static final int common_blue_button_bg = 2131230864;

  public static final int common_blue_white_button_bg = 2131230865;

  public static final int common_bottom_dialog_bg = 2131230866;

  public static final int common_dark_button_bg = 2131230867;

  public static final int common_gray_button_bg = 2131230868;

  public static final int common_gray_light_button_bg = 2131230869;

  /**
   * Skips 2131230870, so common_white_button_bg is two above common_gray_light_button_bg rather
   * than one.
   */
  public static final int common_white_button_bg = 2131230871;

  public static final int default_bg = 2131230872;

  public static final int design_bottom_navigation_item_background = 2131230873;

  public static final int design_fab_background = 2131230874;

  public static final int design_ic_visibility = 2131230875;

  public static final int design_ic_visibility_off = 2131230876;

  public static final int design_password_eye = 2131230877;

  public static final int design_snackbar_background = 2131230878;

  public static final int dialog_bg = 2131230879;

  /**
   * dialog_bg is 2131230879 and divider_line is 2131230881. Order by name still holds across the
   * skipped value.
   */
  public static final int divider_line = 2131230881;

  public static final int edit_text_bg = 2131230882;

  public static final int frame_bg = 2131230883;

  /**
   * The gdt_ names form an unbroken run. There are 28 fields, from 2131230884 to 2131230911
   * inclusive, each one greater than the field before it.
   */
  public static final int gdt_ic_back = 2131230884;

  public static final int gdt_ic_browse = 2131230885;

  public static final int gdt_ic_download = 2131230886;

  public static final int gdt_ic_enter_fullscreen = 2131230887;

  public static final int gdt_ic_exit_fullscreen = 2131230888;

  public static final int gdt_ic_express_back_to_port = 2131230889;

  public static final int gdt_ic_express_close = 2131230890;

  public static final int gdt_ic_express_enter_fullscreen = 2131230891;

  public static final int gdt_ic_express_pause = 2131230892;

  public static final int gdt_ic_express_play = 2131230893;

  public static final int gdt_ic_express_volume_off = 2131230894;

  public static final int gdt_ic_express_volume_on = 2131230895;

  public static final int gdt_ic_gesture_arrow_down = 2131230896;

  public static final int gdt_ic_gesture_arrow_right = 2131230897;

  public static final int gdt_ic_gesture_hand = 2131230898;

  public static final int gdt_ic_native_back = 2131230899;

  public static final int gdt_ic_native_download = 2131230900;

  public static final int gdt_ic_native_volume_off = 2131230901;

  public static final int gdt_ic_native_volume_on = 2131230902;

  public static final int gdt_ic_pause = 2131230903;

  public static final int gdt_ic_play = 2131230904;

  public static final int gdt_ic_progress_thumb_normal = 2131230905;

  public static final int gdt_ic_replay = 2131230906;

  public static final int gdt_ic_seekbar_background = 2131230907;

  public static final int gdt_ic_seekbar_progress = 2131230908;

  public static final int gdt_ic_video_detail_close = 2131230909;

  public static final int gdt_ic_volume_off = 2131230910;

  public static final int gdt_ic_volume_on = 2131230911;

  /**
   * Resumes at 2131230913 after the gdt_ run ends at 2131230911.
   */
  public static final int header_bg = 2131230913;

  public static final int ic_arrow_back = 2131230914;

  public static final int ic_back = 2131230915;

  public static final int ic_close = 2131230916;

  public static final int ic_icon_arrow_right = 2131230918;

  public static final int ic_icon_audio_record = 2131230919;

  /**
   * From here the ic_icon_ names are spaced unevenly. The values go 2131230919, 2131230923,
   * 2131230926, 2131230928 and 2131230937, with gaps of 4, 3, 2 and 9.
   */
  public static final int ic_icon_load_error = 2131230923;

  public static final int ic_icon_pause = 2131230926;

  public static final int ic_icon_play = 2131230928;

  public static final int ic_icon_round_play = 2131230937;

  public static final int ic_icon_round_playing = 2131230938;

  /**
   * Six above ic_icon_round_playing (2131230938 to 2131230944). The next field,
   * ic_mtrl_chip_checked_black, adds three more.
   */
  public static final int ic_image_summarize_table = 2131230944;

  public static final int ic_mtrl_chip_checked_black = 2131230947;

  public static final int ic_mtrl_chip_checked_circle = 2131230948;

  public static final int ic_mtrl_chip_close_circle = 2131230949;

  /**
   * ic_playing1 to ic_playing3 hold the consecutive values 2131230950, 2131230951 and 2131230952.
   * Arithmetic such as ic_playing1 + 2 == ic_playing3 holds for these three. Given the gaps
   * elsewhere, it holds between neighbours only where the numbers show it.
   */
  public static final int ic_playing1 = 2131230950;

  public static final int ic_playing2 = 2131230951;

  public static final int ic_playing3 = 2131230952;

  public static final int ic_share = 2131230953;

  public static final int icon_ad_unlock = 2131230954;

  /**
   * icon_ad_unlock is 2131230954 and icon_loading is 2131230959, a step of five.
   */
  public static final int icon_loading = 2131230959;

  public static final int icon_loading_white = 2131230960;

  /**
   * image_ad_jump (2131230963) and image_placeholder (2131230966) each sit three above the field
   * before them.
   */
  public static final int image_ad_jump = 2131230963;

  public static final int image_placeholder = 2131230966;

  public static final int item_bg = 2131230967;

  public static final int list_item_bg = 2131230968;

  public static final int logo_index = 2131230969;

  public static final int menu_bg = 2131230970;

  /**
   * Skips 2131230971 between menu_bg and mtrl_snackbar_background.
   */
  public static final int mtrl_snackbar_background = 2131230972;

  public static final int mtrl_tabs_default_indicator = 2131230973;

  public static final int nav_bg = 2131230974;

  public static final int navigation_empty_icon = 2131230975;

  /**
   * notification_ and notify_ names run without gaps. There are 12 fields, from 2131230976 to
   * 2131230987.
   */
  public static final int notification_action_background = 2131230976;

  public static final int notification_bg = 2131230977;

  public static final int notification_bg_low = 2131230978;

  public static final int notification_bg_low_normal = 2131230979;

  public static final int notification_bg_low_pressed = 2131230980;

  public static final int notification_bg_normal = 2131230981;

  public static final int notification_bg_normal_pressed = 2131230982;

  public static final int notification_icon_background = 2131230983;

  public static final int notification_template_icon_bg = 2131230984;

  public static final int notification_template_icon_low_bg = 2131230985;

  public static final int notification_tile_bg = 2131230986;

  public static final int notify_panel_notification_icon_bg = 2131230987;

  public static final int oval_bg = 2131230988;

  public static final int placeholder = 2131230989;

  public static final int playing = 2131230990;

  public static final int playing_white = 2131230991;

  public static final int progress_bar = 2131230992;

  public static final int round_bg = 2131230993;

  public static final int selector_bg = 2131230994;

  public static final int tab_bg = 2131230995;

  /**
   * tab_bg is 2131230995 and tooltip_frame_dark is 2131230997, so one value is skipped.
   */
  public static final int tooltip_frame_dark = 2131230997;

  public static final int tooltip_frame_light = 2131230998;

  /**
   * The tt_appdownloader_ and ttdownloader_ names form one unbroken run of 18 fields, from
   * 2131230999 to 2131231016. The shorter prefix tt_ sorts first because underscore precedes
   * letters.
   */
  public static final int tt_appdownloader_action_bg = 2131230999;

  public static final int tt_appdownloader_action_new_bg = 2131231000;

  public static final int tt_appdownloader_ad_detail_download_progress = 2131231001;

  public static final int tt_appdownloader_detail_download_success_bg = 2131231002;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 2131231003;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131231004;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131231005;

  public static final int ttdownloader_bg_appinfo_btn = 2131231006;

  public static final int ttdownloader_bg_appinfo_dialog = 2131231007;

  public static final int ttdownloader_bg_button_blue_corner = 2131231008;

  public static final int ttdownloader_bg_kllk_btn1 = 2131231009;

  public static final int ttdownloader_bg_kllk_btn2 = 2131231010;

  public static final int ttdownloader_bg_transparent = 2131231011;

  public static final int ttdownloader_bg_white_corner = 2131231012;

  public static final int ttdownloader_dash_line = 2131231013;

  public static final int ttdownloader_icon_back_arrow = 2131231014;

  public static final int ttdownloader_icon_download = 2131231015;

  public static final int ttdownloader_icon_yes = 2131231016;

  /**
   * user_avatar follows at 2131231017 with no gap. The fields after it are spaced again:
   * 2131231019, then 2131231022.
   */
  public static final int user_avatar = 2131231017;

  public static final int video_bg = 2131231019;

  /**
   * white_bg, white_round_bg, window_bg and yellow_bg take the consecutive values 2131231022 to
   * 2131231025.
   */
  public static final int white_bg = 2131231022;

  public static final int white_round_bg = 2131231023;

  public static final int window_bg = 2131231024;

  /**
   * Last and largest value. The span from 2131230727 to 2131231025 covers 299 numbers, and the
   * class declares 229 fields, so 70 numbers in that range have no name here.
   */
  public static final int yellow_bg = 2131231025;
}
