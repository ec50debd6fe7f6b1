/*
 * Groups named int constants in one final class with no methods. Each field is static final with a
 * literal value, so Java treats it as a compile-time constant and copies the value into every
 * class that reads it. A changed value here does not reach those classes until they are
 * recompiled. The names are listed in ascending order, and the values rise with them.
 */
package app.res;

/**
 * 字符串资源 id。
 */
public final class ResIds {
  /**
   * From here to the end the values increase strictly. Most neighbours differ by one, but a few
   * values are skipped, for example between fab_transformation_sheet_behavior and follow_up.
   * Nothing in this class connects a name to its value beyond the declaration.
   */
  public static final int abc_action_bar_home_description = 2131623936;
  public static final int abc_action_bar_up_description = 2131623937;
  public static final int abc_action_menu_overflow_description = 2131623938;
  public static final int abc_action_mode_done = 2131623939;
  public static final int abc_activity_chooser_view_see_all = 2131623940;
  public static final int abc_activitychooserview_choose_application = 2131623941;
  public static final int abc_capital_off = 2131623942;
  public static final int abc_capital_on = 2131623943;
  public static final int abc_menu_alt_shortcut_label = 2131623944;
  public static final int abc_menu_ctrl_shortcut_label = 2131623945;
  public static final int abc_menu_delete_shortcut_label = 2131623946;
  public static final int abc_menu_enter_shortcut_label = 2131623947;
  public static final int abc_menu_function_shortcut_label = 2131623948;
  public static final int abc_menu_meta_shortcut_label = 2131623949;
  public static final int abc_menu_shift_shortcut_label = 2131623950;
  public static final int abc_menu_space_shortcut_label = 2131623951;
  public static final int abc_menu_sym_shortcut_label = 2131623952;
  public static final int abc_prepend_shortcut_label = 2131623953;
  public static final int abc_search_hint = 2131623954;
  public static final int abc_searchview_description_clear = 2131623955;
  public static final int abc_searchview_description_query = 2131623956;
  public static final int abc_searchview_description_search = 2131623957;
  public static final int abc_searchview_description_submit = 2131623958;
  public static final int abc_searchview_description_voice = 2131623959;
  public static final int abc_shareactionprovider_share_with = 2131623960;
  public static final int abc_shareactionprovider_share_with_application = 2131623961;
  public static final int abc_toolbar_collapse_description = 2131623962;
  /**
   * The unprefixed names are not a block of their own. They fall among the prefixed groups by
   * spelling, which is why video_teaching and word_speech_practice come after the
   * tt_appdownloader_ names.
   */
  public static final int app_name = 2131623963;
  public static final int appbar_scrolling_view_behavior = 2131623964;
  public static final int bottom_sheet_behavior = 2131623965;
  public static final int character_counter_content_description = 2131623966;
  public static final int character_counter_pattern = 2131623967;
  /**
   * compare, compare_consonant and compare_vowel are three separate constants. Sharing a prefix
   * links nothing in code.
   */
  public static final int compare = 2131623968;
  public static final int compare_consonant = 2131623969;
  public static final int compare_vowel = 2131623970;
  public static final int fab_transformation_scrim_behavior = 2131623971;
  public static final int fab_transformation_sheet_behavior = 2131623972;
  public static final int follow_up = 2131623974;
  public static final int hide_bottom_view_on_scroll_behavior = 2131623975;
  public static final int mtrl_chip_close_icon_content_description = 2131623976;
  /**
   * Every value in the class is distinct, so these constants can serve as case labels in one
   * switch. A new field that reused a value would make such a switch fail to compile.
   */
  public static final int password_toggle_content_description = 2131623979;
  public static final int path_password_eye = 2131623980;
  public static final int path_password_eye_mask_strike_through = 2131623981;
  public static final int path_password_eye_mask_visible = 2131623982;
  public static final int path_password_strike_through = 2131623983;
  /**
   * pronunciation_demonstration is two above path_password_strike_through. Code that walks a
   * numeric range of these values would reach numbers that no field here names.
   */
  public static final int pronunciation_demonstration = 2131623985;
  public static final int public_alphabet = 2131623986;
  public static final int public_consonant = 2131623987;
  public static final int public_double_vowel = 2131623988;
  public static final int public_num_date_table = 2131623989;
  public static final int public_phonetic_comparison = 2131623990;
  public static final int public_single_vowel = 2131623991;
  public static final int public_summarized_table = 2131623992;
  public static final int public_transition_vowel = 2131623993;
  public static final int search_menu_title = 2131623994;
  /**
   * Three values are skipped before status_bar_notification_info_overflow. From here, consecutive
   * values run without a break up to the end of the tt_appdownloader_ block.
   */
  public static final int status_bar_notification_info_overflow = 2131623997;
  /**
   * The 49 tt_appdownloader_ fields take consecutive values from 2131623998 to 2131624046, the
   * longest unbroken run in the class.
   */
  public static final int tt_appdownloader_button_cancel_download = 2131623998;
  public static final int tt_appdownloader_button_queue_for_wifi = 2131623999;
  public static final int tt_appdownloader_button_start_now = 2131624000;
  public static final int tt_appdownloader_download_percent = 2131624001;
  public static final int tt_appdownloader_download_remaining = 2131624002;
  public static final int tt_appdownloader_download_unknown_title = 2131624003;
  public static final int tt_appdownloader_duration_hours = 2131624004;
  public static final int tt_appdownloader_duration_minutes = 2131624005;
  public static final int tt_appdownloader_duration_seconds = 2131624006;
  public static final int tt_appdownloader_jump_unknown_source = 2131624007;
  public static final int tt_appdownloader_label_cancel = 2131624008;
  public static final int tt_appdownloader_label_cancel_directly = 2131624009;
  public static final int tt_appdownloader_label_ok = 2131624010;
  public static final int tt_appdownloader_label_reserve_wifi = 2131624011;
  public static final int tt_appdownloader_notification_download = 2131624012;
  public static final int tt_appdownloader_notification_download_complete_open = 2131624013;
  public static final int tt_appdownloader_notification_download_complete_with_install = 2131624014;
  public static final int tt_appdownloader_notification_download_complete_without_install = 2131624015;
  public static final int tt_appdownloader_notification_download_continue = 2131624016;
  public static final int tt_appdownloader_notification_download_delete = 2131624017;
  public static final int tt_appdownloader_notification_download_failed = 2131624018;
  public static final int tt_appdownloader_notification_download_install = 2131624019;
  public static final int tt_appdownloader_notification_download_open = 2131624020;
  public static final int tt_appdownloader_notification_download_pause = 2131624021;
  public static final int tt_appdownloader_notification_download_restart = 2131624022;
  public static final int tt_appdownloader_notification_download_resume = 2131624023;
  public static final int tt_appdownloader_notification_download_space_failed = 2131624024;
  public static final int tt_appdownloader_notification_download_waiting_net = 2131624025;
  public static final int tt_appdownloader_notification_download_waiting_wifi = 2131624026;
  public static final int tt_appdownloader_notification_downloading = 2131624027;
  public static final int tt_appdownloader_notification_install_finished_open = 2131624028;
  public static final int tt_appdownloader_notification_insufficient_space_error = 2131624029;
  public static final int tt_appdownloader_notification_need_wifi_for_size = 2131624030;
  public static final int tt_appdownloader_notification_no_internet_error = 2131624031;
  public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131624032;
  public static final int tt_appdownloader_notification_paused_in_background = 2131624033;
  public static final int tt_appdownloader_notification_pausing = 2131624034;
  public static final int tt_appdownloader_notification_prepare = 2131624035;
  public static final int tt_appdownloader_notification_request_btn_no = 2131624036;
  public static final int tt_appdownloader_notification_request_btn_yes = 2131624037;
  public static final int tt_appdownloader_notification_request_message = 2131624038;
  public static final int tt_appdownloader_notification_request_title = 2131624039;
  public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131624040;
  public static final int tt_appdownloader_resume_in_wifi = 2131624041;
  public static final int tt_appdownloader_tip = 2131624042;
  public static final int tt_appdownloader_wifi_recommended_body = 2131624043;
  public static final int tt_appdownloader_wifi_recommended_title = 2131624044;
  public static final int tt_appdownloader_wifi_required_body = 2131624045;
  public static final int tt_appdownloader_wifi_required_title = 2131624046;
  /**
   * Two values are skipped before video_teaching. word_speech_practice follows it by one.
   */
  public static final int video_teaching = 2131624049;
  /**
   * All values are positive and below Integer.MAX_VALUE (2147483647), so they fit in an int. The
   * largest, 2131624050, leaves about 15.9 million of headroom.
   */
  public static final int word_speech_practice = 2131624050;
}
