package app.calendar.reminder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.calendar.data.DatabaseProvider;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;

/**
 * The table instances: the occurrences of the reminders that remind, from the start of today for a
 * year, which the alert service looks back on for the reminders it missed.
 */
public final class CalendarProvider {
    private CalendarProvider() {
    }

    public static void updateInstances(Context context) {
        long from = CalendarDateUtils.newCalendar().getTimeInMillis();
        Calendar end = CalendarDateUtils.newCalendar();
        end.add(Calendar.YEAR, 1);
        SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("instances", null, null);
            for (CalendarEvent event : AppUtils.queryCalendarEvents(context)) {
                if (ReminderStore.getEventReminders(context, event.eventId).isEmpty()) {
                    continue;
                }
                for (long begin = RepeatRules.nextOccurrence(event, from);
                     begin >= 0 && begin < end.getTimeInMillis();
                     begin = RepeatRules.nextOccurrence(event, begin + 1)) {
                    ContentValues values = new ContentValues();
                    values.put("eventId", event.eventId);
                    values.put("begin", begin);
                    db.insert("instances", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The occurrences that begin from start to end, with the columns eventId and begin. */
    public static Cursor queryInstances(Context context, long start, long end) {
        return DatabaseProvider.getHelper(context).getReadableDatabase().rawQuery(
                "SELECT eventId, begin FROM instances WHERE begin>=? AND begin<=? ORDER BY begin",
                new String[]{String.valueOf(start), String.valueOf(end)});
    }
}
