package app.base.os;

import android.os.Build;

/** What the platform the app runs on supports. */
public final class BuildInfo {
    /** Notification channels, from Android 8. */
    public static final boolean supportsChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private BuildInfo() {
    }
}
