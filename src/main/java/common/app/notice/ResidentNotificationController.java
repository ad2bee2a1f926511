package common.app.notice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrazo.notification.model.ResidentNotificationModel;
import com.shzf.calendar.R;

import java.util.Calendar;

import app.base.AppGlobals;
import app.calendar.util.CalendarDateUtils;

/**
 * The resident (ongoing) notification: city, weather, lunar date and 宜/忌 of its model. A tap opens
 * the calendar tab, a tap on the weather the weather tab, both through NotificationReceiver.
 */
public final class ResidentNotificationController {
    public static final int NOTIFICATION_ID = 20201004;

    /** The notification for the model given at construction; null without one. */
    public Notification notification;
    public ResidentNotificationModel model;

    public ResidentNotificationController(ResidentNotificationModel model) {
        this.model = model;
        this.notification = model == null ? null : build(AppGlobals.application);
    }

    /**
     * Posts the notification of the current model, as the foreground notification when a service
     * posts it, and sets the refresh at the next midnight; without a model it posts nothing.
     */
    public void refresh(Context context, boolean foreground) {
        if (model == null) {
            return;
        }
        Context ctx = context != null ? context : AppGlobals.application;
        notification = build(ctx);
        if (foreground && ctx instanceof Service) {
            ((Service) ctx).startForeground(NOTIFICATION_ID, notification);
        } else {
            NotificationManagerCompat.from(ctx).notify(NOTIFICATION_ID, notification);
        }
        // The lunar date and 宜/忌 change with the day: the alert receiver refreshes them then.
        Calendar tomorrow = CalendarDateUtils.getDayStart(Calendar.getInstance());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, tomorrow.getTimeInMillis(),
                broadcast(ctx, "com.example.calendar.EVENT_RESIDENT_APP"));
    }

    private Notification build(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_resident);
        views.setTextViewText(R.id.tv_resident_city, model.city);
        views.setTextViewText(R.id.tv_resident_weather, model.weatherText);
        views.setViewVisibility(R.id.iv_resident_weather, model.weatherIcon != 0 ? View.VISIBLE : View.GONE);
        if (model.weatherIcon != 0) {
            views.setImageViewResource(R.id.iv_resident_weather, model.weatherIcon);
        }
        views.setTextViewText(R.id.tv_resident_date, model.dateText);
        views.setTextViewText(R.id.tv_resident_yi, context.getString(R.string.resident_yi, model.yi));
        views.setTextViewText(R.id.tv_resident_ji, context.getString(R.string.resident_ji, model.ji));
        views.setOnClickPendingIntent(R.id.ll_resident_weather, broadcast(context, "com.shzf.calendar.action.open_weather_tab"));
        return new NotificationCompat.Builder(context, "com.shzf.calendar")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(views)
                .setContentIntent(broadcast(context, "com.shzf.calendar.action.open_app"))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
