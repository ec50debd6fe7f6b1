/*
 * Holds a flat table of named int constants with no methods or state, so reading a field is the
 * whole interface. Every field is a static final int with a constant initializer, so javac copies
 * the number into each class that reads it; after a value here changes, each such class must be
 * recompiled or it keeps using the old number. Being compile-time constants, the fields can also
 * serve as case labels in a switch.
 */
package app.feedback;

/**
 * The class is final, so no subclass can add to or shadow this table; its fields are static, so
 * callers name them through the class rather than an instance.
 */
public final class StringIds {
  /**
   * The abc_ entries run without a break from 0x7f0e0000 to 0x7f0e001a, 27 values that rise by one
   * per line in the order written.
   */
  public static final int abc_action_bar_home_description=0x7f0e0000;
  public static final int abc_action_bar_up_description=0x7f0e0001;
  public static final int abc_action_menu_overflow_description=0x7f0e0002;
  public static final int abc_action_mode_done=0x7f0e0003;
  public static final int abc_activity_chooser_view_see_all=0x7f0e0004;
  public static final int abc_activitychooserview_choose_application=0x7f0e0005;
  public static final int abc_capital_off=0x7f0e0006;
  public static final int abc_capital_on=0x7f0e0007;
  public static final int abc_menu_alt_shortcut_label=0x7f0e0008;
  public static final int abc_menu_ctrl_shortcut_label=0x7f0e0009;
  public static final int abc_menu_delete_shortcut_label=0x7f0e000a;
  public static final int abc_menu_enter_shortcut_label=0x7f0e000b;
  public static final int abc_menu_function_shortcut_label=0x7f0e000c;
  public static final int abc_menu_meta_shortcut_label=0x7f0e000d;
  public static final int abc_menu_shift_shortcut_label=0x7f0e000e;
  public static final int abc_menu_space_shortcut_label=0x7f0e000f;
  public static final int abc_menu_sym_shortcut_label=0x7f0e0010;
  public static final int abc_prepend_shortcut_label=0x7f0e0011;
  public static final int abc_search_hint=0x7f0e0012;
  public static final int abc_searchview_description_clear=0x7f0e0013;
  public static final int abc_searchview_description_query=0x7f0e0014;
  public static final int abc_searchview_description_search=0x7f0e0015;
  public static final int abc_searchview_description_submit=0x7f0e0016;
  public static final int abc_searchview_description_voice=0x7f0e0017;
  public static final int abc_shareactionprovider_share_with=0x7f0e0018;
  public static final int abc_shareactionprovider_share_with_application=0x7f0e0019;
  public static final int abc_toolbar_collapse_description=0x7f0e001a;
  /**
   * app_name comes before appbar_scrolling_view_behavior because '_' has a lower character code
   * than 'b'; names keep that code order and the values rise with them, though with breaks, so no
   * entry can be found by adding an offset to the first one.
   */
  public static final int app_name=0x7f0e001b;
  public static final int appbar_scrolling_view_behavior=0x7f0e001c;
  public static final int bottom_sheet_behavior=0x7f0e001d;
  public static final int character_counter_content_description=0x7f0e001e;
  public static final int character_counter_pattern=0x7f0e001f;
  /**
   * Here the step is four, not one: character_counter_pattern above holds 0x7f0e001f and
   * fab_transformation_scrim_behavior holds 0x7f0e0023.
   */
  public static final int fab_transformation_scrim_behavior=0x7f0e0023;
  public static final int fab_transformation_sheet_behavior=0x7f0e0024;
  /**
   * After feedback at 0x7f0e0025 the next value is 0x7f0e0027, and
   * mtrl_chip_close_icon_content_description at 0x7f0e0028 is followed by 0x7f0e002b, so
   * neighbouring names are not always one apart.
   */
  public static final int feedback=0x7f0e0025;
  public static final int hide_bottom_view_on_scroll_behavior=0x7f0e0027;
  public static final int mtrl_chip_close_icon_content_description=0x7f0e0028;
  public static final int password_toggle_content_description=0x7f0e002b;
  /**
   * The four path_password_ entries take 0x7f0e002c through 0x7f0e002f in a row.
   */
  public static final int path_password_eye=0x7f0e002c;
  public static final int path_password_eye_mask_strike_through=0x7f0e002d;
  public static final int path_password_eye_mask_visible=0x7f0e002e;
  public static final int path_password_strike_through=0x7f0e002f;
  public static final int privacy=0x7f0e0030;
  /**
   * The eight public_ entries fill 0x7f0e0032 through 0x7f0e0039 without a break; privacy above
   * sits at 0x7f0e0030, two below public_alphabet.
   */
  public static final int public_alphabet=0x7f0e0032;
  public static final int public_consonant=0x7f0e0033;
  public static final int public_double_vowel=0x7f0e0034;
  public static final int public_num_date_table=0x7f0e0035;
  public static final int public_phonetic_comparison=0x7f0e0036;
  public static final int public_single_vowel=0x7f0e0037;
  public static final int public_summarized_table=0x7f0e0038;
  public static final int public_transition_vowel=0x7f0e0039;
  /**
   * From search_menu_title at 0x7f0e003a to the end of the table, the values step by exactly one
   * each line.
   */
  public static final int search_menu_title=0x7f0e003a;
  public static final int setting=0x7f0e003b;
  public static final int share_app=0x7f0e003c;
  public static final int status_bar_notification_info_overflow=0x7f0e003d;
  /**
   * The tt_appdownloader_ block spans 0x7f0e003e to 0x7f0e006e, 49 consecutive values, one per
   * line in the order written.
   */
  public static final int tt_appdownloader_button_cancel_download=0x7f0e003e;
  public static final int tt_appdownloader_button_queue_for_wifi=0x7f0e003f;
  public static final int tt_appdownloader_button_start_now=0x7f0e0040;
  public static final int tt_appdownloader_download_percent=0x7f0e0041;
  public static final int tt_appdownloader_download_remaining=0x7f0e0042;
  public static final int tt_appdownloader_download_unknown_title=0x7f0e0043;
  public static final int tt_appdownloader_duration_hours=0x7f0e0044;
  public static final int tt_appdownloader_duration_minutes=0x7f0e0045;
  public static final int tt_appdownloader_duration_seconds=0x7f0e0046;
  public static final int tt_appdownloader_jump_unknown_source=0x7f0e0047;
  public static final int tt_appdownloader_label_cancel=0x7f0e0048;
  public static final int tt_appdownloader_label_cancel_directly=0x7f0e0049;
  public static final int tt_appdownloader_label_ok=0x7f0e004a;
  public static final int tt_appdownloader_label_reserve_wifi=0x7f0e004b;
  public static final int tt_appdownloader_notification_download=0x7f0e004c;
  public static final int tt_appdownloader_notification_download_complete_open=0x7f0e004d;
  public static final int tt_appdownloader_notification_download_complete_with_install=0x7f0e004e;
  public static final int tt_appdownloader_notification_download_complete_without_install=0x7f0e004f;
  public static final int tt_appdownloader_notification_download_continue=0x7f0e0050;
  public static final int tt_appdownloader_notification_download_delete=0x7f0e0051;
  public static final int tt_appdownloader_notification_download_failed=0x7f0e0052;
  public static final int tt_appdownloader_notification_download_install=0x7f0e0053;
  public static final int tt_appdownloader_notification_download_open=0x7f0e0054;
  public static final int tt_appdownloader_notification_download_pause=0x7f0e0055;
  public static final int tt_appdownloader_notification_download_restart=0x7f0e0056;
  public static final int tt_appdownloader_notification_download_resume=0x7f0e0057;
  public static final int tt_appdownloader_notification_download_space_failed=0x7f0e0058;
  public static final int tt_appdownloader_notification_download_waiting_net=0x7f0e0059;
  public static final int tt_appdownloader_notification_download_waiting_wifi=0x7f0e005a;
  public static final int tt_appdownloader_notification_downloading=0x7f0e005b;
  public static final int tt_appdownloader_notification_install_finished_open=0x7f0e005c;
  public static final int tt_appdownloader_notification_insufficient_space_error=0x7f0e005d;
  public static final int tt_appdownloader_notification_need_wifi_for_size=0x7f0e005e;
  public static final int tt_appdownloader_notification_no_internet_error=0x7f0e005f;
  public static final int tt_appdownloader_notification_no_wifi_and_in_net=0x7f0e0060;
  public static final int tt_appdownloader_notification_paused_in_background=0x7f0e0061;
  public static final int tt_appdownloader_notification_pausing=0x7f0e0062;
  public static final int tt_appdownloader_notification_prepare=0x7f0e0063;
  public static final int tt_appdownloader_notification_request_btn_no=0x7f0e0064;
  public static final int tt_appdownloader_notification_request_btn_yes=0x7f0e0065;
  public static final int tt_appdownloader_notification_request_message=0x7f0e0066;
  public static final int tt_appdownloader_notification_request_title=0x7f0e0067;
  public static final int tt_appdownloader_notification_waiting_download_complete_handler=0x7f0e0068;
  /**
   * tt_appdownloader_resume_in_wifi through tt_appdownloader_wifi_required_title close the block
   * at 0x7f0e006e; their names sort after the notification_ entries by character code, and their
   * values do too.
   */
  public static final int tt_appdownloader_resume_in_wifi=0x7f0e0069;
  public static final int tt_appdownloader_tip=0x7f0e006a;
  public static final int tt_appdownloader_wifi_recommended_body=0x7f0e006b;
  public static final int tt_appdownloader_wifi_recommended_title=0x7f0e006c;
  public static final int tt_appdownloader_wifi_required_body=0x7f0e006d;
  public static final int tt_appdownloader_wifi_required_title=0x7f0e006e;
  /**
   * user_privacy and version end the table at 0x7f0e006f and 0x7f0e0070; every StringIds value
   * begins with 0x7f0e, so none equals a ViewIds value, all of which begin with 0x7f09.
   */
  public static final int user_privacy=0x7f0e006f;
  public static final int version=0x7f0e0070;
}
