package app.calendar.reminder.data;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

import app.calendar.data.DatabaseProvider;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.CalendarDateUtils;

/**
 * What a reminder's notification opens, and the table alarmed: the occurrences already notified.
 */
public final class EventAlarmStore {
    private EventAlarmStore() {
    }

    /** Opens the reminder to edit (the reminderdetail link). */
    public static PendingIntent buildContentIntent(Context context, long eventId, int requestId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.shzf.calendar://reminderdetail/android?key_reminder_id=" + eventId))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Records the alarm at alarmTime as notified, until the end of the day of the occurrence it is
     * for, so that the look back on missed reminders doesn't post it again.
     */
    public static void saveAlarmed(Context context, CalendarEvent event, long alarmTime) {
        long begin = Math.max(RepeatRules.nextOccurrence(event, alarmTime), alarmTime);
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(begin);
        expiry = CalendarDateUtils.getDayStart(expiry);
        expiry.add(Calendar.DATE, 1);
        ContentValues values = new ContentValues();
        values.put("eventId", event.eventId);
        values.put("time", alarmTime);
        values.put("expiry", expiry.getTimeInMillis() - 1);
        DatabaseProvider.getHelper(context).getWritableDatabase().insert("alarmed", null, values);
    }
}
