package app.calendar.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.DeviceUtils;

/**
 * The yi (宜) and ji (忌) of a day from the almanac table huangli in DatabaseProvider's database.
 */
public final class AlmanacHelper {

    private AlmanacHelper() {
    }

    /**
     * {yi, ji}, each a space-separated list, or null when the table has no row. jx is the day's
     * branch less its month's plus 2, taken modulo 12 (callers may pass it negative); gz is the
     * day's place in the 60 cycle.
     */
    public static String[] getYiJi(Context context, int jx, int gz) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery("SELECT yi, ji FROM huangli WHERE jx = ? AND gz = ?",
                    new String[]{String.valueOf(Math.floorMod(jx, 12)), String.valueOf(Math.floorMod(gz, 60))});
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } catch (Exception e) {
            return null;
        } finally {
            DeviceUtils.closeQuietly(cursor);
        }
    }

    /** The first count words of a space-separated list, joined by single spaces. */
    public static String limitWords(String words, int count) {
        String[] parts = words == null ? new String[0] : words.trim().split("\\s+");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length && i < count; i++) {
            if (i > 0) text.append(' ');
            text.append(parts[i]);
        }
        return text.toString();
    }
}
