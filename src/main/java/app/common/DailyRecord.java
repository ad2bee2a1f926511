package app.common;

import android.content.Context;

/** Flags recorded under a key, such as a day's date key, for what is done once a day. */
public final class DailyRecord {
    private static final String PREFERENCES = "preferences_daily_record";

    private DailyRecord() {
    }

    public static boolean isRecorded(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setRecorded(Context context, String key, boolean recorded) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, recorded).apply();
    }
}
