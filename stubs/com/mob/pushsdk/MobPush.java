/*
 * Stand-in for the MobPush SDK, which can't be had here. Nothing is pushed from a server: a test
 * delivers a message itself, which the stand-in shows as the service would, as a notification
 * whose tap opens the message's link or the app's launcher screen with its payload; it keeps what the app tells it.
 */
package com.mob.pushsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobPush {
    /** The context the app started push with; null until then. */
    public static Context context;
    /** The notification clicks the app acknowledged. */
    public static final List<Intent> acknowledged = Collections.synchronizedList(new ArrayList<>());
    private static int lastId;

    public static void init(Context context) {
        MobPush.context = context.getApplicationContext();
    }

    public static void notificationClickAck(Intent intent) {
        acknowledged.add(intent);
    }

    /**
     * Shows a pushed message, once push is started; false before. Its tap opens, with the payload
     * as MobPushUtils reads it, a vendor channel's link ("mobpush_link_k", the values as string
     * extras), or else the launcher screen with the main channel's message ("channel", "action",
     * "url") as the JSON extra "msg"; flyme's also carries the link's values.
     */
    public static boolean deliver(String title, String content, Map<String, String> payload) {
        if (context == null) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent click;
        if (payload.containsKey("mobpush_link_k") && !"flyme".equals(payload.get("channel"))) {
            // A vendor channel opens the message's link itself.
            click = new Intent(Intent.ACTION_VIEW, Uri.parse(payload.get("mobpush_link_k"))).setPackage(pkg);
        } else {
            click = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (click == null) {
                click = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            }
            click.putExtra("msg", new JSONObject(payload).toString());
        }
        click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (payload.containsKey("mobpush_link_k")) {
            payload.forEach(click::putExtra);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("mobpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = ++lastId;
        manager.notify("mobpush", id, new NotificationCompat.Builder(context, "mobpush")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        return true;
    }
}
