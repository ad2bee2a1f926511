package app.calendar.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import com.sdk.adsdk.view.h5.WebViewActivity;

import app.main.permission.PermissionStatusAdapter;
import lib.component.ad.splash.SplashAd;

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

    /** The value, or false when the object or the key is missing. */
    public static boolean optBooleanValue(JSONObject obj, String key) {
        return obj != null && obj.optBoolean(key);
    }

    /** The number in the text, or defaultValue when there is none. */
    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A lock value from the server: 1 locks the content. */
    public static boolean isLocked(int lock) {
        return lock == 1;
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

    /**
     * Whether the link can be opened as its type says: 1 a web page shown in the app, 2 a link into
     * the app (com.shzf.calendar://...), 3 a page or download for the phone's browser.
     */
    public static boolean isValidAdUrl(int urlType, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        switch (urlType) {
            case 1:
            case 3:
                return url.startsWith("http://") || url.startsWith("https://");
            case 2:
                return url.startsWith("com.shzf.calendar://");
            default:
                return false;
        }
    }

    /** Loads a splash ad into its container (see SplashAd). */
    public static void loadAd(SplashAd request) {
        request.load();
    }

    /** Opens a link of the given type (see isValidAdUrl); an invalid one does nothing. */
    public static void openLink(Context context, int urlType, String url, String title) {
        if (context == null || !isValidAdUrl(urlType, url)) {
            return;
        }
        if (urlType == 1) {
            openWebPage(context, title, url);
        } else {
            view(context, url);
        }
    }

    /** Opens a web link in the app, any other link by what handles it; false if nothing does. */
    public static boolean openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (isValidAdUrl(1, url)) {
            openWebPage(context, "", url);
            return true;
        }
        return view(context, url);
    }

    /** Shows the page in the app's web screen, which takes its title from the page. */
    public static void openWebPage(Context context, String title, String url) {
        Bundle extras = new Bundle();
        extras.putString("key_url", url);
        ActivityLauncher.startActivity(context, WebViewActivity.class, extras);
    }

    /** The app's own links stay in the app, where the manifest routes each to its screen. */
    private static boolean view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("com.shzf.calendar://")) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
