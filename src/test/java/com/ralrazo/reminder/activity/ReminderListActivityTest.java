/*
 * Robolectric tests of the reminder list screen, driven through saved reminders and the activity's
 * own views. The first test saves two reminders, opens the list by its deep link, and checks the
 * row order, the date texts, and the intent that a tap starts. The second turns notifications off
 * in the shadow NotificationManager. It then follows the permission guide through a round trip to
 * the settings, and through adding a reminder in EditReminderActivity, whose result is handed back
 * to the list by hand. Both tests close the database helpers before they save or open anything.
 */
package com.ralrazo.reminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shzf.calendar.R;

import com.ralrazo.home.view.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.calendar.data.DatabaseProvider;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ReminderListActivityTest {
    /**
     * JUnit applies this rule around each test; the other tests here read its server's URL and
     * stop it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * clear() zeroes every field, seconds and milliseconds included, so the result falls exactly
     * on the minute in the default time zone. The month is zero-based: at(2020, 2, 5, 9, 30) is 5
     * March 2020, 09:30.
     */
    private static long at(int year, int month0, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month0, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes the activity the package manager picks for the intent, with no flags; it throws
     * NullPointerException when nothing resolves.
     */
    private static String resolve(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void listsRemindersWithTheirNextDateAndOpensThemByLink() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseProvider.closeHelpers();
        CalendarEvent meeting = new CalendarEvent();
        meeting.content = "开会";
        // A one-off time long past, so its row ends in the expired marker.
        meeting.startTime = at(2020, 2, 5, 9, 30);
        AppUtils.saveReminder(context, meeting, 1);
        CalendarEvent birthday = new CalendarEvent();
        birthday.type = 1;
        birthday.name = "小明";
        // Month 9 is October, and the yearly repeat carries the 1980 date forward to its next 1
        // October.
        birthday.startTime = at(1980, 9, 1, 8, 0);
        birthday.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_EVERY_YEAR);
        AppUtils.saveReminder(context, birthday, 0);

        // The calendar tab opens the list by the reminder link, which the home screen routes.
        ReminderListActivity activity = EditReminderActivityTest.open("com.shzf.calendar://reminder/android", ReminderListActivity.class);
        ListView list = activity.findViewById(R.id.lv_reminder);
        assertEquals(2, list.getChildCount());
        // The birthday comes next, on 1 October; the past schedule last.
        Calendar next = Calendar.getInstance();
        // The birthday falls in the next calendar year once this year's 1 October 08:00 has
        // passed. Run on 2 October 2024, this gives 2025; on 30 September 2024 it gives 2024.
        int year = next.get(Calendar.YEAR) + (next.getTimeInMillis() > at(next.get(Calendar.YEAR), 9, 1, 8, 0) ? 1 : 0);
        View first = list.getChildAt(0);
        assertEquals("小明", text(first, R.id.tv_title));
        assertEquals("生日", text(first, R.id.tv_type));
        // The birthday row shows only the date, while the one-off row below also shows the time
        // and the expired marker.
        assertEquals(year + "年10月01日", text(first, R.id.tv_date));
        assertEquals("2020年03月05日 09:30 已过期", text(list.getChildAt(1), R.id.tv_date));

        // A tap opens the reminder to edit by the reminderdetail link; with notifications on, no guide.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.shzf.calendar://reminderdetail/android?key_reminder_id=" + birthday.eventId, edit.getDataString());
        assertEquals(HomeActivity.class.getName(), resolve(context, edit));
        // Notifications were never turned off in this test, so the list created no guide dialog.
        assertNull(activity.guideManager.dialog);
    }

    @Test
    public void withNotificationsOffTheListShowsItsGuideAndANewReminderTheAddedOne() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // This must run before setup(), because the activity checks the permission while it is
        // being created.
        shadowOf(notifications).setNotificationsEnabled(false);
        DatabaseProvider.closeHelpers();
        // setup() takes the activity through create, start and resume, so the guide is already
        // showing when it is read next.
        ActivityController<ReminderListActivity> controller = Robolectric.buildActivity(ReminderListActivity.class).setup();
        ReminderListActivity list = controller.get();
        Dialog guide = list.guideManager.dialog;
        assertTrue(guide.isShowing());
        assertEquals(list.getString(R.string.notification_open_tips), ((TextView) guide.findViewById(R.id.tv_noti_perm_guide_content)).getText().toString());
        // The analytics stub keeps a record of logged events, so the display of the guide can be
        // checked by its event name.
        assertTrue(MobclickAgent.events.contains("notipermguide_reminderlist_dialog_show"));
        // To the settings and back with notifications on: the guide closes with its toast.
        EditReminderActivityTest.click(guide.getWindow().getDecorView(), R.id.tv_noti_perm_guide_confirm);
        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming stands in for the return from the system settings; the resume sees
        // notifications on again.
        controller.pause().resume();
        assertFalse(guide.isShowing());
        assertEquals("通知权限已开启", ShadowToast.getTextOfLatestToast());

        // Add opens the editor for a result; a saved new reminder brings the guide back, while notifications are off.
        shadowOf(notifications).setNotificationsEnabled(false);
        // Drops any intents still queued, so the next one read is the one the add button starts.
        shadowOf(list).clearNextStartedActivities();
        EditReminderActivityTest.click(list.getWindow().getDecorView(), R.id.tv_add);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditReminderActivity.class.getName(), add.intent.getComponent().getClassName());
        // The editor is built from the same intent the list sent, so it opens in the mode the list
        // asked for.
        EditReminderActivity editor = Robolectric.buildActivity(EditReminderActivity.class, add.intent).setup().get();
        ((EditText) editor.forms[0].findViewById(R.id.et_content)).setText("开会");
        EditReminderActivityTest.click(editor.forms[0], R.id.tv_confirm);
        assertTrue(editor.isFinishing());
        // Hands the editor's result code and data back to the list, as the system would when the
        // editor finishes.
        shadowOf(list).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(list.guideManager.dialog.isShowing());
        assertEquals(list.getString(R.string.edit_event_main_tips),
                ((TextView) list.guideManager.dialog.findViewById(R.id.tv_noti_perm_guide_content)).getText().toString());
        assertTrue(MobclickAgent.events.contains("notipermguide_reminderadd_show"));
        shadowOf(notifications).setNotificationsEnabled(true);
        // The same result, delivered now that notifications are on, leaves the list with no guide
        // dialog at all.
        shadowOf(list).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertNull(list.guideManager.dialog);
    }
}
