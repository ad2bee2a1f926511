package lib.ad.sdk.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Closes a screen once it has been shown for the given time; stopping the timer keeps it open.
 */
public final class ScreenTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ScreenTimer() {
    }

    /** A timer already running for the activity starts again. */
    public static void startTimer(Activity activity, long millis) {
        stopTimer(activity);
        HANDLER.postAtTime(activity::finish, activity, SystemClock.uptimeMillis() + millis);
    }

    public static void stopTimer(Activity activity) {
        HANDLER.removeCallbacksAndMessages(activity);
    }
}
