package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's colours, as the app's resources hold them.
 */
public final class color {
    public static final int adsdk_default_bg = R.color.adsdk_default_bg;
}
