package app.calendar.unlock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.calendar.util.AppUtils;
import app.device.DeviceUtils;

/**
 * Whether the tomorrow, week and month fortunes are locked: by the lock state the server gave
 * (kept in preferences_fortune), unless the unlock ad was watched for that page today.
 */
public final class FortuneLockChecker {
    private static final String PT_FORTUNE = "preferences_fortune";
    private static final String[] NAMES = {"today", "tomorrow", "week", "month"};

    private FortuneLockChecker() {
    }

    public static boolean isTomorrowLocked() {
        return isLocked(1);
    }

    public static boolean isWeekLocked() {
        return isLocked(2);
    }

    public static boolean isMonthLocked() {
        return isLocked(3);
    }

    /** Lifts the lock of the page of this type (1 tomorrow, 2 week, 3 month) for the rest of today. */
    public static void unlock(int type) {
        DeviceUtils.commitPreference(PT_FORTUNE, "key_fortune_unlock_day_" + NAMES[type], today());
    }

    private static boolean isLocked(int type) {
        return AppUtils.isLocked(DeviceUtils.getPreference(PT_FORTUNE, "key_fortune_lock_state_" + NAMES[type], 0))
                && !today().equals(DeviceUtils.getPreference(PT_FORTUNE, "key_fortune_unlock_day_" + NAMES[type], ""));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
