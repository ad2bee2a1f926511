/*
 * Maps 11 names to int ids 0x7f150000 through 0x7f15000a, one step per declaration, all of them
 * compile-time constants.
 */
package com.ralrazo;

public final class R$interpolator {
        /**
         * The trailing digit in these names is not the index:
         * btn_radio_to_on_mtrl_animation_interpolator_0 gets 0x7f150005.
         */
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f150000;
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f150001;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f150002;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f150003;
        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f150004;
        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f150005;
        public static final int fast_out_slow_in = 0x7f150006;
        public static final int mtrl_fast_out_linear_in = 0x7f150007;
        public static final int mtrl_fast_out_slow_in = 0x7f150008;
        public static final int mtrl_linear = 0x7f150009;
        public static final int mtrl_linear_out_slow_in = 0x7f15000a;
    }
