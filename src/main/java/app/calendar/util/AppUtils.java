package app.calendar.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.content.pm.PackageManager;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.sdk.adsdk.view.h5.WebViewActivity;

import app.base.AppGlobals;
import app.calendar.data.DatabaseProvider;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.device.DeviceUtils;
import app.main.permission.PermissionStatusAdapter;
import app.main.ui.dialog.DialogPresenter;
import app.module.core.callback.ActionCallback;
import app.widget.dialog.ConfirmDialog;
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

    /** The reminder of that id, or null. */
    public static CalendarEvent queryEvent(Context context, long eventId) {
        List<CalendarEvent> events = queryEvents(context, "eventId=?", String.valueOf(eventId));
        return events.isEmpty() ? null : events.get(0);
    }

    /** All the reminders (the table events of calendar.db). */
    public static List<CalendarEvent> queryCalendarEvents(Context context) {
        return queryEvents(context, null);
    }

    private static List<CalendarEvent> queryEvents(Context context, String selection, String... args) {
        List<CalendarEvent> events = new ArrayList<>();
        Cursor cursor = DatabaseProvider.getHelper(context).getReadableDatabase()
                .query("events", null, selection, args, null, null, "eventId");
        try {
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent();
                event.eventId = cursor.getLong(cursor.getColumnIndexOrThrow("eventId"));
                event.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                event.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                event.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                event.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("startTime"));
                event.lunar = cursor.getInt(cursor.getColumnIndexOrThrow("lunar")) != 0;
                event.setRepeatType(RepeatRules.RepeatType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("repeatType"))));
                event.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                event.extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extraInfo"));
                events.add(event);
            }
        } finally {
            DeviceUtils.closeQuietly(cursor);
        }
        return events;
    }

    /**
     * Adds a new reminder (giving it its id) or updates a stored one, with the advance reminders of
     * the mask (see ReminderStore), and tells the calendar tab; false when it could not be stored.
     */
    public static boolean saveReminder(Context context, CalendarEvent event, int mask) {
        ContentValues values = new ContentValues();
        values.put("type", event.type);
        values.put("name", event.name);
        values.put("content", event.content);
        values.put("startTime", event.startTime);
        values.put("lunar", event.lunar ? 1 : 0);
        values.put("repeatType", event.getRepeatType().name());
        values.put("status", event.status);
        values.put("extraInfo", event.extraInfo);
        SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
        db.beginTransaction();
        try {
            if (event.isNew()) {
                long id = db.insert("events", null, values);
                if (id < 0) {
                    return false;
                }
                event.eventId = id;
            } else if (db.update("events", values, "eventId=?", new String[]{String.valueOf(event.eventId)}) != 1) {
                return false;
            }
            db.delete("reminders", "eventId=?", new String[]{String.valueOf(event.eventId)});
            for (ReminderStore.Reminder reminder : ReminderStore.getReminders(mask)) {
                ContentValues row = new ContentValues();
                row.put("eventId", event.eventId);
                row.put("minutes", reminder.minutes);
                db.insert("reminders", null, row);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return false;
        } finally {
            db.endTransaction();
        }
        context.sendBroadcast(new Intent("com.shzf.calendar.action.reminder_changed").setPackage(context.getPackageName()));
        return true;
    }

    /**
     * Sets each reminder's next alarm, the earliest of its advance reminders still ahead, as an
     * EVENT_REMINDER_APP broadcast to the alert receiver; one alarm a reminder, cancelled when it has
     * none left.
     */
    public static void scheduleAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        for (CalendarEvent event : queryCalendarEvents(context)) {
            long alarmTime = -1;
            for (ReminderStore.ReminderType type : ReminderStore.getEventReminders(context, event.eventId)) {
                long ahead = type.minutes * 60000L;
                long begin = RepeatRules.nextOccurrence(event, now + ahead + 1);
                if (begin >= 0 && (alarmTime < 0 || begin - ahead < alarmTime)) {
                    alarmTime = begin - ahead;
                }
            }
            Intent intent = new Intent("com.example.calendar.EVENT_REMINDER_APP")
                    .setPackage(context.getPackageName())
                    .putExtra("event_id", event.eventId)
                    .putExtra("request_id", (int) event.eventId)
                    .putExtra("event_time", alarmTime);
            PendingIntent operation = PendingIntent.getBroadcast(context, (int) event.eventId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmTime < 0) {
                alarmManager.cancel(operation);
            } else {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, alarmTime, operation);
            }
        }
    }

    /** Posts a reminder's notification on the app's channel: the app's name over the text, the extra info below. */
    public static void showNotification(int id, PendingIntent contentIntent, String content, String extraInfo) {
        Context context = AppGlobals.application;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel("com.shzf.calendar") == null) {
            manager.createNotificationChannel(new NotificationChannel("com.shzf.calendar",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.shzf.calendar")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        if (!TextUtils.isEmpty(extraInfo)) {
            builder.setSubText(extraInfo);
        }
        manager.notify(id, builder.build());
    }

    /** The exit prompt of a screen that can't show its ad: confirm closes the screen. */
    public static void showPrompt(Activity activity, ActionCallback callback) {
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        ConfirmDialog dialog = (ConfirmDialog) new DialogPresenter(activity).dialog;
        dialog.onConfirmListener = v -> {
            activity.finish();
            callback.onConfirm();
        };
        dialog.show();
    }
}
