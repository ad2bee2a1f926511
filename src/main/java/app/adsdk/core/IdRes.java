package app.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's view ids, as the app's resources hold them.
 */
public final class IdRes {
    public static final int adsdk_iv_icon = R.id.adsdk_iv_icon;
    public static final int adsdk_tv_author = R.id.adsdk_tv_author;
    public static final int adsdk_tv_cancel = R.id.adsdk_tv_cancel;
    public static final int adsdk_tv_confirm = R.id.adsdk_tv_confirm;
    public static final int adsdk_tv_name = R.id.adsdk_tv_name;
    public static final int adsdk_tv_version = R.id.adsdk_tv_version;
}
