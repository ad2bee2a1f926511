package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's layouts, as the app's resources hold them.
 */
public final class layout {
    public static final int adsdk_activity_webview = R.layout.adsdk_activity_webview;
    public static final int adsdk_view_error = R.layout.adsdk_view_error;
    public static final int adsdk_view_loading = R.layout.adsdk_view_loading;
    public static final int adsdk_view_ptrheader = R.layout.adsdk_view_ptrheader;
}
