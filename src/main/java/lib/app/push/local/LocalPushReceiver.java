/*
 * Runs on each local push alarm: asks LocalPushScheduler for the message due now, which also
 * records it as pushed, then posts it and counts the send. Scheduling always follows, even when
 * nothing was due, so the chain of alarms goes on.
 */
package lib.app.push.local;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrazo.http.entity.LocalPushConfig;

import app.calendar.support.AppHelper;
import app.device.DeviceUtils;

/**
 * The local push alarm: shows the message that LocalPushScheduler picks, whose tap NotificationReceiver
 * takes as local_push_click, then plans the next push.
 */
public class LocalPushReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = 20201005;

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalPushConfig.LocalPushMsg message = LocalPushScheduler.nextMessage(System.currentTimeMillis());
        if (message != null) {
            String eventParam = String.valueOf(message.type);
            // The click carries the message type as text and its url; the same text is the
            // statistics parameter.
            Intent click = new Intent("com.shzf.calendar.action.local_push_click").setPackage(context.getPackageName())
                    .putExtra("key_local_push_event_param", eventParam)
                    .putExtra("key_local_push_url", message.url);
            AppHelper.showNotification(NOTIFICATION_ID, null, message.title, message.desc,
                    PendingIntent.getBroadcast(context, NOTIFICATION_ID, click, PendingIntent.FLAG_UPDATE_CURRENT));
            DeviceUtils.statEventWithName("localpush_send", eventParam);
        }
        LocalPushScheduler.schedule(context);
    }
}
