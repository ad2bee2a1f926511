/*
 * Reads and writes single values in the app's default shared preferences, each static call
 * building a fresh Prefs over the application context. Writes go through apply, so the new value
 * is visible to reads at once while the disk write finishes later.
 */
package app.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default preferences file, for the values kept outside the named preferences_* files. */
public final class Prefs {
    public final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The platform keeps the file's preferences: a new holder costs nothing. */
    public static Prefs getInstance(Context context) {
        return new Prefs(context.getApplicationContext());
    }

    /**
     * Gives defaultValue when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getInstance(context).preferences.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getInstance(context).preferences.edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getInstance(context).preferences.getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getInstance(context).preferences.edit().putLong(key, value).apply();
    }

    /**
     * There is no matching int getter here, so an int written this way is read back through
     * preferences.getInt.
     */
    public static void putInt(Context context, String key, int value) {
        getInstance(context).preferences.edit().putInt(key, value).apply();
    }
}
