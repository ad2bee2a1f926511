/*
 * Maps 346 names to fixed int ids, all in the block 0x7f100000 to 0x7f100159, so other code can
 * pass a name where a number is expected. The top byte 0x7f and the next byte 0x10 are the same in
 * every field. The low 16 bits rise by exactly one per declaration with no gaps, from 0x0000 for
 * the first field to 0x0159 (345) for the last. Every field is a static final int set from a
 * literal, so nothing changes at run time and no call order applies.
 */
package com.ralrazo;

/**
 * Each field is a compile-time constant, so javac copies its number into every class that reads it
 * rather than loading this class. If a value here changes, callers compiled earlier keep the old
 * number until they are rebuilt. The class is final and holds no instance state, so it only groups
 * these numbers under one name. No two fields share a value, and the middle byte 0x10 keeps them
 * apart from the 0x14 and 0x15 blocks in the sibling classes.
 */
public final class R$color {
        /**
         * 0x7f100000 is 2131755008 in decimal and stays a positive int because the top byte 0x7f
         * is below 0x80; the largest value here, 0x7f100159, is 2131755353. The abc_ run that
         * starts here spans indices 0x00 to 0x18, 25 entries.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f100000;
        public static final int abc_background_cache_hint_selector_material_light = 0x7f100001;
        public static final int abc_btn_colored_borderless_text_material = 0x7f100002;
        public static final int abc_btn_colored_text_material = 0x7f100003;
        public static final int abc_color_highlight_material = 0x7f100004;
        public static final int abc_decor_view_status_guard = 0x7f100005;
        public static final int abc_decor_view_status_guard_light = 0x7f100006;
        /**
         * Where a stem ends in _material_dark, the matching _material_light comes next, one id
         * higher; here 0x7f100007 + 1 = 0x7f100008. Every such pair in this class follows that
         * rule, from abc_background_cache_hint_selector (0x00/0x01) to switch_thumb_normal
         * (0x123/0x124).
         */
        public static final int abc_hint_foreground_material_dark = 0x7f100007;
        public static final int abc_hint_foreground_material_light = 0x7f100008;
        public static final int abc_primary_text_disable_only_material_dark = 0x7f100009;
        public static final int abc_primary_text_disable_only_material_light = 0x7f10000a;
        public static final int abc_primary_text_material_dark = 0x7f10000b;
        public static final int abc_primary_text_material_light = 0x7f10000c;
        public static final int abc_search_url_text = 0x7f10000d;
        public static final int abc_search_url_text_normal = 0x7f10000e;
        public static final int abc_search_url_text_pressed = 0x7f10000f;
        public static final int abc_search_url_text_selected = 0x7f100010;
        public static final int abc_secondary_text_material_dark = 0x7f100011;
        public static final int abc_secondary_text_material_light = 0x7f100012;
        public static final int abc_tint_btn_checkable = 0x7f100013;
        public static final int abc_tint_default = 0x7f100014;
        public static final int abc_tint_edittext = 0x7f100015;
        public static final int abc_tint_seek_thumb = 0x7f100016;
        public static final int abc_tint_spinner = 0x7f100017;
        public static final int abc_tint_switch_track = 0x7f100018;
        public static final int accent_material_dark = 0x7f100019;
        public static final int accent_material_light = 0x7f10001a;
        /**
         * The adsdk_ entries occupy 0x1b through 0x2e, 20 ids in a row. adsdk_main_color, _dark
         * and _light (0x25 to 0x27) use the same suffix order as main_color, main_color_dark and
         * main_color_light at 0xac to 0xae.
         */
        public static final int adsdk_default_bg = 0x7f10001b;
        public static final int adsdk_dialog_btn_press = 0x7f10001c;
        public static final int adsdk_divider = 0x7f10001d;
        public static final int adsdk_info_divider = 0x7f10001e;
        public static final int adsdk_info_image_placeholder = 0x7f10001f;
        public static final int adsdk_info_press_bg = 0x7f100020;
        public static final int adsdk_info_press_bg_v21 = 0x7f100021;
        public static final int adsdk_info_text_gray1 = 0x7f100022;
        public static final int adsdk_info_text_gray2 = 0x7f100023;
        public static final int adsdk_main_bg = 0x7f100024;
        public static final int adsdk_main_color = 0x7f100025;
        public static final int adsdk_main_color_dark = 0x7f100026;
        public static final int adsdk_main_color_light = 0x7f100027;
        public static final int adsdk_statusbar_bg = 0x7f100028;
        public static final int adsdk_text_gray1 = 0x7f100029;
        public static final int adsdk_text_gray2 = 0x7f10002a;
        public static final int adsdk_text_gray3 = 0x7f10002b;
        public static final int adsdk_text_gray4 = 0x7f10002c;
        public static final int adsdk_titlebar_bg = 0x7f10002d;
        public static final int adsdk_transparent_window_bg = 0x7f10002e;
        public static final int androidx_core_ripple_material_light = 0x7f10002f;
        public static final int androidx_core_secondary_text_default_material_light = 0x7f100030;
        /**
         * The six aqi_level entries are consecutive, so level n maps to 0x7f100030 + n: level1 is
         * 0x31, level4 is 0x34 and level6 is 0x36. The spacing holds only while these six lines
         * stay adjacent and keep their values.
         */
        public static final int aqi_level1_color = 0x7f100031;
        public static final int aqi_level2_color = 0x7f100032;
        public static final int aqi_level3_color = 0x7f100033;
        public static final int aqi_level4_color = 0x7f100034;
        public static final int aqi_level5_color = 0x7f100035;
        public static final int aqi_level6_color = 0x7f100036;
        public static final int back_to_calendar_text_selector = 0x7f100037;
        public static final int background_floating_material_dark = 0x7f100038;
        public static final int background_floating_material_light = 0x7f100039;
        public static final int background_material_dark = 0x7f10003a;
        public static final int background_material_light = 0x7f10003b;
        /**
         * bg_press_color at 0x3c sits between the background_material pair (0x3a/0x3b) and the
         * bright_foreground entries that start at 0x3d.
         */
        public static final int bg_press_color = 0x7f10003c;
        public static final int bright_foreground_disabled_material_dark = 0x7f10003d;
        public static final int bright_foreground_disabled_material_light = 0x7f10003e;
        public static final int bright_foreground_inverse_material_dark = 0x7f10003f;
        public static final int bright_foreground_inverse_material_light = 0x7f100040;
        public static final int bright_foreground_material_dark = 0x7f100041;
        public static final int bright_foreground_material_light = 0x7f100042;
        public static final int button_material_dark = 0x7f100043;
        public static final int button_material_light = 0x7f100044;
        /**
         * card_fortune_text_* take 0x45 to 0x48, card_velberen_text_selector takes 0x49, and the
         * cardfortune_today_* entries follow at 0x4a to 0x4d. Together they form one unbroken run
         * of nine ids.
         */
        public static final int card_fortune_text_black_selector = 0x7f100045;
        public static final int card_fortune_text_brown_selector = 0x7f100046;
        public static final int card_fortune_text_gray_selector = 0x7f100047;
        public static final int card_fortune_text_main_selector = 0x7f100048;
        public static final int card_velberen_text_selector = 0x7f100049;
        public static final int cardfortune_today_bg = 0x7f10004a;
        public static final int cardfortune_today_bg_pressed = 0x7f10004b;
        public static final int cardfortune_today_border = 0x7f10004c;
        public static final int cardfortune_today_text_pressed = 0x7f10004d;
        public static final int cardview_dark_background = 0x7f10004e;
        public static final int cardview_light_background = 0x7f10004f;
        public static final int cardview_shadow_end_color = 0x7f100050;
        public static final int cardview_shadow_start_color = 0x7f100051;
        public static final int checkbox_themeable_attribute_color = 0x7f100052;
        public static final int city_item_bg_pressed = 0x7f100053;
        public static final int current_weather_bg = 0x7f100054;
        public static final int day_line_color = 0x7f100055;
        public static final int design_bottom_navigation_shadow_color = 0x7f100056;
        public static final int design_box_stroke_color = 0x7f100057;
        /**
         * The 13 design_dark_default_color_* ids (0x58 to 0x64) and the 13 design_default_color_*
         * ids (0x65 to 0x71) list the same suffixes in the same order. Each default id is
         * therefore its dark counterpart plus 13: primary is 0x5f in the dark list and 0x5f + 0xd
         * = 0x6c in the default list.
         */
        public static final int design_dark_default_color_background = 0x7f100058;
        public static final int design_dark_default_color_error = 0x7f100059;
        public static final int design_dark_default_color_on_background = 0x7f10005a;
        public static final int design_dark_default_color_on_error = 0x7f10005b;
        public static final int design_dark_default_color_on_primary = 0x7f10005c;
        public static final int design_dark_default_color_on_secondary = 0x7f10005d;
        public static final int design_dark_default_color_on_surface = 0x7f10005e;
        public static final int design_dark_default_color_primary = 0x7f10005f;
        public static final int design_dark_default_color_primary_dark = 0x7f100060;
        public static final int design_dark_default_color_primary_variant = 0x7f100061;
        public static final int design_dark_default_color_secondary = 0x7f100062;
        public static final int design_dark_default_color_secondary_variant = 0x7f100063;
        public static final int design_dark_default_color_surface = 0x7f100064;
        public static final int design_default_color_background = 0x7f100065;
        public static final int design_default_color_error = 0x7f100066;
        public static final int design_default_color_on_background = 0x7f100067;
        public static final int design_default_color_on_error = 0x7f100068;
        public static final int design_default_color_on_primary = 0x7f100069;
        public static final int design_default_color_on_secondary = 0x7f10006a;
        public static final int design_default_color_on_surface = 0x7f10006b;
        public static final int design_default_color_primary = 0x7f10006c;
        public static final int design_default_color_primary_dark = 0x7f10006d;
        public static final int design_default_color_primary_variant = 0x7f10006e;
        public static final int design_default_color_secondary = 0x7f10006f;
        public static final int design_default_color_secondary_variant = 0x7f100070;
        public static final int design_default_color_surface = 0x7f100071;
        public static final int design_error = 0x7f100072;
        /**
         * The seven design_fab_* entries run 0x73 to 0x79: three shadow ids (end, mid, start),
         * then four stroke ids.
         */
        public static final int design_fab_shadow_end_color = 0x7f100073;
        public static final int design_fab_shadow_mid_color = 0x7f100074;
        public static final int design_fab_shadow_start_color = 0x7f100075;
        public static final int design_fab_stroke_end_inner_color = 0x7f100076;
        public static final int design_fab_stroke_end_outer_color = 0x7f100077;
        public static final int design_fab_stroke_top_inner_color = 0x7f100078;
        public static final int design_fab_stroke_top_outer_color = 0x7f100079;
        public static final int design_icon_tint = 0x7f10007a;
        public static final int design_snackbar_background_color = 0x7f10007b;
        public static final int dim_foreground_disabled_material_dark = 0x7f10007c;
        public static final int dim_foreground_disabled_material_light = 0x7f10007d;
        public static final int dim_foreground_material_dark = 0x7f10007e;
        public static final int dim_foreground_material_light = 0x7f10007f;
        public static final int dream_item_bg_normal = 0x7f100080;
        public static final int dream_item_bg_pressed = 0x7f100081;
        public static final int dream_item_bg_selected = 0x7f100082;
        public static final int dream_item_text = 0x7f100083;
        /**
         * Digits inside a name do not set its rank. emui_color_gray_10 gets 0x85, below gray_7 at
         * 0x86, and material_grey_50 (0xb8) comes after material_grey_300 (0xb7). Look an id up by
         * its exact name, not by the number in the name.
         */
        public static final int emui_color_gray_1 = 0x7f100084;
        public static final int emui_color_gray_10 = 0x7f100085;
        public static final int emui_color_gray_7 = 0x7f100086;
        public static final int error_color_material_dark = 0x7f100087;
        public static final int error_color_material_light = 0x7f100088;
        public static final int festival_scrollbar = 0x7f100089;
        public static final int foreground_material_dark = 0x7f10008a;
        public static final int foreground_material_light = 0x7f10008b;
        /**
         * The fortune_ group covers 0x8c to 0x99, 14 ids. Each of cause, health, love and wealth
         * has its _light variant directly after it; for example fortune_love is 0x90 and
         * fortune_love_light is 0x91.
         */
        public static final int fortune_cause = 0x7f10008c;
        public static final int fortune_cause_light = 0x7f10008d;
        public static final int fortune_health = 0x7f10008e;
        public static final int fortune_health_light = 0x7f10008f;
        public static final int fortune_love = 0x7f100090;
        public static final int fortune_love_light = 0x7f100091;
        public static final int fortune_lucky_color = 0x7f100092;
        public static final int fortune_lucky_direction = 0x7f100093;
        public static final int fortune_lucky_food = 0x7f100094;
        public static final int fortune_lucky_num = 0x7f100095;
        public static final int fortune_sample_header_bg_start = 0x7f100096;
        public static final int fortune_wealth = 0x7f100097;
        public static final int fortune_wealth_light = 0x7f100098;
        public static final int fortune_week_bg = 0x7f100099;
        public static final int highlighted_text_material_dark = 0x7f10009a;
        public static final int highlighted_text_material_light = 0x7f10009b;
        /**
         * The belnetor_ group spans 0x9c to 0xa3, eight ids. The count carries straight across the
         * note below, so belnetor_interpret_title_bg at 0x9e is followed by 0x9f with no id
         * skipped.
         */
        public static final int belnetor_detail_luckday_bg = 0x7f10009c;
        public static final int belnetor_detail_luckday_bg_pressed = 0x7f10009d;
        public static final int belnetor_interpret_title_bg = 0x7f10009e;
        /**
         * belnetor_ji (0x7f10009f) and belnetor_yi (0x7f1000a3) are four apart, with the
         * belnetor_tab_* names between them. Related colors only get neighbouring ids when their
         * names sort together.
         */
        public static final int belnetor_ji = 0x7f10009f;
        public static final int belnetor_tab_divider = 0x7f1000a0;
        public static final int belnetor_tab_item_bg_pressed = 0x7f1000a1;
        public static final int belnetor_tab_main = 0x7f1000a2;
        public static final int belnetor_yi = 0x7f1000a3;
        public static final int lamp_titlebar_text = 0x7f1000a4;
        public static final int linechart_axis_line_color = 0x7f1000a5;
        public static final int linechart_axis_text_color = 0x7f1000a6;
        public static final int linechart_axis_text_color_selceted = 0x7f1000a7;
        public static final int linechart_line_color = 0x7f1000a8;
        public static final int linechart_point_color = 0x7f1000a9;
        public static final int loading_view_bg = 0x7f1000aa;
        /**
         * main_bg through main_divider hold 0xab to 0xaf, directly before the material_ run that
         * begins at 0xb0.
         */
        public static final int main_bg = 0x7f1000ab;
        public static final int main_color = 0x7f1000ac;
        public static final int main_color_dark = 0x7f1000ad;
        public static final int main_color_light = 0x7f1000ae;
        public static final int main_divider = 0x7f1000af;
        /**
         * The material_ run spans 0xb0 to 0xd1, 34 ids. Its grey entries take the seven ids 0xb6
         * to 0xbc.
         */
        public static final int material_blue_grey_800 = 0x7f1000b0;
        public static final int material_blue_grey_900 = 0x7f1000b1;
        public static final int material_blue_grey_950 = 0x7f1000b2;
        public static final int material_cursor_color = 0x7f1000b3;
        public static final int material_deep_teal_200 = 0x7f1000b4;
        public static final int material_deep_teal_500 = 0x7f1000b5;
        public static final int material_grey_100 = 0x7f1000b6;
        public static final int material_grey_300 = 0x7f1000b7;
        public static final int material_grey_50 = 0x7f1000b8;
        public static final int material_grey_600 = 0x7f1000b9;
        public static final int material_grey_800 = 0x7f1000ba;
        public static final int material_grey_850 = 0x7f1000bb;
        public static final int material_grey_900 = 0x7f1000bc;
        /**
         * The on_background, on_primary and on_surface groups each hold disabled,
         * emphasis_high_type and emphasis_medium in that order, three ids apart: disabled sits at
         * 0xbd, 0xc0 and 0xc3. Only on_surface has a fourth entry, stroke, at 0xc6.
         */
        public static final int material_on_background_disabled = 0x7f1000bd;
        public static final int material_on_background_emphasis_high_type = 0x7f1000be;
        public static final int material_on_background_emphasis_medium = 0x7f1000bf;
        public static final int material_on_primary_disabled = 0x7f1000c0;
        public static final int material_on_primary_emphasis_high_type = 0x7f1000c1;
        public static final int material_on_primary_emphasis_medium = 0x7f1000c2;
        public static final int material_on_surface_disabled = 0x7f1000c3;
        public static final int material_on_surface_emphasis_high_type = 0x7f1000c4;
        public static final int material_on_surface_emphasis_medium = 0x7f1000c5;
        public static final int material_on_surface_stroke = 0x7f1000c6;
        /**
         * The six slider ids take 0xc7 to 0xcc and the five timepicker ids 0xcd to 0xd1, which
         * closes the material_ run.
         */
        public static final int material_slider_active_tick_marks_color = 0x7f1000c7;
        public static final int material_slider_active_track_color = 0x7f1000c8;
        public static final int material_slider_halo_color = 0x7f1000c9;
        public static final int material_slider_inactive_tick_marks_color = 0x7f1000ca;
        public static final int material_slider_inactive_track_color = 0x7f1000cb;
        public static final int material_slider_thumb_color = 0x7f1000cc;
        public static final int material_timepicker_button_background = 0x7f1000cd;
        public static final int material_timepicker_button_stroke = 0x7f1000ce;
        public static final int material_timepicker_clock_text_color = 0x7f1000cf;
        public static final int material_timepicker_clockface = 0x7f1000d0;
        public static final int material_timepicker_modebutton_tint = 0x7f1000d1;
        public static final int mob_notification_subtitle_font = 0x7f1000d2;
        public static final int mob_notification_title_font = 0x7f1000d3;
        /**
         * The mtrl_ run is the largest block: 51 ids from 0xd4 to 0x106 (0x106 - 0xd4 = 0x32 = 50,
         * plus one).
         */
        public static final int mtrl_btn_bg_color_selector = 0x7f1000d4;
        public static final int mtrl_btn_ripple_color = 0x7f1000d5;
        public static final int mtrl_btn_stroke_color_selector = 0x7f1000d6;
        public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f1000d7;
        public static final int mtrl_btn_text_btn_ripple_color = 0x7f1000d8;
        public static final int mtrl_btn_text_color_disabled = 0x7f1000d9;
        public static final int mtrl_btn_text_color_selector = 0x7f1000da;
        public static final int mtrl_btn_transparent_bg_color = 0x7f1000db;
        public static final int mtrl_calendar_item_stroke_color = 0x7f1000dc;
        public static final int mtrl_calendar_selected_range = 0x7f1000dd;
        public static final int mtrl_card_view_foreground = 0x7f1000de;
        public static final int mtrl_card_view_ripple = 0x7f1000df;
        public static final int mtrl_chip_background_color = 0x7f1000e0;
        public static final int mtrl_chip_close_icon_tint = 0x7f1000e1;
        public static final int mtrl_chip_surface_color = 0x7f1000e2;
        public static final int mtrl_chip_text_color = 0x7f1000e3;
        public static final int mtrl_choice_chip_background_color = 0x7f1000e4;
        public static final int mtrl_choice_chip_ripple_color = 0x7f1000e5;
        public static final int mtrl_choice_chip_text_color = 0x7f1000e6;
        public static final int mtrl_error = 0x7f1000e7;
        public static final int mtrl_fab_bg_color_selector = 0x7f1000e8;
        public static final int mtrl_fab_icon_text_color_selector = 0x7f1000e9;
        public static final int mtrl_fab_ripple_color = 0x7f1000ea;
        public static final int mtrl_filled_background_color = 0x7f1000eb;
        public static final int mtrl_filled_icon_tint = 0x7f1000ec;
        public static final int mtrl_filled_stroke_color = 0x7f1000ed;
        public static final int mtrl_indicator_text_color = 0x7f1000ee;
        public static final int mtrl_navigation_bar_colored_item_tint = 0x7f1000ef;
        public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f1000f0;
        public static final int mtrl_navigation_bar_item_tint = 0x7f1000f1;
        public static final int mtrl_navigation_bar_ripple_color = 0x7f1000f2;
        public static final int mtrl_navigation_item_background_color = 0x7f1000f3;
        public static final int mtrl_navigation_item_icon_tint = 0x7f1000f4;
        public static final int mtrl_navigation_item_text_color = 0x7f1000f5;
        public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f1000f6;
        public static final int mtrl_on_surface_ripple_color = 0x7f1000f7;
        public static final int mtrl_outlined_icon_tint = 0x7f1000f8;
        public static final int mtrl_outlined_stroke_color = 0x7f1000f9;
        public static final int mtrl_popupmenu_overlay_color = 0x7f1000fa;
        public static final int mtrl_scrim_color = 0x7f1000fb;
        public static final int mtrl_tabs_colored_ripple_color = 0x7f1000fc;
        public static final int mtrl_tabs_icon_color_selector = 0x7f1000fd;
        public static final int mtrl_tabs_icon_color_selector_colored = 0x7f1000fe;
        public static final int mtrl_tabs_legacy_text_color_selector = 0x7f1000ff;
        public static final int mtrl_tabs_ripple_color = 0x7f100100;
        public static final int mtrl_text_btn_text_color_selector = 0x7f100101;
        public static final int mtrl_textinput_default_box_stroke_color = 0x7f100102;
        public static final int mtrl_textinput_disabled_color = 0x7f100103;
        public static final int mtrl_textinput_filled_box_default_background_color = 0x7f100104;
        public static final int mtrl_textinput_focused_box_stroke_color = 0x7f100105;
        public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f100106;
        /**
         * night_line_color sits at 0x107, 0xb2 (178) ids after day_line_color at 0x55, whereas
         * their yesterday_ versions are adjacent at 0x157 and 0x158.
         */
        public static final int night_line_color = 0x7f100107;
        public static final int notification_action_color_filter = 0x7f100108;
        public static final int notification_icon_bg_color = 0x7f100109;
        public static final int primary_dark_material_dark = 0x7f10010a;
        public static final int primary_dark_material_light = 0x7f10010b;
        public static final int primary_material_dark = 0x7f10010c;
        public static final int primary_material_light = 0x7f10010d;
        public static final int primary_text_default_material_dark = 0x7f10010e;
        public static final int primary_text_default_material_light = 0x7f10010f;
        public static final int primary_text_disabled_material_dark = 0x7f100110;
        public static final int primary_text_disabled_material_light = 0x7f100111;
        public static final int psts_text_selector = 0x7f100112;
        public static final int radiobutton_themeable_attribute_color = 0x7f100113;
        public static final int reminder_noti_perm_bg = 0x7f100114;
        public static final int reminder_picker_item_text_selector = 0x7f100115;
        public static final int ripple_material_dark = 0x7f100116;
        public static final int ripple_material_light = 0x7f100117;
        public static final int secondary_text_default_material_dark = 0x7f100118;
        public static final int secondary_text_default_material_light = 0x7f100119;
        public static final int secondary_text_disabled_material_dark = 0x7f10011a;
        public static final int secondary_text_disabled_material_light = 0x7f10011b;
        public static final int setting_notification_text_selector = 0x7f10011c;
        public static final int switch_btn_bg_selector = 0x7f10011d;
        public static final int switch_btn_text_selector = 0x7f10011e;
        public static final int switch_thumb_disabled_material_dark = 0x7f10011f;
        public static final int switch_thumb_disabled_material_light = 0x7f100120;
        public static final int switch_thumb_material_dark = 0x7f100121;
        public static final int switch_thumb_material_light = 0x7f100122;
        public static final int switch_thumb_normal_material_dark = 0x7f100123;
        public static final int switch_thumb_normal_material_light = 0x7f100124;
        /**
         * temp_text_color is 0x125; its yesterday_ counterpart at 0x159 is the last id in the
         * class.
         */
        public static final int temp_text_color = 0x7f100125;
        public static final int test_mtrl_calendar_day = 0x7f100126;
        public static final int test_mtrl_calendar_day_selected = 0x7f100127;
        /**
         * text_gray1 to text_gray5 are consecutive, so text_grayN is 0x7f100127 + N; for example
         * text_gray3 is 0x12a. The two selectors that follow take 0x12d and 0x12e.
         */
        public static final int text_gray1 = 0x7f100128;
        public static final int text_gray2 = 0x7f100129;
        public static final int text_gray3 = 0x7f10012a;
        public static final int text_gray4 = 0x7f10012b;
        public static final int text_gray5 = 0x7f10012c;
        public static final int text_gray_selector = 0x7f10012d;
        public static final int text_main_selector = 0x7f10012e;
        public static final int timepicker_divider_color = 0x7f10012f;
        public static final int title_bg = 0x7f100130;
        public static final int titlebar_date_text_selector = 0x7f100131;
        public static final int tooltip_background_dark = 0x7f100132;
        public static final int tooltip_background_light = 0x7f100133;
        public static final int traffic_dialog_btn_pressed = 0x7f100134;
        /**
         * The tt_appdownloader_s* suffixes 1, 13, 18, 4 and 8 map to 0x137 through 0x13b in that
         * order, so s4 (0x13a) is higher than s18 (0x139).
         */
        public static final int tt_appdownloader_notification_material_background_color = 0x7f100135;
        public static final int tt_appdownloader_notification_title_color = 0x7f100136;
        public static final int tt_appdownloader_s1 = 0x7f100137;
        public static final int tt_appdownloader_s13 = 0x7f100138;
        public static final int tt_appdownloader_s18 = 0x7f100139;
        public static final int tt_appdownloader_s4 = 0x7f10013a;
        public static final int tt_appdownloader_s8 = 0x7f10013b;
        public static final int ttdownloader_transparent = 0x7f10013c;
        /**
         * The seven upgrade_ ids run 0x13d to 0x143, and the three upsdk_ ids after them run 0x144
         * to 0x146.
         */
        public static final int upgrade_dialog_btn_normal = 0x7f10013d;
        public static final int upgrade_dialog_btn_pressed = 0x7f10013e;
        public static final int upgrade_divider = 0x7f10013f;
        public static final int upgrade_text_gray1 = 0x7f100140;
        public static final int upgrade_text_gray2 = 0x7f100141;
        public static final int upgrade_text_gray3 = 0x7f100142;
        public static final int upgrade_text_red = 0x7f100143;
        public static final int upsdk_blue_text_007dff = 0x7f100144;
        public static final int upsdk_category_button_select_pressed = 0x7f100145;
        public static final int upsdk_white = 0x7f100146;
        public static final int weather_line_divider_color = 0x7f100147;
        public static final int weather_tab_life_service_color = 0x7f100148;
        /**
         * weekheader_ takes 0x149 to 0x14b, and weekview_ takes the eleven ids 0x14c to 0x156.
         */
        public static final int weekheader_bg_color = 0x7f100149;
        public static final int weekheader_weekday_text_color = 0x7f10014a;
        public static final int weekheader_weekend_text_color = 0x7f10014b;
        public static final int weekview_adcorner_text_color = 0x7f10014c;
        public static final int weekview_bg_color = 0x7f10014d;
        public static final int weekview_focused_today_unselected_bg_color = 0x7f10014e;
        public static final int weekview_focused_weekday_num_color = 0x7f10014f;
        public static final int weekview_focused_weekend_num_color = 0x7f100150;
        public static final int weekview_reminder_bg_color = 0x7f100151;
        public static final int weekview_reminder_text_color = 0x7f100152;
        public static final int weekview_today_selected_bg_color = 0x7f100153;
        public static final int weekview_unfocused_today_unselected_bg_color = 0x7f100154;
        public static final int weekview_unfocused_weekday_num_color = 0x7f100155;
        public static final int weekview_unfocused_weekend_num_color = 0x7f100156;
        public static final int yesterday_day_line_color = 0x7f100157;
        public static final int yesterday_night_line_color = 0x7f100158;
        /**
         * This is the highest id in the class, 0x7f100159, which is 345 past the first. A field
         * added with the next value in the sequence would take 0x7f10015a; reusing any value
         * already here would give two names the same id.
         */
        public static final int yesterday_temp_text_color = 0x7f100159;
    }
