package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's view ids, as the app's resources hold them.
 */
public final class id {
    public static final int adsdk_iv_back = R.id.adsdk_iv_back;
    public static final int adsdk_iv_loading = R.id.adsdk_iv_loading;
    public static final int adsdk_ll_close = R.id.adsdk_ll_close;
    public static final int adsdk_rl_title_bar = R.id.adsdk_rl_title_bar;
    public static final int adsdk_tv_hint = R.id.adsdk_tv_hint;
    public static final int adsdk_tv_loading = R.id.adsdk_tv_loading;
    public static final int adsdk_tv_retry = R.id.adsdk_tv_retry;
    public static final int adsdk_tv_title = R.id.adsdk_tv_title;
    public static final int adsdk_view_error = R.id.adsdk_view_error;
    public static final int adsdk_view_loading = R.id.adsdk_view_loading;
    public static final int adsdk_view_progress = R.id.adsdk_view_progress;
    public static final int adsdk_view_web = R.id.adsdk_view_web;
    public static final int adsdk_fl_header = R.id.adsdk_fl_header;
    public static final int adsdk_iv_header_rotate = R.id.adsdk_iv_header_rotate;
    public static final int adsdk_pb_header_loading = R.id.adsdk_pb_header_loading;
    public static final int adsdk_tv_header_text = R.id.adsdk_tv_header_text;
}
