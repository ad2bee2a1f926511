package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's view ids, as the app's resources hold them.
 */
public final class id {
    public static final int adsdk_iv_loading = R.id.adsdk_iv_loading;
    public static final int adsdk_tv_hint = R.id.adsdk_tv_hint;
    public static final int adsdk_tv_loading = R.id.adsdk_tv_loading;
    public static final int adsdk_tv_retry = R.id.adsdk_tv_retry;
}
