package app.adsdk.core;

import com.shzf.calendar.R;

/**
 * The ad module's animations, as the app's resources hold them.
 */
public final class AnimRes {
    public static final int adsdk_anim_dialog_hide = R.anim.adsdk_anim_dialog_hide;
    public static final int adsdk_anim_dialog_show = R.anim.adsdk_anim_dialog_show;
}
