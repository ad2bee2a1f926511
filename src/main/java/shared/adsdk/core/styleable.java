package shared.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's view attributes, as the app's resources hold them.
 */
public final class styleable {
    public static final int[] AdSdkPtrHeader = R.styleable.AdSdkPtrHeader;
    public static final int AdSdkPtrHeader_ptr_rotate_ani_time = R.styleable.AdSdkPtrHeader_ptr_rotate_ani_time;
}
