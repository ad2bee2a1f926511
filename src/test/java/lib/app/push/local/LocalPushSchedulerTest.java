/*
 * Checks LocalPushScheduler with the backend from BackendRule: load fetches the push config and
 * waits until an alarm is set. The first test checks that alarm's action and time window. The
 * second walks nextMessage and nextPushTime through two days with a config built in the test, with
 * one feature marked as used on the first day.
 */
package lib.app.push.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.ralrazo.http.entity.LocalPushConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalPushSchedulerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Loads the server's config (2 a day, 3 h apart, shown 9:00-22:00, planned until 20:00). */
    private ShadowAlarmManager.ScheduledAlarm load() {
        // The shadow AlarmManager lets the test see what the scheduler set.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        LocalPushScheduler.load();
        // The config arrives asynchronously, so the test waits until an alarm shows up.
        BackendRule.await(() -> alarms.peekNextScheduledAlarm() != null);
        return alarms.peekNextScheduledAlarm();
    }

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the minutes, seconds and milliseconds, so at(day, hour) is that exact hour,
        // in the local zone, in a fixed month.
        calendar.clear();
        calendar.set(2030, Calendar.MAY, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void loadingTheConfigPlansTheNextPushInItsWindow() {
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = load();

        assertEquals(LocalPushScheduler.ACTION_LOCAL_PUSH, shadowOf(alarm.operation).getSavedIntent().getAction());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        // The alarm must be at least one interval away, 10800000 ms or 3 h, and less than 97200000
        // ms, or 27 h.
        assertTrue(alarm.triggerAtTime >= before + 10800000L && alarm.triggerAtTime < before + 97200000L);
        // The hour must be 9 or later and before 20, or exactly 20:00.
        assertTrue(hour >= 9 && (hour < 20 || hour == 20 && time.get(Calendar.MINUTE) == 0));
    }

    @Test
    public void pushesKeepToTheWindowIntervalAndDailyTimesAndSkipFeaturesUsedThatDay() {
        load();
        // Values in seconds: 10800 is 3 h, 32400 is 9:00, 79200 is 22:00 and 72000 is 20:00,
        // matching the server config described on load.
        LocalPushConfig config = new LocalPushConfig(2, 10800, 32400, 79200, 72000, null);
        // A use of feature 2 at 7:00 on day 10 makes type 2 messages skip that day.
        DeviceUtils.savePreference("preferences_local_push", "key_user_action_time_2", at(10, 7));

        // 8:00 is before the 9:00 window, so nothing is shown.
        assertNull(LocalPushScheduler.nextMessage(at(10, 8)));
        // From 5:00 the next push waits for the window to open at 9:00.
        assertEquals(at(10, 9), LocalPushScheduler.nextPushTime(config, at(10, 5)));
        // The weather was used that day: the next message, the hours', comes 3 h before the dreams'.
        assertEquals(3, LocalPushScheduler.nextMessage(at(10, 10)).type);
        // From 10:00 the next push is one interval later, at 13:00.
        assertEquals(at(10, 13), LocalPushScheduler.nextPushTime(config, at(10, 10)));
        assertEquals(4, LocalPushScheduler.nextMessage(at(10, 13)).type);
        // Two a day: the next is the next day's first, the weather's again.
        assertNull(LocalPushScheduler.nextMessage(at(10, 16)));
        // From 16:00 the next push is the window's start on day 11, 9:00.
        assertEquals(at(11, 9), LocalPushScheduler.nextPushTime(config, at(10, 16)));
        assertEquals(2, LocalPushScheduler.nextMessage(at(11, 9)).type);
        // None is planned past 20:00 or shown past 22:00.
        assertEquals(at(11, 15), LocalPushScheduler.nextPushTime(config, at(11, 12)));
        assertEquals(at(12, 9), LocalPushScheduler.nextPushTime(config, at(11, 18)));
        // 23:00 is past the 22:00 window, so nothing is shown.
        assertNull(LocalPushScheduler.nextMessage(at(11, 23)));
    }
}
