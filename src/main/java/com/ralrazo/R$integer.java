/*
 * Maps 28 names to int ids 0x7f140000 through 0x7f14001b, one step per declaration with no gaps.
 * All are static final literals, so no state or call order is involved, and javac inlines each
 * value into the code that reads it.
 */
package com.ralrazo;

/**
 * The second byte 0x14 differs from the 0x10 and 0x15 used by the sibling classes, so an id from
 * this class never equals one from them. 0x7f140000 is 2132017152 in decimal.
 */
public final class R$integer {
        public static final int abc_config_activityDefaultDur = 0x7f140000;
        public static final int abc_config_activityShortDur = 0x7f140001;
        public static final int app_bar_elevation_anim_duration = 0x7f140002;
        public static final int bottom_sheet_slide_duration = 0x7f140003;
        public static final int cancel_button_image_alpha = 0x7f140004;
        public static final int config_tooltipAnimTime = 0x7f140005;
        public static final int design_snackbar_text_max_lines = 0x7f140006;
        public static final int design_tab_indicator_anim_duration_ms = 0x7f140007;
        public static final int hide_password_duration = 0x7f140008;
        /**
         * The six material_motion_duration_ ids take 0x09 to 0x0e, with long, medium and short
         * each giving _1 then _2.
         */
        public static final int material_motion_duration_long_1 = 0x7f140009;
        public static final int material_motion_duration_long_2 = 0x7f14000a;
        public static final int material_motion_duration_medium_1 = 0x7f14000b;
        public static final int material_motion_duration_medium_2 = 0x7f14000c;
        public static final int material_motion_duration_short_1 = 0x7f14000d;
        public static final int material_motion_duration_short_2 = 0x7f14000e;
        public static final int material_motion_path = 0x7f14000f;
        public static final int mtrl_badge_max_character_count = 0x7f140010;
        public static final int mtrl_btn_anim_delay_ms = 0x7f140011;
        public static final int mtrl_btn_anim_duration_ms = 0x7f140012;
        public static final int mtrl_calendar_header_orientation = 0x7f140013;
        public static final int mtrl_calendar_selection_text_lines = 0x7f140014;
        public static final int mtrl_calendar_year_selector_span = 0x7f140015;
        public static final int mtrl_card_anim_delay_ms = 0x7f140016;
        public static final int mtrl_card_anim_duration_ms = 0x7f140017;
        public static final int mtrl_chip_anim_duration = 0x7f140018;
        public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f140019;
        public static final int show_password_duration = 0x7f14001a;
        /**
         * The last index is 0x1b = 27, which makes 28 entries.
         */
        public static final int status_bar_notification_info_maxnum = 0x7f14001b;
    }
