package lib.core.env;

import android.os.Build;

/**
 * What the platform the app runs on offers.
 */
public final class SystemFlags {
    /** Activity.setShowWhenLocked is there from Android 8.1. */
    public static boolean showWhenLockedSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;

    private SystemFlags() {
    }
}
