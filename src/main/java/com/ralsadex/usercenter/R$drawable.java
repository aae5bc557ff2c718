/*
 * Holds the integer resource IDs of the app's drawables, one public static final int per drawable
 * name, for passing to the Android resource and view APIs that take a resource ID. Each value uses
 * the platform's 0xPPTTEEEE layout. Every field here shares package byte 0x7f and type byte 0x08,
 * so only the low 16-bit entry index differs. Fields are listed in byte-wise name order, and the
 * entry index rises by one per field, from 0x0002 to 0x01fc across 507 constants. There is no
 * state and no call order: the class is used only through its static fields.
 */
package com.ralsadex.usercenter;

/**
 * Every field is a constant variable, meaning a static final primitive with a literal initializer.
 * The Java compiler therefore copies each value into every class that reads it. A class compiled
 * against this one keeps the old number until it is itself recompiled, so changing a value here
 * does not reach classes that were already compiled. Code should name the field instead of
 * repeating its number, because the numbers follow list position and not anything about the
 * drawable itself.
 */
public final class R$drawable {
  /**
   * Worked split of the first value: 0x7f080002 is package 0x7f, type 0x08, entry 0x0002. Each
   * later field adds one to the entry, so a drawable's number depends on how many names sort
   * before it. A literal 0x7f080002 copied elsewhere would name a different drawable once the
   * sorted set of names changed, which is why only the field name is stable.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080002;

  public static final int abc_action_bar_item_background_material=0x7f080003;

  public static final int abc_btn_borderless_material=0x7f080004;

  public static final int abc_btn_check_material=0x7f080005;

  /**
   * abc_btn_check_material (0x7f080005) comes before abc_btn_check_material_anim (0x7f080006)
   * because a name that is a prefix of another sorts first. Both come before
   * abc_btn_check_to_on_mtrl_000 (0x7f080007) because "material" sorts below "to" at the first
   * character where they differ. This byte-wise rule places every field in the class, which is why
   * related names sit next to each other with neighbouring numbers.
   */
  public static final int abc_btn_check_material_anim=0x7f080006;

  public static final int abc_btn_check_to_on_mtrl_000=0x7f080007;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f080008;

  public static final int abc_btn_colored_material=0x7f080009;

  public static final int abc_btn_default_mtrl_shape=0x7f08000a;

  public static final int abc_btn_radio_material=0x7f08000b;

  public static final int abc_btn_radio_material_anim=0x7f08000c;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000d;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f08000e;

  /**
   * The suffixes 00001 and 00012 are compared as text, not as numbers. Because both have the same
   * width, text order matches numeric order, so 00001 gets entry 0x000f and 00012 gets 0x0010.
   * With unequal widths that agreement would not hold.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f08000f;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080010;

  public static final int abc_cab_background_internal_bg=0x7f080011;

  public static final int abc_cab_background_top_material=0x7f080012;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f080013;

  public static final int abc_control_background_material=0x7f080014;

  public static final int abc_dialog_material_background=0x7f080015;

  public static final int abc_edit_text_material=0x7f080016;

  public static final int abc_ic_ab_back_material=0x7f080017;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080018;

  public static final int abc_ic_clear_material=0x7f080019;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001a;

  public static final int abc_ic_go_search_api_material=0x7f08001b;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001c;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001d;

  public static final int abc_ic_menu_overflow_material=0x7f08001e;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08001f;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080020;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080021;

  public static final int abc_ic_search_api_material=0x7f080022;

  public static final int abc_ic_voice_search_api_material=0x7f080023;

  public static final int abc_item_background_holo_dark=0x7f080024;

  public static final int abc_item_background_holo_light=0x7f080025;

  public static final int abc_list_divider_material=0x7f080026;

  public static final int abc_list_divider_mtrl_alpha=0x7f080027;

  public static final int abc_list_focused_holo=0x7f080028;

  public static final int abc_list_longpressed_holo=0x7f080029;

  public static final int abc_list_pressed_holo_dark=0x7f08002a;

  public static final int abc_list_pressed_holo_light=0x7f08002b;

  /**
   * Among the abc_list_selector_ names, the word after the prefix decides the order:
   * background_transition (0x2c, 0x2d), then disabled (0x2e, 0x2f), then holo (0x30, 0x31). In
   * each pair _dark comes before _light because 'd' sorts below 'l'.
   */
  public static final int abc_list_selector_background_transition_holo_dark=0x7f08002c;

  public static final int abc_list_selector_background_transition_holo_light=0x7f08002d;

  public static final int abc_list_selector_disabled_holo_dark=0x7f08002e;

  public static final int abc_list_selector_disabled_holo_light=0x7f08002f;

  public static final int abc_list_selector_holo_dark=0x7f080030;

  public static final int abc_list_selector_holo_light=0x7f080031;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080032;

  public static final int abc_popup_background_mtrl_mult=0x7f080033;

  public static final int abc_ratingbar_indicator_material=0x7f080034;

  public static final int abc_ratingbar_material=0x7f080035;

  public static final int abc_ratingbar_small_material=0x7f080036;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080037;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080038;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080039;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f08003a;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f08003b;

  public static final int abc_seekbar_thumb_material=0x7f08003c;

  public static final int abc_seekbar_tick_mark_material=0x7f08003d;

  public static final int abc_seekbar_track_material=0x7f08003e;

  public static final int abc_spinner_mtrl_am_alpha=0x7f08003f;

  public static final int abc_spinner_textfield_background_material=0x7f080040;

  public static final int abc_star_black_48dp=0x7f080041;

  public static final int abc_star_half_black_48dp=0x7f080042;

  public static final int abc_switch_thumb_material=0x7f080043;

  public static final int abc_switch_track_mtrl_alpha=0x7f080044;

  public static final int abc_tab_indicator_material=0x7f080045;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f080046;

  public static final int abc_text_cursor_material=0x7f080047;

  public static final int abc_text_select_handle_left_mtrl=0x7f080048;

  public static final int abc_text_select_handle_middle_mtrl=0x7f080049;

  public static final int abc_text_select_handle_right_mtrl=0x7f08004a;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f08004b;

  public static final int abc_textfield_default_mtrl_alpha=0x7f08004c;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08004d;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f08004e;

  public static final int abc_textfield_search_material=0x7f08004f;

  /**
   * abc_vector_test at 0x0050 ends the abc_ run, which starts at 0x0002, so the run covers 0x50 -
   * 0x02 + 1 = 79 consecutive entries. app_bg follows directly at 0x0051, with no gap between
   * prefix groups.
   */
  public static final int abc_vector_test=0x7f080050;

  public static final int app_bg=0x7f080051;

  public static final int background_spinner=0x7f080052;

  public static final int bg_img_error_bg_focused=0x7f080053;

  public static final int bg_img_error_bg_normal=0x7f080054;

  public static final int bg_img_error_bg_selector=0x7f080055;

  public static final int bg_img_error_fg_focused=0x7f080056;

  public static final int bg_img_error_fg_normal=0x7f080057;

  public static final int bg_img_error_fg_selector=0x7f080058;

  /**
   * bg_img_error_fg_selector (0x58) comes before bg_img_error_focused (0x59). After the shared
   * prefix bg_img_error_f, the next characters are 'g' and 'o', and 'g' sorts lower. So the bg_,
   * fg_ and bare variants of one image state are not grouped by state word. Keep this in mind when
   * looking for a focused, normal and selector triple in this list.
   */
  public static final int bg_img_error_focused=0x7f080059;

  public static final int bg_img_error_normal=0x7f08005a;

  public static final int bg_img_error_selector=0x7f08005b;

  public static final int bg_img_placeholder_bg_focused=0x7f08005c;

  public static final int bg_img_placeholder_bg_normal=0x7f08005d;

  public static final int bg_img_placeholder_bg_selector=0x7f08005e;

  public static final int bg_img_placeholder_fg_focused=0x7f08005f;

  public static final int bg_img_placeholder_fg_normal=0x7f080060;

  public static final int bg_img_placeholder_fg_selector=0x7f080061;

  public static final int bg_img_placeholder_focused=0x7f080062;

  public static final int bg_img_placeholder_normal=0x7f080063;

  public static final int bg_img_placeholder_selector=0x7f080064;

  public static final int bg_user_avatar=0x7f080065;

  /**
   * Despite its name, black holds the resource ID 0x7f080066 (2131230822 in decimal), not a
   * colour. Passed where an ARGB colour int is expected, it would be read as alpha 0x7f, red 0x08,
   * green 0x00, blue 0x66. It only has meaning when passed to a drawable lookup by resource ID.
   */
  public static final int black=0x7f080066;

  public static final int btn_checkbox_checked_mtrl=0x7f080067;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080068;

  public static final int btn_checkbox_unchecked_mtrl=0x7f080069;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f08006a;

  public static final int btn_radio_off_mtrl=0x7f08006b;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f08006c;

  public static final int btn_radio_on_mtrl=0x7f08006d;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f08006e;

  /**
   * The common_ names run from 0x006f to 0x0081, 19 consecutive entries. Byte order puts all icon_
   * names before all text_ names. Within each form the _dark names come first, then _disabled,
   * then _light, because "dark" < "disabled" < "light".
   */
  public static final int common_full_open_on_phone=0x7f08006f;

  public static final int common_google_signin_btn_icon_dark=0x7f080070;

  public static final int common_google_signin_btn_icon_dark_focused=0x7f080071;

  public static final int common_google_signin_btn_icon_dark_normal=0x7f080072;

  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f080073;

  public static final int common_google_signin_btn_icon_disabled=0x7f080074;

  public static final int common_google_signin_btn_icon_light=0x7f080075;

  public static final int common_google_signin_btn_icon_light_focused=0x7f080076;

  public static final int common_google_signin_btn_icon_light_normal=0x7f080077;

  public static final int common_google_signin_btn_icon_light_normal_background=0x7f080078;

  public static final int common_google_signin_btn_text_dark=0x7f080079;

  public static final int common_google_signin_btn_text_dark_focused=0x7f08007a;

  public static final int common_google_signin_btn_text_dark_normal=0x7f08007b;

  public static final int common_google_signin_btn_text_dark_normal_background=0x7f08007c;

  public static final int common_google_signin_btn_text_disabled=0x7f08007d;

  public static final int common_google_signin_btn_text_light=0x7f08007e;

  public static final int common_google_signin_btn_text_light_focused=0x7f08007f;

  public static final int common_google_signin_btn_text_light_normal=0x7f080080;

  public static final int common_google_signin_btn_text_light_normal_background=0x7f080081;

  public static final int data_picker_item_bg=0x7f080082;

  public static final int dialog_background=0x7f080083;

  public static final int divline=0x7f080084;

  public static final int element_4_bg=0x7f080085;

  public static final int element_4_pro_bg=0x7f080086;

  public static final int element_btn_background_disable=0x7f080087;

  public static final int element_btn_background_disable_bottom_corner=0x7f080088;

  public static final int element_btn_background_disable_no_corner=0x7f080089;

  public static final int element_btn_background_disable_top_corner=0x7f08008a;

  public static final int element_btn_background_green_disable_focus=0x7f08008b;

  public static final int element_btn_background_green_focus=0x7f08008c;

  public static final int element_btn_background_normal=0x7f08008d;

  public static final int element_btn_background_normal_bottom_corner=0x7f08008e;

  public static final int element_btn_background_normal_focus=0x7f08008f;

  public static final int element_btn_background_normal_focus_bottom_corner=0x7f080090;

  public static final int element_btn_background_normal_focus_no_corner=0x7f080091;

  public static final int element_btn_background_normal_focus_top_corner=0x7f080092;

  public static final int element_btn_background_normal_no_corner=0x7f080093;

  public static final int element_btn_background_normal_top_corner=0x7f080094;

  public static final int element_btn_background_solid_normal=0x7f080095;

  public static final int element_btn_green_background_select=0x7f080096;

  public static final int element_btn_green_disable_focus_background_select=0x7f080097;

  public static final int element_card_background_focus=0x7f080098;

  public static final int element_card_background_normal=0x7f080099;

  public static final int element_card_background_select=0x7f08009a;

  public static final int element_card_ui4_dialog=0x7f08009b;

  public static final int element_card_ui4_focus_block=0x7f08009c;

  public static final int element_card_ui4_focus_linebox=0x7f08009d;

  public static final int element_card_ui4_plus_dialog=0x7f08009e;

  public static final int element_card_ui4_plus_focus_block=0x7f08009f;

  public static final int element_card_ui4_plus_focus_linebox=0x7f0800a0;

  public static final int element_card_ui4_plus_toast=0x7f0800a1;

  public static final int element_card_ui4_toast=0x7f0800a2;

  public static final int element_check_box_selected_focus=0x7f0800a3;

  public static final int element_check_box_ui4_pro_select=0x7f0800a4;

  public static final int element_check_box_ui4_select=0x7f0800a5;

  public static final int element_check_box_ui4_selected_focus=0x7f0800a6;

  public static final int element_check_box_ui5_select=0x7f0800a7;

  public static final int element_dialog_background=0x7f0800a8;

  public static final int element_divider_declare=0x7f0800a9;

  public static final int element_divider_default=0x7f0800aa;

  public static final int element_divider_list_use=0x7f0800ab;

  public static final int element_edit_text_background_disable=0x7f0800ac;

  public static final int element_edit_text_background_focus=0x7f0800ad;

  public static final int element_edit_text_background_no_focus=0x7f0800ae;

  public static final int element_edit_text_background_select=0x7f0800af;

  public static final int element_edit_text_cursor_view=0x7f0800b0;

  public static final int element_edit_text_shadow_view=0x7f0800b1;

  public static final int element_gradient_vip=0x7f0800b2;

  public static final int element_ic_button_left_disable_icon=0x7f0800b3;

  /**
   * element_ic_check_box_selected_normal (0xb4) is followed by its ui4 variant (0xb5), not by
   * other check-box icons without a ui version, because "se" sorts before "ui". The unversioned
   * unselected icons appear only at 0xbb and 0xbc, after every ui4 and ui5 name, because "ui"
   * sorts before "un".
   */
  public static final int element_ic_check_box_selected_normal=0x7f0800b4;

  public static final int element_ic_check_box_ui4_selected_normal=0x7f0800b5;

  public static final int element_ic_check_box_ui4_unselected_focus=0x7f0800b6;

  public static final int element_ic_check_box_ui5_selected_focus=0x7f0800b7;

  public static final int element_ic_check_box_ui5_selected_normal=0x7f0800b8;

  public static final int element_ic_check_box_ui5_unselected_focus=0x7f0800b9;

  public static final int element_ic_check_box_ui5_unselected_normal=0x7f0800ba;

  public static final int element_ic_check_box_unselected_focus=0x7f0800bb;

  public static final int element_ic_check_box_unselected_normal=0x7f0800bc;

  public static final int element_ic_icon_about=0x7f0800bd;

  public static final int element_ic_icon_tips_red=0x7f0800be;

  public static final int element_ic_icon_triangle_left=0x7f0800bf;

  public static final int element_ic_icon_triangle_left_disable_focus=0x7f0800c0;

  public static final int element_ic_icon_triangle_right=0x7f0800c1;

  public static final int element_ic_icon_triangle_right_disable_focus=0x7f0800c2;

  public static final int element_ic_icon_ui4_arrow_right=0x7f0800c3;

  public static final int element_ic_icon_ui4_arrow_right_disable_focus=0x7f0800c4;

  public static final int element_ic_icon_ui5_arrow_right=0x7f0800c5;

  public static final int element_ic_icon_ui5_arrow_right_disable_focus=0x7f0800c6;

  public static final int element_ic_icon_ui5_triangle_left=0x7f0800c7;

  public static final int element_ic_icon_ui5_triangle_right=0x7f0800c8;

  public static final int element_ic_list_left_icon=0x7f0800c9;

  public static final int element_ic_list_left_icon_black=0x7f0800ca;

  public static final int element_ic_list_left_icon_black_disable_focus=0x7f0800cb;

  public static final int element_ic_list_left_icon_white=0x7f0800cc;

  public static final int element_ic_list_left_icon_white_disable_focus=0x7f0800cd;

  public static final int element_ic_seekbar_thumb_white=0x7f0800ce;

  public static final int element_ic_step_bar_finished=0x7f0800cf;

  public static final int element_ic_step_bar_in_progress=0x7f0800d0;

  public static final int element_ic_step_bar_unfinished=0x7f0800d1;

  public static final int element_icon_ui5_arrow_right_disable_focus_select=0x7f0800d2;

  public static final int element_icon_ui5_arrow_right_select=0x7f0800d3;

  public static final int element_indicator_normal_view=0x7f0800d4;

  public static final int element_indicator_select_view=0x7f0800d5;

  public static final int element_left_icon_ui4_disable_focus_select=0x7f0800d6;

  public static final int element_left_icon_ui4_select=0x7f0800d7;

  public static final int element_left_icon_ui5_disable_focus_select=0x7f0800d8;

  public static final int element_left_icon_ui5_select=0x7f0800d9;

  /**
   * element_loading at 0x00da is followed by eighteen numbered names, _00 through _17, at 0x00db
   * through 0x00ec, so frame n has entry 0x00db + n. For example, _10 gives 0xdb + 10 = 0xe5,
   * which matches 0x7f0800e5 below. The two-digit zero padding keeps text order equal to numeric
   * order; an unpadded _9 would sort after _17.
   */
  public static final int element_loading=0x7f0800da;

  public static final int element_loading_00=0x7f0800db;

  public static final int element_loading_01=0x7f0800dc;

  public static final int element_loading_02=0x7f0800dd;

  public static final int element_loading_03=0x7f0800de;

  public static final int element_loading_04=0x7f0800df;

  public static final int element_loading_05=0x7f0800e0;

  public static final int element_loading_06=0x7f0800e1;

  public static final int element_loading_07=0x7f0800e2;

  public static final int element_loading_08=0x7f0800e3;

  public static final int element_loading_09=0x7f0800e4;

  public static final int element_loading_10=0x7f0800e5;

  public static final int element_loading_11=0x7f0800e6;

  public static final int element_loading_12=0x7f0800e7;

  public static final int element_loading_13=0x7f0800e8;

  public static final int element_loading_14=0x7f0800e9;

  public static final int element_loading_15=0x7f0800ea;

  public static final int element_loading_16=0x7f0800eb;

  public static final int element_loading_17=0x7f0800ec;

  public static final int element_notice_background=0x7f0800ed;

  public static final int element_notice_background_shadow=0x7f0800ee;

  public static final int element_operation_failed=0x7f0800ef;

  public static final int element_operation_success=0x7f0800f0;

  public static final int element_operation_warning=0x7f0800f1;

  public static final int element_progress_background=0x7f0800f2;

  public static final int element_qr_code_success_ic=0x7f0800f3;

  public static final int element_qr_code_warning_ic=0x7f0800f4;

  public static final int element_scrollbar_background=0x7f0800f5;

  public static final int element_scrollbar_drawable=0x7f0800f6;

  public static final int element_scrollbar_drawable_no_focus=0x7f0800f7;

  public static final int element_scrollbar_drawable_select=0x7f0800f8;

  public static final int element_selector_page_bar_item_background=0x7f0800f9;

  public static final int element_shape_page_bar_item_background_selected=0x7f0800fa;

  public static final int element_status_bar_background_focus=0x7f0800fb;

  public static final int element_status_bar_background_normal=0x7f0800fc;

  public static final int element_status_bar_background_selector=0x7f0800fd;

  /**
   * Although the name mentions padding, this field is a drawable ID like the rest of the class,
   * not a dimension. Used as a pixel count, 0x7f0800fe would mean 2131230974 pixels. Its value
   * comes only from its sorted position between element_status_bar_background_selector (0xfd) and
   * the next name (0xff).
   */
  public static final int element_switch_text_padding_horizontal=0x7f0800fe;

  public static final int element_tcl_btn_background_select=0x7f0800ff;

  public static final int element_tcl_btn_background_solid_select=0x7f080100;

  /**
   * The card_black_ suffixes 12, 24, 30, 6, 60, 8 and 90 take entries 0x101 through 0x107 in that
   * order. The order is textual, not numeric: "6" sorts after "30" because '6' > '3', so
   * card_black_6 is 0x104 and not the lowest of the set.
   */
  public static final int element_tcl_card_black_12=0x7f080101;

  public static final int element_tcl_card_black_24=0x7f080102;

  public static final int element_tcl_card_black_30=0x7f080103;

  public static final int element_tcl_card_black_6=0x7f080104;

  public static final int element_tcl_card_black_60=0x7f080105;

  public static final int element_tcl_card_black_8=0x7f080106;

  public static final int element_tcl_card_black_90=0x7f080107;

  public static final int element_tcl_card_btn_large_background_select=0x7f080108;

  /**
   * The card_white_ series has eight suffixes, including a 4 that the black series lacks, so the
   * two series do not line up by offset. card_black_6 is 0x104 but card_white_6 is 0x10d, and
   * card_white_4 sits at 0x10c between _30 (0x10b) and _6.
   */
  public static final int element_tcl_card_white_12=0x7f080109;

  public static final int element_tcl_card_white_24=0x7f08010a;

  public static final int element_tcl_card_white_30=0x7f08010b;

  public static final int element_tcl_card_white_4=0x7f08010c;

  public static final int element_tcl_card_white_6=0x7f08010d;

  public static final int element_tcl_card_white_60=0x7f08010e;

  public static final int element_tcl_card_white_8=0x7f08010f;

  public static final int element_tcl_card_white_90=0x7f080110;

  public static final int element_tcl_dialog_and_toast_background_ui5=0x7f080111;

  public static final int element_tcl_icon_triangle_left_ui5_select=0x7f080112;

  public static final int element_tcl_icon_triangle_right_ui5_select=0x7f080113;

  public static final int element_tcl_image_item_reddot=0x7f080114;

  public static final int element_tcl_mask_bottom=0x7f080115;

  public static final int element_tcl_mask_left=0x7f080116;

  public static final int element_tcl_mask_right=0x7f080117;

  public static final int element_tcl_mask_top=0x7f080118;

  public static final int element_tcl_navigation_item_bg_full_focus=0x7f080119;

  public static final int element_tcl_navigation_item_bg_middle_focus=0x7f08011a;

  public static final int element_tcl_navigation_item_bg_normal_focus_4x=0x7f08011b;

  public static final int element_tcl_navigation_item_bg_select=0x7f08011c;

  public static final int element_tcl_navigation_item_bg_select_4x=0x7f08011d;

  public static final int element_tcl_poster_ai_corner_background=0x7f08011e;

  public static final int element_tcl_poster_corner_sign_background=0x7f08011f;

  public static final int element_tcl_poster_episodes_background=0x7f080120;

  public static final int element_tcl_poster_score_background=0x7f080121;

  public static final int element_tcl_progress_bar_select=0x7f080122;

  public static final int element_tcl_progress_disable=0x7f080123;

  public static final int element_tcl_progress_disable_focus=0x7f080124;

  public static final int element_tcl_progress_drawable=0x7f080125;

  public static final int element_tcl_progress_drawable_white=0x7f080126;

  public static final int element_tcl_progress_focus=0x7f080127;

  public static final int element_tcl_progress_green_focus=0x7f080128;

  public static final int element_tcl_progress_normal=0x7f080129;

  public static final int element_tcl_progress_red_focus=0x7f08012a;

  public static final int element_tcl_progress_white_black_focus=0x7f08012b;

  public static final int element_tcl_progress_white_focus=0x7f08012c;

  public static final int element_tcl_progressbar_progress_disable=0x7f08012d;

  public static final int element_tcl_progressbar_progress_disable_focus_select=0x7f08012e;

  public static final int element_tcl_progressbar_progress_normal_60=0x7f08012f;

  public static final int element_tcl_progressbar_progress_normal_red=0x7f080130;

  public static final int element_tcl_progressbar_progress_red_select=0x7f080131;

  public static final int element_tcl_progressbar_progress_white_black_select=0x7f080132;

  public static final int element_tcl_progressbar_progress_white_select=0x7f080133;

  public static final int element_tcl_seekbar_progress_black=0x7f080134;

  public static final int element_tcl_seekbar_progress_black_select=0x7f080135;

  public static final int element_tcl_seekbar_progress_blue=0x7f080136;

  public static final int element_tcl_seekbar_progress_blue_select=0x7f080137;

  public static final int element_tcl_seekbar_progress_normal=0x7f080138;

  public static final int element_tcl_seekbar_progress_normal_60=0x7f080139;

  public static final int element_tcl_seekbar_progress_red=0x7f08013a;

  public static final int element_tcl_seekbar_progress_red_select=0x7f08013b;

  public static final int element_tcl_seekbar_progress_white=0x7f08013c;

  public static final int element_tcl_seekbar_progress_white_select=0x7f08013d;

  public static final int element_tcl_seekbar_thumb_black_select=0x7f08013e;

  public static final int element_tcl_seekbar_thumb_blue_focused=0x7f08013f;

  public static final int element_tcl_seekbar_thumb_blue_select=0x7f080140;

  public static final int element_tcl_seekbar_thumb_white_drawable=0x7f080141;

  public static final int element_tcl_seekbar_thumb_white_focused=0x7f080142;

  public static final int element_tcl_seekbar_thumb_white_select=0x7f080143;

  public static final int element_tcl_tag_bg_select=0x7f080144;

  public static final int element_tcl_tag_bg_select_4x=0x7f080145;

  public static final int element_tcl_textview_background_select=0x7f080146;

  public static final int element_tcl_toast_background_ui4_and_ui4pro=0x7f080147;

  public static final int element_tcl_translate_background_select=0x7f080148;

  public static final int element_text_btn_background_select=0x7f080149;

  public static final int element_toast_background_shadow=0x7f08014a;

  public static final int googleg_disabled_color_18=0x7f08014b;

  public static final int googleg_standard_color_18=0x7f08014c;

  public static final int gradient=0x7f08014d;

  public static final int ic_arrow_down_24dp=0x7f08014e;

  public static final int ic_avatar=0x7f08014f;

  public static final int ic_avatar_placeholder=0x7f080150;

  public static final int ic_button_background=0x7f080151;

  public static final int ic_close_eye=0x7f080152;

  public static final int ic_close_s_eye=0x7f080153;

  public static final int ic_edit_border=0x7f080154;

  public static final int ic_fpt_failure=0x7f080155;

  public static final int ic_fpt_success=0x7f080156;

  public static final int ic_google_account_login_focus=0x7f080157;

  public static final int ic_google_account_login_normal=0x7f080158;

  public static final int ic_grid=0x7f080159;

  public static final int ic_img_error=0x7f08015a;

  public static final int ic_img_placeholder=0x7f08015b;

  public static final int ic_launcher=0x7f08015c;

  public static final int ic_manage_account=0x7f08015d;

  public static final int ic_manage_account_tab_account_security=0x7f08015e;

  public static final int ic_manage_account_tab_change_account=0x7f08015f;

  public static final int ic_manage_account_tab_delete_account=0x7f080160;

  public static final int ic_manage_account_tab_sign_out=0x7f080161;

  public static final int ic_menu_legal=0x7f080162;

  public static final int ic_menu_software_update=0x7f080163;

  public static final int ic_menu_subscribe=0x7f080164;

  public static final int ic_no_network=0x7f080165;

  /**
   * ic_nub (0x166) comes before ic_nub2 (0x167) because the shorter name is a prefix of the
   * longer. Both sit between ic_no_network (0x165) and ic_open_eye (0x168).
   */
  public static final int ic_nub=0x7f080166;

  public static final int ic_nub2=0x7f080167;

  public static final int ic_open_eye=0x7f080168;

  public static final int ic_open_s_eye=0x7f080169;

  public static final int ic_sign_in=0x7f08016a;

  public static final int ic_spinner=0x7f08016b;

  /**
   * The four step icons take consecutive entries, so ic_step_n is 0x016b + n. For example,
   * ic_step_3 gives 0x16b + 3 = 0x16e, which matches the value below. This only holds while the
   * suffixes stay single digits.
   */
  public static final int ic_step_1=0x7f08016c;

  public static final int ic_step_2=0x7f08016d;

  public static final int ic_step_3=0x7f08016e;

  public static final int ic_step_4=0x7f08016f;

  public static final int ic_switch_checked=0x7f080170;

  public static final int ic_switch_unchecked=0x7f080171;

  public static final int ic_tcl_home_app_login_focus=0x7f080172;

  public static final int ic_tcl_home_app_login_normal=0x7f080173;

  public static final int ic_thumb=0x7f080174;

  public static final int ic_time=0x7f080175;

  public static final int ic_time_expired=0x7f080176;

  public static final int ic_tv_remote_login_focus=0x7f080177;

  public static final int ic_tv_remote_login_normal=0x7f080178;

  public static final int ic_user_email=0x7f080179;

  public static final int ic_user_phone=0x7f08017a;

  public static final int image_btn_bg_select=0x7f08017b;

  public static final int info=0x7f08017c;

  /**
   * The lb_ names run from 0x017d to 0x01ae, which is 0x1ae - 0x17d + 1 = 50 consecutive entries.
   * lg_button_selector follows at 0x01af because "lb" sorts below "lg".
   */
  public static final int lb_action_bg=0x7f08017d;

  public static final int lb_action_bg_focused=0x7f08017e;

  public static final int lb_background=0x7f08017f;

  public static final int lb_card_foreground=0x7f080180;

  public static final int lb_card_shadow_focused=0x7f080181;

  public static final int lb_card_shadow_normal=0x7f080182;

  public static final int lb_control_button_primary=0x7f080183;

  public static final int lb_control_button_secondary=0x7f080184;

  public static final int lb_headers_right_fading=0x7f080185;

  public static final int lb_ic_actions_right_arrow=0x7f080186;

  public static final int lb_ic_cc=0x7f080187;

  public static final int lb_ic_fast_forward=0x7f080188;

  public static final int lb_ic_fast_rewind=0x7f080189;

  public static final int lb_ic_guidedactions_item_chevron=0x7f08018a;

  public static final int lb_ic_hq=0x7f08018b;

  public static final int lb_ic_in_app_search=0x7f08018c;

  public static final int lb_ic_loop=0x7f08018d;

  public static final int lb_ic_loop_one=0x7f08018e;

  public static final int lb_ic_more=0x7f08018f;

  public static final int lb_ic_nav_arrow=0x7f080190;

  public static final int lb_ic_pause=0x7f080191;

  public static final int lb_ic_pip=0x7f080192;

  public static final int lb_ic_play=0x7f080193;

  public static final int lb_ic_play_fit=0x7f080194;

  public static final int lb_ic_playback_loop=0x7f080195;

  public static final int lb_ic_replay=0x7f080196;

  public static final int lb_ic_sad_cloud=0x7f080197;

  public static final int lb_ic_search_mic=0x7f080198;

  public static final int lb_ic_search_mic_out=0x7f080199;

  public static final int lb_ic_shuffle=0x7f08019a;

  public static final int lb_ic_skip_next=0x7f08019b;

  public static final int lb_ic_skip_previous=0x7f08019c;

  public static final int lb_ic_stop=0x7f08019d;

  public static final int lb_ic_thumb_down=0x7f08019e;

  public static final int lb_ic_thumb_down_outline=0x7f08019f;

  public static final int lb_ic_thumb_up=0x7f0801a0;

  public static final int lb_ic_thumb_up_outline=0x7f0801a1;

  public static final int lb_in_app_search_bg=0x7f0801a2;

  public static final int lb_in_app_search_shadow_focused=0x7f0801a3;

  public static final int lb_in_app_search_shadow_normal=0x7f0801a4;

  public static final int lb_onboarding_start_button_background=0x7f0801a5;

  public static final int lb_playback_now_playing_bar=0x7f0801a6;

  public static final int lb_playback_progress_bar=0x7f0801a7;

  public static final int lb_search_orb=0x7f0801a8;

  public static final int lb_selectable_item_rounded_rect=0x7f0801a9;

  public static final int lb_speech_orb=0x7f0801aa;

  public static final int lb_text_dot_one=0x7f0801ab;

  public static final int lb_text_dot_one_small=0x7f0801ac;

  public static final int lb_text_dot_two=0x7f0801ad;

  public static final int lb_text_dot_two_small=0x7f0801ae;

  public static final int lg_button_selector=0x7f0801af;

  public static final int login_btn_focus_bg=0x7f0801b0;

  public static final int login_btn_normal_bg=0x7f0801b1;

  public static final int login_btn_refresh_bg=0x7f0801b2;

  public static final int login_item_bg=0x7f0801b3;

  public static final int login_item_focus_bg=0x7f0801b4;

  /**
   * login_tab_item_bg_select (0x1b6) comes before login_tab_item_bg_selector (0x1b7) because
   * "select" is a prefix of "selector". setting_tab_item_bg_select and _selector at 0x1ed and
   * 0x1ee follow the same rule.
   */
  public static final int login_tab_item_bg_focus=0x7f0801b5;

  public static final int login_tab_item_bg_select=0x7f0801b6;

  public static final int login_tab_item_bg_selector=0x7f0801b7;

  /**
   * The manage_account_tab_ names form four tabs with five names each: activated, focused, normal,
   * selected, selector. They take entries 0x1b8 through 0x1cb, that is 0x1cb - 0x1b8 + 1 = 20.
   * "selected" comes before "selector" because 'e' sorts below 'o'. The tabs themselves are
   * ordered account_security, change_account, delete_account, sign_out.
   */
  public static final int manage_account_tab_account_security_icon_activated=0x7f0801b8;

  public static final int manage_account_tab_account_security_icon_focused=0x7f0801b9;

  public static final int manage_account_tab_account_security_icon_normal=0x7f0801ba;

  public static final int manage_account_tab_account_security_icon_selected=0x7f0801bb;

  public static final int manage_account_tab_account_security_icon_selector=0x7f0801bc;

  public static final int manage_account_tab_change_account_icon_activated=0x7f0801bd;

  public static final int manage_account_tab_change_account_icon_focused=0x7f0801be;

  public static final int manage_account_tab_change_account_icon_normal=0x7f0801bf;

  public static final int manage_account_tab_change_account_icon_selected=0x7f0801c0;

  public static final int manage_account_tab_change_account_icon_selector=0x7f0801c1;

  public static final int manage_account_tab_delete_account_icon_activated=0x7f0801c2;

  public static final int manage_account_tab_delete_account_icon_focused=0x7f0801c3;

  public static final int manage_account_tab_delete_account_icon_normal=0x7f0801c4;

  public static final int manage_account_tab_delete_account_icon_selected=0x7f0801c5;

  public static final int manage_account_tab_delete_account_icon_selector=0x7f0801c6;

  public static final int manage_account_tab_sign_out_icon_activated=0x7f0801c7;

  public static final int manage_account_tab_sign_out_icon_focused=0x7f0801c8;

  public static final int manage_account_tab_sign_out_icon_normal=0x7f0801c9;

  public static final int manage_account_tab_sign_out_icon_selected=0x7f0801ca;

  public static final int manage_account_tab_sign_out_icon_selector=0x7f0801cb;

  public static final int no_connect_image=0x7f0801cc;

  public static final int notification_action_background=0x7f0801cd;

  /**
   * notification_bg (0x1ce) is followed by _low, _low_normal and _low_pressed before _normal,
   * since "low" sorts below "normal". notify_panel_notification_icon_bg (0x1d8) comes after every
   * notification_ name because "notifi" sorts below "notify" at the sixth character.
   */
  public static final int notification_bg=0x7f0801ce;

  public static final int notification_bg_low=0x7f0801cf;

  public static final int notification_bg_low_normal=0x7f0801d0;

  public static final int notification_bg_low_pressed=0x7f0801d1;

  public static final int notification_bg_normal=0x7f0801d2;

  public static final int notification_bg_normal_pressed=0x7f0801d3;

  public static final int notification_icon_background=0x7f0801d4;

  public static final int notification_template_icon_bg=0x7f0801d5;

  public static final int notification_template_icon_low_bg=0x7f0801d6;

  public static final int notification_tile_bg=0x7f0801d7;

  public static final int notify_panel_notification_icon_bg=0x7f0801d8;

  public static final int pc_mobile_imge=0x7f0801d9;

  public static final int popbackground_spinner=0x7f0801da;

  public static final int preference_list_divider_material=0x7f0801db;

  public static final int qr_back=0x7f0801dc;

  /**
   * Like black, red is a drawable resource ID (0x7f0801dd), not a colour int. red_point directly
   * after it (0x7f0801de) is a separate drawable; the two names share only a prefix.
   */
  public static final int red=0x7f0801dd;

  public static final int red_point=0x7f0801de;

  public static final int scan_code=0x7f0801df;

  public static final int scan_qr_round_bg=0x7f0801e0;

  public static final int scan_qr_round_expired_bg=0x7f0801e1;

  public static final int scan_qr_round_loading_bg=0x7f0801e2;

  public static final int selector_activate_btn_bg=0x7f0801e3;

  public static final int selector_fpt_account_input_bg=0x7f0801e4;

  public static final int selector_google_account_login=0x7f0801e5;

  public static final int selector_menu_title_bg=0x7f0801e6;

  public static final int selector_tcl_home_app_login=0x7f0801e7;

  public static final int selector_tv_remote_login=0x7f0801e8;

  public static final int setting_subscribe_card_focused=0x7f0801e9;

  public static final int setting_subscribe_card_normal=0x7f0801ea;

  public static final int setting_subscribe_card_selector=0x7f0801eb;

  public static final int setting_tab_item_bg_focus=0x7f0801ec;

  public static final int setting_tab_item_bg_select=0x7f0801ed;

  public static final int setting_tab_item_bg_selector=0x7f0801ee;

  public static final int setting_title_bg=0x7f0801ef;

  public static final int shape_activate_btn_bg_focused=0x7f0801f0;

  public static final int shape_login_type_code_bg=0x7f0801f1;

  public static final int shape_login_type_point=0x7f0801f2;

  public static final int shape_menu_title_bg=0x7f0801f3;

  public static final int shape_step_bg=0x7f0801f4;

  public static final int switch_selector=0x7f0801f5;

  public static final int tcl_icon=0x7f0801f6;

  public static final int text_cursor=0x7f0801f7;

  public static final int tooltip_frame_dark=0x7f0801f8;

  public static final int tooltip_frame_light=0x7f0801f9;

  public static final int tu=0x7f0801fa;

  public static final int userinfo_button_selector=0x7f0801fb;

  /**
   * white_editext_bg holds the highest entry, 0x01fc. Checked against the first field: 0x1fc -
   * 0x002 + 1 = 507, which equals the number of fields, so the entries leave no gaps. As a signed
   * int the value is 2131231228, which is positive and below Integer.MAX_VALUE (2147483647)
   * because the top byte 0x7f has its sign bit clear.
   */
  public static final int white_editext_bg=0x7f0801fc;

  /**
   * This constructor is private and nothing in the class calls it, so no instance ever exists.
   * Together with final, that leaves the static fields as the only way to use the class.
   */
  private R$drawable() {
  }
}
