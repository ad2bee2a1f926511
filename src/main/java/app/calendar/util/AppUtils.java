package app.calendar.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared across the app's screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The value, or 0 when the object or the key is missing or not a number. */
    public static int optIntValue(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optInt(key);
    }

    /** The value, or "" when the object or the key is missing; a JSON null also gives "". */
    public static String optStringValue(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? "" : obj.optString(key);
    }

    public static JSONObject optJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
