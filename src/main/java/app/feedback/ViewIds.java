/*
 * Holds a flat table of named int constants, with no methods or state, that code can compare or
 * pass along as ids. Names are listed in character-code order, where uppercase letters sort before
 * '_' and lowercase ones, and the values rise strictly down the list with that order, though not
 * by steady steps. Every field is a compile-time constant, so javac copies its number into each
 * reading class, and a changed value only reaches those classes once they are recompiled. Every
 * value here begins with 0x7f09, which keeps them apart from the 0x7f0e values in StringIds.
 */
package app.feedback;

/**
 * Final with only static fields, so the table is read through the class name and cannot be
 * extended by subclassing.
 */
public final class ViewIds {
  /**
   * accessibility_action_clickable_span opens the table at 0x7f090008, and the accessibility_
   * entries after it continue one apart up to 0x7f090028.
   */
  public static final int accessibility_action_clickable_span=0x7f090008;
  public static final int accessibility_custom_action_0=0x7f090009;
  /**
   * The custom action numbers are ordered as text, not as numbers: _1 is followed by _10 to _19
   * and only then _2, so the number in a name cannot be turned into its value by adding an offset.
   */
  public static final int accessibility_custom_action_1=0x7f09000a;
  public static final int accessibility_custom_action_10=0x7f09000b;
  public static final int accessibility_custom_action_11=0x7f09000c;
  public static final int accessibility_custom_action_12=0x7f09000d;
  public static final int accessibility_custom_action_13=0x7f09000e;
  public static final int accessibility_custom_action_14=0x7f09000f;
  public static final int accessibility_custom_action_15=0x7f090010;
  public static final int accessibility_custom_action_16=0x7f090011;
  public static final int accessibility_custom_action_17=0x7f090012;
  public static final int accessibility_custom_action_18=0x7f090013;
  public static final int accessibility_custom_action_19=0x7f090014;
  /**
   * For example, accessibility_custom_action_2 holds 0x7f090015 while _10 holds 0x7f09000b, so
   * action 2 has the larger value of the two.
   */
  public static final int accessibility_custom_action_2=0x7f090015;
  public static final int accessibility_custom_action_20=0x7f090016;
  public static final int accessibility_custom_action_21=0x7f090017;
  public static final int accessibility_custom_action_22=0x7f090018;
  public static final int accessibility_custom_action_23=0x7f090019;
  public static final int accessibility_custom_action_24=0x7f09001a;
  public static final int accessibility_custom_action_25=0x7f09001b;
  public static final int accessibility_custom_action_26=0x7f09001c;
  public static final int accessibility_custom_action_27=0x7f09001d;
  public static final int accessibility_custom_action_28=0x7f09001e;
  public static final int accessibility_custom_action_29=0x7f09001f;
  public static final int accessibility_custom_action_3=0x7f090020;
  public static final int accessibility_custom_action_30=0x7f090021;
  public static final int accessibility_custom_action_31=0x7f090022;
  public static final int accessibility_custom_action_4=0x7f090023;
  public static final int accessibility_custom_action_5=0x7f090024;
  public static final int accessibility_custom_action_6=0x7f090025;
  public static final int accessibility_custom_action_7=0x7f090026;
  public static final int accessibility_custom_action_8=0x7f090027;
  /**
   * _9 at 0x7f090028 closes the run; action0 directly below takes the next value, 0x7f090029,
   * since the third letter 'c' of accessibility sorts before the 't' of action.
   */
  public static final int accessibility_custom_action_9=0x7f090028;
  public static final int action0=0x7f090029;
  public static final int action_bar=0x7f09002a;
  public static final int action_bar_activity_content=0x7f09002b;
  public static final int action_bar_container=0x7f09002c;
  public static final int action_bar_root=0x7f09002d;
  public static final int action_bar_spinner=0x7f09002e;
  public static final int action_bar_subtitle=0x7f09002f;
  /**
   * The action_ names continue by one to action_text at 0x7f09003a; action_bar at 0x7f09002a comes
   * before action_bar_activity_content because a name that is a prefix of another sorts first.
   */
  public static final int action_bar_title=0x7f090030;
  public static final int action_container=0x7f090031;
  public static final int action_context_bar=0x7f090032;
  public static final int action_divider=0x7f090033;
  public static final int action_image=0x7f090034;
  public static final int action_menu_divider=0x7f090035;
  public static final int action_menu_presenter=0x7f090036;
  public static final int action_mode_bar=0x7f090037;
  public static final int action_mode_bar_stub=0x7f090038;
  public static final int action_mode_close_button=0x7f090039;
  public static final int action_text=0x7f09003a;
  public static final int actions=0x7f09003b;
  public static final int activity_chooser_view_content=0x7f09003c;
  /**
   * add at 0x7f09003d is followed by af_et_contact at 0x7f090043, a step of six, so any lookup
   * that assumes consecutive values fails here.
   */
  public static final int add=0x7f09003d;
  /**
   * The four af_ entries take 0x7f090043 through 0x7f090046 in a row.
   */
  public static final int af_et_contact=0x7f090043;
  public static final int af_et_content=0x7f090044;
  public static final int af_title=0x7f090045;
  public static final int af_tv_commit=0x7f090046;
  /**
   * alertTitle sits between af_tv_commit and ap_title because 'l' falls between 'f' and 'p'; its
   * value 0x7f090054 likewise falls between theirs.
   */
  public static final int alertTitle=0x7f090054;
  public static final int ap_title=0x7f09005f;
  public static final int ap_web=0x7f090060;
  /**
   * The as_ entries run from 0x7f09008d to as_title at 0x7f090096 without a break, then
   * as_tv_version jumps to 0x7f09009a.
   */
  public static final int as_divider=0x7f09008d;
  public static final int as_ll_apps=0x7f09008e;
  public static final int as_ll_feedback=0x7f09008f;
  public static final int as_ll_privacy=0x7f090090;
  public static final int as_ll_recommend=0x7f090091;
  public static final int as_ll_share=0x7f090092;
  public static final int as_ll_user_privacy=0x7f090093;
  public static final int as_ll_version=0x7f090094;
  public static final int as_scroll=0x7f090095;
  public static final int as_title=0x7f090096;
  public static final int as_tv_version=0x7f09009a;
  public static final int async=0x7f09009d;
  public static final int auto=0x7f09009e;
  public static final int blocking=0x7f0900a1;
  public static final int bottom=0x7f0900a2;
  /**
   * buttonPanel follows bottom since 'u' sorts after 'o'; a capital letter later in a name does
   * not change this, as only the first differing character counts.
   */
  public static final int buttonPanel=0x7f0900a3;
  public static final int cancel_action=0x7f0900a4;
  public static final int cancel_tv=0x7f0900a5;
  public static final int center=0x7f0900a6;
  public static final int checkbox=0x7f0900aa;
  public static final int checked=0x7f0900ab;
  public static final int chronometer=0x7f0900ac;
  public static final int confirm_tv=0x7f0900b0;
  public static final int container=0x7f0900b1;
  public static final int content=0x7f0900b2;
  /**
   * contentPanel comes right after content because a name that is a prefix of another sorts first.
   */
  public static final int contentPanel=0x7f0900b3;
  public static final int coordinator=0x7f0900b4;
  public static final int custom=0x7f0900b5;
  public static final int customPanel=0x7f0900b6;
  public static final int dash_line=0x7f0900b7;
  public static final int decor_content_parent=0x7f0900b8;
  public static final int default_activity_button=0x7f0900b9;
  public static final int design_bottom_sheet=0x7f0900ba;
  public static final int design_menu_item_action_area=0x7f0900bb;
  public static final int design_menu_item_action_area_stub=0x7f0900bc;
  public static final int design_menu_item_text=0x7f0900bd;
  public static final int design_navigation_view=0x7f0900be;
  public static final int dialog_button=0x7f0900bf;
  public static final int edit_query=0x7f0900c5;
  /**
   * The empty_ entries fill 0x7f0900c6 through 0x7f0900cf one apart, between edit_query at
   * 0x7f0900c5 and end at 0x7f0900d0.
   */
  public static final int empty_iv_no_data_icon=0x7f0900c6;
  public static final int empty_ll_refresh_layout=0x7f0900c7;
  public static final int empty_ll_refresh_root=0x7f0900c8;
  public static final int empty_loading_animatview=0x7f0900c9;
  public static final int empty_loading_root=0x7f0900ca;
  public static final int empty_network_error_root=0x7f0900cb;
  public static final int empty_network_refresh=0x7f0900cc;
  public static final int empty_no_data_root=0x7f0900cd;
  public static final int empty_tv_no_data_button=0x7f0900ce;
  public static final int empty_tv_no_data_text=0x7f0900cf;
  public static final int end=0x7f0900d0;
  public static final int end_padder=0x7f0900d1;
  public static final int expand_activities_button=0x7f0900d5;
  public static final int expanded_menu=0x7f0900d6;
  public static final int fill=0x7f0900d7;
  public static final int filled=0x7f0900da;
  public static final int fixed=0x7f0900db;
  public static final int forever=0x7f0900dd;
  public static final int fragment_container_view_tag=0x7f0900e5;
  public static final int ghost_view=0x7f0900e6;
  public static final int glide_custom_view_target_tag=0x7f0900e7;
  /**
   * gone, invisible and visible are ordinary ints with values such as 0x7f0900e8; they are not
   * View.GONE, View.INVISIBLE or View.VISIBLE, which are 8, 4 and 0, so they cannot stand in for
   * those flags.
   */
  public static final int gone=0x7f0900e8;
  public static final int group_divider=0x7f0900e9;
  public static final int home=0x7f0900eb;
  public static final int icon=0x7f0900f0;
  public static final int icon_group=0x7f0900f1;
  /**
   * image at 0x7f090103 follows icon_group at 0x7f0900f1, a step of eighteen.
   */
  public static final int image=0x7f090103;
  public static final int info=0x7f090109;
  public static final int invisible=0x7f09010a;
  public static final int italic=0x7f090111;
  public static final int item_touch_helper_previous_elevation=0x7f090112;
  /**
   * iv_app_icon, iv_detail_back and iv_privacy_back take three consecutive values, 0x7f090113 to
   * 0x7f090115.
   */
  public static final int iv_app_icon=0x7f090113;
  public static final int iv_detail_back=0x7f090114;
  public static final int iv_privacy_back=0x7f090115;
  public static final int labeled=0x7f09011d;
  public static final int largeLabel=0x7f09011e;
  public static final int left=0x7f09012c;
  public static final int line=0x7f09012d;
  /**
   * line1 and line3 hold 0x7f09012e and 0x7f09012f, one apart, so the digit in a name says nothing
   * about the value.
   */
  public static final int line1=0x7f09012e;
  public static final int line3=0x7f09012f;
  /**
   * listMode precedes list_item because uppercase 'M' has a lower character code than '_', and
   * their values 0x7f090130 and 0x7f090131 keep the same order.
   */
  public static final int listMode=0x7f090130;
  public static final int list_item=0x7f090131;
  public static final int ll_download=0x7f090132;
  public static final int masked=0x7f090139;
  public static final int media_actions=0x7f09013a;
  public static final int message=0x7f09013b;
  public static final int message_tv=0x7f09013c;
  public static final int mini=0x7f09013e;
  public static final int mtrl_child_content_container=0x7f090155;
  public static final int mtrl_internal_children_alpha_tag=0x7f090156;
  public static final int multiply=0x7f090157;
  public static final int navigation_header_container=0x7f09015a;
  public static final int none=0x7f09015c;
  public static final int normal=0x7f09015d;
  public static final int notification_background=0x7f09015e;
  public static final int notification_main_column=0x7f09015f;
  public static final int notification_main_column_container=0x7f090160;
  public static final int off=0x7f090161;
  public static final int on=0x7f090162;
  public static final int outline=0x7f090163;
  public static final int packed=0x7f090164;
  public static final int parallax=0x7f090165;
  public static final int parent=0x7f090166;
  /**
   * parentPanel sits between parent and parent_matrix, again because 'P' sorts before '_'.
   */
  public static final int parentPanel=0x7f090167;
  public static final int parent_matrix=0x7f090168;
  /**
   * The pau_ entries and then the pcd_ entries run one apart from 0x7f090169 to 0x7f090170.
   */
  public static final int pau_iv_close=0x7f090169;
  public static final int pau_iv_unlock=0x7f09016a;
  public static final int pau_ll_unlock=0x7f09016b;
  public static final int pau_tv_tip=0x7f09016c;
  public static final int pau_tv_unlock=0x7f09016d;
  public static final int pcd_rl_root=0x7f09016e;
  public static final int pcd_tv_cancel=0x7f09016f;
  public static final int pcd_tv_ok=0x7f090170;
  public static final int percent=0x7f090174;
  public static final int permission_list=0x7f090175;
  public static final int pin=0x7f090179;
  public static final int privacy_webview=0x7f09017d;
  public static final int progress_circular=0x7f09017e;
  public static final int progress_horizontal=0x7f09017f;
  public static final int ps_tv_shareto=0x7f090180;
  public static final int radio=0x7f09018b;
  public static final int right=0x7f09018c;
  public static final int right_icon=0x7f09018d;
  public static final int right_side=0x7f09018e;
  /**
   * The four sav_ entries take 0x7f090190 to 0x7f090193, and the save_ entries follow at once,
   * since '_' has a lower character code than 'e'.
   */
  public static final int sav_fl_ad=0x7f090190;
  public static final int sav_iv_skip=0x7f090191;
  public static final int sav_ll_skip=0x7f090192;
  public static final int sav_tv_skip_second=0x7f090193;
  public static final int save_image_matrix=0x7f090194;
  public static final int save_non_transition_alpha=0x7f090195;
  public static final int save_scale_type=0x7f090196;
  public static final int screen=0x7f090197;
  /**
   * scrollIndicatorDown, scrollIndicatorUp and scrollView come before scrollable because uppercase
   * letters sort before lowercase ones; scrollView holds 0x7f09019b and scrollable 0x7f09019c.
   */
  public static final int scrollIndicatorDown=0x7f090199;
  public static final int scrollIndicatorUp=0x7f09019a;
  public static final int scrollView=0x7f09019b;
  public static final int scrollable=0x7f09019c;
  /**
   * The search_ entries run one apart from 0x7f09019d to search_voice_btn at 0x7f0901a6.
   */
  public static final int search_badge=0x7f09019d;
  public static final int search_bar=0x7f09019e;
  public static final int search_button=0x7f09019f;
  public static final int search_close_btn=0x7f0901a0;
  public static final int search_edit_frame=0x7f0901a1;
  public static final int search_go_btn=0x7f0901a2;
  public static final int search_mag_icon=0x7f0901a3;
  public static final int search_plate=0x7f0901a4;
  public static final int search_src_text=0x7f0901a5;
  public static final int search_voice_btn=0x7f0901a6;
  public static final int select_dialog_listview=0x7f0901a7;
  public static final int selected=0x7f0901a8;
  public static final int shortcut=0x7f0901a9;
  public static final int smallLabel=0x7f0901ad;
  public static final int snackbar_action=0x7f0901ae;
  public static final int snackbar_text=0x7f0901af;
  public static final int spacer=0x7f0901b2;
  public static final int split_action_bar=0x7f0901b3;
  public static final int spread=0x7f0901b4;
  public static final int spread_inside=0x7f0901b5;
  public static final int src_atop=0x7f0901b6;
  public static final int src_in=0x7f0901b7;
  public static final int src_over=0x7f0901b8;
  public static final int start=0x7f0901ba;
  public static final int status_bar_latest_event_content=0x7f0901bb;
  public static final int stretch=0x7f0901bc;
  public static final int submenuarrow=0x7f0901bd;
  public static final int submit_area=0x7f0901be;
  /**
   * tabMode at 0x7f0901c0 starts the names beginning with t; the tag_ entries after it run one
   * apart to 0x7f0901c8.
   */
  public static final int tabMode=0x7f0901c0;
  public static final int tag_accessibility_actions=0x7f0901c1;
  public static final int tag_accessibility_clickable_spans=0x7f0901c2;
  public static final int tag_accessibility_heading=0x7f0901c3;
  public static final int tag_accessibility_pane_title=0x7f0901c4;
  public static final int tag_screen_reader_focusable=0x7f0901c5;
  public static final int tag_transition_group=0x7f0901c6;
  public static final int tag_unhandled_key_event_manager=0x7f0901c7;
  public static final int tag_unhandled_key_listeners=0x7f0901c8;
  /**
   * text2 follows text, then come textSpacerNoButtons and textSpacerNoTitle, then
   * text_input_password_toggle, as digits sort before uppercase letters and uppercase letters
   * before '_'.
   */
  public static final int text=0x7f0901c9;
  public static final int text2=0x7f0901ca;
  public static final int textSpacerNoButtons=0x7f0901cb;
  public static final int textSpacerNoTitle=0x7f0901cc;
  public static final int text_input_password_toggle=0x7f0901ce;
  public static final int textinput_counter=0x7f0901cf;
  public static final int textinput_error=0x7f0901d0;
  public static final int textinput_helper_text=0x7f0901d1;
  public static final int time=0x7f0901d3;
  public static final int title=0x7f0901d4;
  public static final int titleDividerNoCustom=0x7f0901d5;
  public static final int title_bar=0x7f0901d6;
  public static final int title_template=0x7f0901d7;
  /**
   * The tl_ entries at 0x7f0901d8 to 0x7f0901dc sort before top because 'l' comes before 'o'.
   */
  public static final int tl_cl_root=0x7f0901d8;
  public static final int tl_divider=0x7f0901d9;
  public static final int tl_iv_back=0x7f0901da;
  public static final int tl_iv_share=0x7f0901db;
  public static final int tl_tv_back=0x7f0901dc;
  public static final int top=0x7f0901dd;
  public static final int topPanel=0x7f0901de;
  public static final int touch_outside=0x7f0901df;
  public static final int transition_current_scene=0x7f0901e0;
  public static final int transition_layout_save=0x7f0901e1;
  public static final int transition_position=0x7f0901e2;
  public static final int transition_scene_layoutid_cache=0x7f0901e3;
  public static final int transition_transform=0x7f0901e4;
  /**
   * The twelve tt_appdownloader_ entries take 0x7f0901e5 through 0x7f0901f0 without a break, and
   * the tv_ entries continue from 0x7f0901f1.
   */
  public static final int tt_appdownloader_action=0x7f0901e5;
  public static final int tt_appdownloader_desc=0x7f0901e6;
  public static final int tt_appdownloader_download_progress=0x7f0901e7;
  public static final int tt_appdownloader_download_progress_new=0x7f0901e8;
  public static final int tt_appdownloader_download_size=0x7f0901e9;
  public static final int tt_appdownloader_download_status=0x7f0901ea;
  public static final int tt_appdownloader_download_success=0x7f0901eb;
  public static final int tt_appdownloader_download_success_size=0x7f0901ec;
  public static final int tt_appdownloader_download_success_status=0x7f0901ed;
  public static final int tt_appdownloader_download_text=0x7f0901ee;
  public static final int tt_appdownloader_icon=0x7f0901ef;
  public static final int tt_appdownloader_root=0x7f0901f0;
  public static final int tv_app_detail=0x7f0901f1;
  public static final int tv_app_developer=0x7f0901f2;
  public static final int tv_app_name=0x7f0901f3;
  public static final int tv_app_privacy=0x7f0901f4;
  public static final int tv_app_version=0x7f0901f5;
  public static final int tv_empty=0x7f0901f6;
  public static final int tv_give_up=0x7f0901f7;
  public static final int tv_permission_description=0x7f0901f8;
  public static final int tv_permission_title=0x7f0901f9;
  public static final int unchecked=0x7f0901fa;
  public static final int uniform=0x7f0901fb;
  public static final int unlabeled=0x7f0901fc;
  public static final int up=0x7f0901fd;
  /**
   * view_offset_helper at 0x7f0901ff is two above up at 0x7f0901fd, and visible and
   * visible_removing_fragment_view_tag follow one apart.
   */
  public static final int view_offset_helper=0x7f0901ff;
  public static final int visible=0x7f090200;
  public static final int visible_removing_fragment_view_tag=0x7f090201;
  /**
   * The vra_ entries jump to 0x7f090212, seventeen above visible_removing_fragment_view_tag at
   * 0x7f090201.
   */
  public static final int vra_iv_icon=0x7f090212;
  public static final int vra_tv_desc=0x7f090213;
  public static final int vra_tv_name=0x7f090214;
  /**
   * wrap and wrap_content end the table at 0x7f090216 and 0x7f090217, the highest values here;
   * wrap comes first as a prefix of the other.
   */
  public static final int wrap=0x7f090216;
  public static final int wrap_content=0x7f090217;
}
