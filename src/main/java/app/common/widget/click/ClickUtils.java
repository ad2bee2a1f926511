package app.common.widget.click;

import android.os.SystemClock;

import shared.common.util.click.PickerClickListener;

/**
 * The debounce of PickerClickListener for handlers that can't be wrapped, such as list item
 * clicks: one window shared by every caller.
 */
public final class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True for a tap within PickerClickListener.MIN_INTERVAL of the last one let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < PickerClickListener.MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
