package app.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's layouts, as the app's resources hold them.
 */
public final class LayoutRes {
    public static final int adsdk_activity_gdt_download_confirm = R.layout.adsdk_activity_gdt_download_confirm;
}
