/*
 * Robolectric tests of reminder alarms, from the broadcast that fires an alarm to the
 * notifications it posts and the next alarm it sets. Reminders are saved and expanded into
 * instances first. Then a reminder broadcast or a boot broadcast goes through the main looper, and
 * the queued services are run by hand. The first test also registers on EventBus to count refresh
 * events. It then resets the last-check preference, to show that reminders already posted are not
 * posted a second time.
 */
package com.ralrazo.reminder.alert;

import static com.ralrazo.reminder.activity.EditReminderActivityTest.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrazo.reminder.activity.EditReminderActivityTest;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.calendar.data.DatabaseProvider;
import app.calendar.event.RefreshEvent;
import app.calendar.reminder.data.CalendarProvider;
import app.calendar.reminder.data.RepeatRules.RepeatType;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.calendar.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {
    /**
     * Filled by onRefresh only while this test object is registered on the default EventBus.
     */
    public final List<RefreshEvent> refreshes = new ArrayList<>();

    /**
     * EventBus calls this on the posting thread, because no thread mode is given.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshes.add(event);
    }

    private static CalendarEvent save(String content, long start, RepeatType repeat) {
        CalendarEvent event = new CalendarEvent();
        event.content = content;
        event.startTime = start;
        event.setRepeatType(repeat);
        // The third argument is 1 for every reminder saved through this helper.
        AppUtils.saveReminder(RuntimeEnvironment.getApplication(), event, 1);
        return event;
    }

    private static String text(Notification notification) {
        // Throws NullPointerException if the notification has no main text.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void anAlarmPostsItsReminderAndSetsTheNextAndMissedOnesArePostedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseProvider.closeHelpers();
        // Registered before the broadcast, so the one refresh the alarm causes is counted.
        EventBus.getDefault().register(this);
        long now = System.currentTimeMillis();
        // A daily meeting whose alarm goes off now, and a report whose alarm was missed.
        CalendarEvent meeting = save("开会", now - 60000L, RepeatType.REPEAT_TYPE_EVERY_DAY);
        // Two minutes ago, with no alarm delivered for it, so only the look-back for missed
        // reminders can post it.
        CalendarEvent report = save("交报告", now - 120000L, RepeatType.REPEAT_TYPE_NO_REPEAT);
        // Expands the saved reminders into instances before any alarm work reads them.
        CalendarProvider.updateInstances(app);

        // Explicit package so the app's own receiver gets it; request_id is the event id cast to
        // int.
        app.sendBroadcast(new Intent("com.example.calendar.EVENT_REMINDER_APP").setPackage(app.getPackageName())
                .putExtra("event_id", meeting.eventId).putExtra("request_id", (int) meeting.eventId)
                .putExtra("event_time", meeting.startTime));
        // Idling the main looper delivers the broadcast. The receiver then holds its wake lock
        // until the service work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlertReceiver.wakeLock.isHeld());
        runServices();
        assertFalse(AlertReceiver.wakeLock.isHeld());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The alarm's notification is posted under the event id cast to int.
        Notification alarm = shadowOf(manager).getNotification((int) meeting.eventId);
        assertEquals("今天 " + time.format(meeting.startTime) + " 开会", text(alarm));
        // Its tap opens the reminder to edit.
        assertEquals("com.shzf.calendar://reminderdetail/android?key_reminder_id=" + meeting.eventId,
                shadowOf(alarm.contentIntent).getSavedIntent().getDataString());
        // The missed reminder is posted under a fixed notification id, not under its event id.
        assertEquals("今天 " + time.format(report.startTime) + " 交报告", text(shadowOf(manager).getNotification(20180001)));
        assertEquals(2, shadowOf(manager).size());
        assertTrue(MobclickAgent.events.contains("localpush_send: {name=reminder}"));
        assertEquals(1, refreshes.size());
        // The next alarm: tomorrow's meeting.
        assertEquals(meeting.eventId, shadowOf(EditReminderActivityTest.reminderAlarm().operation).getSavedIntent().getLongExtra("event_id", 0));
        // 86400000 ms is one day, so the next trigger is the meeting's start plus 24 hours.
        assertEquals(meeting.startTime + 86400000L, EditReminderActivityTest.reminderAlarm().triggerAtTime);

        // Looking back again, five minutes on, posts neither again.
        Prefs.putLong(app, "sp_check_passed_events_time_key", now - 301000L);
        // Cleared so that the size check below counts only new posts.
        manager.cancelAll();
        AlertService.launchAlertService(app);
        runServices();
        assertEquals(0, shadowOf(manager).size());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void afterABootTheComingRemindersAlarmIsSetAgain() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseProvider.closeHelpers();
        // One hour ahead, so the reminder is still to come after the boot.
        long start = System.currentTimeMillis() + 3600000L;
        save("开会", start, RepeatType.REPEAT_TYPE_NO_REPEAT);
        CalendarProvider.updateInstances(app);
        // A reboot drops the alarms.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Cancels every scheduled alarm, so that the alarm found afterwards can only have come
        // from the boot handling.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        // An implicit broadcast, received by whatever receiver the manifest registers for boot
        // completion.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        assertEquals(start, EditReminderActivityTest.reminderAlarm().triggerAtTime);
    }
}
