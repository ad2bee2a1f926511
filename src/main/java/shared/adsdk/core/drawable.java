package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's drawables, as the app's resources hold them.
 */
public final class drawable {
    public static final int adsdk_h5_progress = R.drawable.adsdk_h5_progress;
    public static final int adsdk_net_err = R.drawable.adsdk_net_err;
    public static final int adsdk_req_err = R.drawable.adsdk_req_err;
    public static final int adsdk_pull_refresh_complete = R.drawable.adsdk_pull_refresh_complete;
    public static final int adsdk_pull_refresh_loading = R.drawable.adsdk_pull_refresh_loading;
    public static final int adsdk_pull_refresh_no_net = R.drawable.adsdk_pull_refresh_no_net;
}
