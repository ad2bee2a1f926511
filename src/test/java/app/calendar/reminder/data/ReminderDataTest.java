/*
 * Tests reminder storage and scheduling through AppUtils, ReminderStore, CalendarProvider and
 * RepeatRules against the app's database. The first test saves a yearly lunar birthday, checks its
 * advance reminders and the reminder_changed broadcast, builds instances, then edits the event.
 * The second checks nextOccurrence for monthly, weekly, one-off and lunar yearly events, and the
 * title that TextProvider gives. The third saves three events and expects scheduleAlarms to set a
 * single alarm. The helpers event and time build the inputs, and time's month counts from 0 as in
 * Calendar.
 */
package app.calendar.reminder.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.calendar.data.DatabaseProvider;
import app.calendar.lunar.LunarConverter;
import app.calendar.reminder.data.ReminderStore.ReminderType;
import app.calendar.reminder.data.RepeatRules.RepeatType;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.reminder.cache.TextProvider;

@RunWith(RobolectricTestRunner.class)
public class ReminderDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The database of this test's files (the helper outlives a test). */
    @Before
    public void freshDatabase() {
        // Without this, a helper opened by an earlier test would still be in use here.
        DatabaseProvider.closeHelpers();
    }

    /**
     * The title is used as both name and content, and the repeat is set through setRepeatType
     * rather than a field.
     */
    static CalendarEvent event(int type, String title, long start, RepeatType repeat, boolean lunar) {
        CalendarEvent event = new CalendarEvent();
        event.type = type;
        event.name = title;
        event.content = title;
        event.startTime = start;
        event.setRepeatType(repeat);
        event.lunar = lunar;
        return event;
    }

    static long time(int year, int month0, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so two calls with the same arguments give
        // equal values, which the exact equality checks on nextOccurrence rely on.
        calendar.clear();
        calendar.set(year, month0, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void savingStoresTheReminderWithItsAdvanceRemindersAndItsInstances() {
        // A lunar birthday on 闰二月初十 (2023-03-31), yearly.
        CalendarEvent birthday = event(1, "小明", time(2023, 2, 31, 8), RepeatType.REPEAT_TYPE_EVERY_YEAR, true);
        // Three types go in, and only RT_EVENT_HAPPEN and RT_BEFORE_1_DAY come back, in that
        // order. RT_NOT_REMIND is dropped, and the order is the store's, not the input list's.
        int mask = ReminderStore.toBitmask(Arrays.asList(ReminderType.RT_BEFORE_1_DAY, ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_NOT_REMIND));
        assertTrue(AppUtils.saveReminder(context, birthday, mask));
        assertEquals(Arrays.asList(ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_BEFORE_1_DAY),
                ReminderStore.getEventReminders(context, birthday.eventId));
        // The first broadcast recorded in the application is expected to be the change notice.
        assertEquals("com.shzf.calendar.action.reminder_changed",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Instances must be rebuilt before the query. The range from 0 to Long.MAX_VALUE covers
        // all of them, yet the yearly event yields exactly one row.
        CalendarProvider.updateInstances(context);
        Cursor cursor = CalendarProvider.queryInstances(context, 0, Long.MAX_VALUE);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(birthday.eventId, cursor.getLong(cursor.getColumnIndex("eventId")));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("begin")));
        cursor.close();
        // Within a year from today, on 二月初十 (or 闰二月初十 in a year with that leap month), at 08:00.
        assertTrue(begin.getTimeInMillis() >= System.currentTimeMillis() - 86400000L);
        assertTrue(begin.getTimeInMillis() < System.currentTimeMillis() + 366 * 86400000L);
        assertEquals(Arrays.asList(2, 10), Arrays.asList(LunarConverter.toLunar(begin)[1], LunarConverter.toLunar(begin)[2]));
        assertEquals(8, begin.get(Calendar.HOUR_OF_DAY));

        // Editing keeps the id and replaces the advance reminders.
        birthday.name = "小红";
        // saveReminder is given the same object, whose eventId was set by the first save, and the
        // event is then read back under that id.
        assertTrue(AppUtils.saveReminder(context, birthday, ReminderStore.toBitmask(Collections.singletonList(ReminderType.RT_BEFORE_3_DAYS))));
        assertEquals("小红", AppUtils.queryEvent(context, birthday.eventId).name);
        assertEquals(Collections.singletonList(ReminderType.RT_BEFORE_3_DAYS), ReminderStore.getEventReminders(context, birthday.eventId));
    }

    @Test
    public void repeatRules() {
        long jan31 = time(2023, 0, 31, 10);
        CalendarEvent monthly = event(0, "交房租", jan31, RepeatType.REPEAT_TYPE_EVERY_MONTH, false);
        // A monthly event from 31 January falls on 28 February in 2023, the last day of that
        // month. From 1 March it is back on the 31st, so the shortened day does not carry forward.
        assertEquals(time(2023, 1, 28, 10), RepeatRules.nextOccurrence(monthly, jan31 + 1));
        assertEquals(time(2023, 2, 31, 10), RepeatRules.nextOccurrence(monthly, time(2023, 2, 1, 0)));
        CalendarEvent weekly = event(0, "例会", jan31, RepeatType.REPEAT_TYPE_EVERY_WEEK, false);
        // 31 January 2023 is a Tuesday. From Wednesday 27 December 11:00, the next Tuesday at
        // 10:00 is 2 January 2024.
        assertEquals(time(2024, 0, 2, 10), RepeatRules.nextOccurrence(weekly, time(2023, 11, 27, 11)));
        CalendarEvent once = event(0, "开会", jan31, RepeatType.REPEAT_TYPE_NO_REPEAT, false);
        // A one-off event is returned when the query time equals its start. One millisecond later
        // it gives -1.
        assertEquals(jan31, RepeatRules.nextOccurrence(once, jan31));
        assertEquals(-1, RepeatRules.nextOccurrence(once, jan31 + 1));
        // 闰二月初十 2023 comes back on 二月初十 in 2024, which has no leap second month.
        CalendarEvent lunar = event(2, "纪念日", time(2023, 2, 31, 8), RepeatType.REPEAT_TYPE_EVERY_YEAR, true);
        // The expected next lunar occurrence is 2024-03-19 at 08:00, found from 2023-04-01.
        assertEquals(time(2024, 2, 19, 8), RepeatRules.nextOccurrence(lunar, time(2023, 3, 1, 0)));
        // The calendar tab shows a reminder's title on the days it occurs.
        TextProvider text = new TextProvider();
        text.events = Collections.singletonList(lunar);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time(2024, 2, 19, 0));
        // The title is given on the occurrence day and null on the day after.
        assertEquals("纪念日", text.getText(day));
        day.add(Calendar.DATE, 1);
        assertNull(text.getText(day));
    }

    @Test
    public void scheduleAlarmsSetsEachRemindersNextAlarm() {
        long start = System.currentTimeMillis() + 2 * 86400000L;
        CalendarEvent trip = event(0, "出差", start, RepeatType.REPEAT_TYPE_NO_REPEAT, false);
        // The trip has an alarm at its start and one a day before. The earlier one, start minus
        // 86400000 ms, is the one expected.
        AppUtils.saveReminder(context, trip, ReminderStore.toBitmask(Arrays.asList(ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_BEFORE_1_DAY)));
        // A mask of 0 gives this event no reminders, so it gets no alarm.
        AppUtils.saveReminder(context, event(0, "不提醒", start, RepeatType.REPEAT_TYPE_NO_REPEAT, false), 0);
        // This one started a day ago and does not repeat, so despite its mask it has no future
        // alarm.
        AppUtils.saveReminder(context, event(0, "已过", start - 3 * 86400000L, RepeatType.REPEAT_TYPE_NO_REPEAT, false), 1);

        AppUtils.scheduleAlarms(context);
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(start - 86400000L, alarms.get(0).triggerAtTime);
        Intent intent = shadowOf(alarms.get(0).operation).getSavedIntent();
        // The intent carries the event id and the alarm's own time, not the event start.
        assertEquals("com.example.calendar.EVENT_REMINDER_APP", intent.getAction());
        assertEquals(trip.eventId, intent.getLongExtra("event_id", 0));
        assertEquals(start - 86400000L, intent.getLongExtra("event_time", 0));
    }
}
