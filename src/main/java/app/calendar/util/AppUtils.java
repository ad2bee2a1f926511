package app.calendar.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.main.permission.PermissionStatusAdapter;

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

    /** Splits the permissions into granted and denied ones, without asking, and hands both on. */
    public static void checkPermissions(Activity activity, PermissionStatusAdapter callback, String[] permissions) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean ok = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permission);
        }
        callback.onStatus(granted.toArray(new String[0]), denied.toArray(new String[0]));
    }
}
