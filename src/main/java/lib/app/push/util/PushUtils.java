package lib.app.push.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.pushsdk.MobPush;

import app.device.DeviceUtils;

/** The push service's notification clicks: their statistics and the app links they open. */
public final class PushUtils {
    private PushUtils() {
    }

    /** Counts a click on a push notification of the channel and acknowledges it to the push service. */
    public static void recordChannel(Intent intent, String channel) {
        DeviceUtils.statEvent("mob_notification_click_" + channel);
        DeviceUtils.statEvent("mob_notification_click");
        DeviceUtils.statEvent("all_notification_click");
        MobPush.notificationClickAck(intent);
    }

    /** The app link of a push's action, a link host (web, main, huang...), with its url as the url parameter. */
    public static String buildActionUrl(String action, String url) {
        String link = "com.shzf.calendar://" + action + "/android";
        return TextUtils.isEmpty(url) ? link : link + "?url=" + Uri.encode(url);
    }

    /** A vendor channel's link: the link key, with the link value as its query; null without a key. */
    public static String buildSchemeUrl(String linkKey, String linkValue) {
        if (TextUtils.isEmpty(linkKey) || TextUtils.isEmpty(linkValue)) {
            return linkKey;
        }
        return linkKey + (linkKey.contains("?") ? '&' : '?') + linkValue;
    }
}
