package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's drawables, as the app's resources hold them.
 */
public final class drawable {
    public static final int adsdk_h5_progress = R.drawable.adsdk_h5_progress;
    public static final int adsdk_net_err = R.drawable.adsdk_net_err;
    public static final int adsdk_req_err = R.drawable.adsdk_req_err;
}
