/*
 * Drives the reminder editor end to end under Robolectric. It opens the editor through a deep link
 * routed by HomeActivity, fills the schedule, birthday and anniversary forms, confirms, then runs
 * the started save and alert services by hand. It then checks the toast, the stored event, its
 * repeat type, its advance reminders and the alarm. A save only reaches the database once
 * runServices has run, so toast, query and alarm checks come after it. The static helpers open,
 * runServices, reminderAlarm and click are also used by other test classes.
 */
package com.ralrazo.reminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.reminder.alert.AlertService;
import com.ralrazo.reminder.helper.EventDealService;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.calendar.data.DatabaseProvider;
import app.calendar.picker.CalendarDatePickerDialogTest;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.ReminderStore.ReminderType;
import app.calendar.reminder.data.RepeatRules.RepeatType;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditReminderActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; the tests below expect the reminder list to start empty, as the first
     * query and the get(0) and get(1) calls assume.
     */
    @Before
    public void freshDatabase() {
        DatabaseProvider.closeHelpers();
    }

    /** Opens the editor as the app does: the reminderdetail link, routed by Home. */
    static EditReminderActivity open(String query) {
        // An empty query opens a new reminder; "?key_reminder_id=" plus an id opens that saved
        // reminder.
        return open("com.shzf.calendar://reminderdetail/android" + query, EditReminderActivity.class);
    }

    /** Opens a screen by its link, as Home routes it. */
    public static <T extends Activity> T open(String link, Class<T> screen) {
        // The link is made explicit to the app and given to Home as its launch intent, just as an
        // outside click would arrive.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.shzf.calendar");
        Robolectric.buildActivity(HomeActivity.class, view).setup();
        Intent[] started = new Intent[1];
        // Polls started activities, dropping any others, until Home has started the requested
        // screen.
        BackendRule.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        // The screen is built from the intent Home started, so any extras Home added reach it.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Runs the services the screens started, as the platform would: the save service, then the alert service. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Pops every started service until none is left, including services started while the
        // earlier ones ran; services of other classes are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(EventDealService.class.getName())) {
                // onHandleIntent is called directly, so the save runs on the test thread before
                // the loop goes on.
                Robolectric.buildService(EventDealService.class, intent).create().get().onHandleIntent(intent);
            } else if (intent.getComponent().getClassName().equals(AlertService.class.getName())) {
                AlertService service = Robolectric.buildService(AlertService.class, intent).create().startCommand(0, 1).get();
                // The alert service posts its work to its own looper, which must be idled
                // separately.
                shadowOf(service.looper).idle();
            }
        }
        // Toasts and other main-thread work posted by the services run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm set for the reminders (the start-up work sets others). */
    public static ScheduledAlarm reminderAlarm() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Finds the alarm whose PendingIntent holds the reminder action; it returns null when no
        // reminder alarm is set.
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if ("com.example.calendar.EVENT_REMINDER_APP".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap, a moment after the last (a button takes one tap in 500 ms). */
    public static void click(View root, int id) {
        // SystemClock.sleep advances Robolectric's clock by 600 ms, past the 500 ms window, so
        // back-to-back taps in a test are not swallowed.
        SystemClock.sleep(600);
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a reminder, its alarm at its time, and opens it in its form by its link. */
    private View saveAndEdit(CalendarEvent event) {
        // saveReminder fills in event.eventId, which the link query then uses.
        AppUtils.saveReminder(app, event, 1);
        // For an opened reminder the tests use forms[0] as its form, whatever the reminder's type.
        return open("?key_reminder_id=" + event.eventId).forms[0];
    }

    /** Toggles the advance choices at these places and confirms. */
    private static void pickAdvance(View form, int... places) {
        // Each clickOnItem toggles one choice in the multi-choice dialog; the positive button
        // applies the result.
        click(form, R.id.ll_advance);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int place : places) {
            shadowOf(dialog).clickOnItem(place);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScheduleFormSavesItsTimeRepeatAndAdvanceRemindersThenTheAlarmIsSet() {
        EditReminderActivity activity = open("");
        View form = activity.forms[0];
        assertEquals(View.VISIBLE, form.getVisibility());

        // Empty content: its hint, nothing saved; every tap counts.
        click(form, R.id.tv_confirm);
        assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.queryCalendarEvents(activity).isEmpty());
        assertEquals("remindadd_save: {name=schedule}", MobclickAgent.events.get(MobclickAgent.events.size() - 1));

        ((EditText) form.findViewById(R.id.et_content)).setText("开会");
        // The time picker: a row up on the year wheel is next year, at this minute.
        click(form, R.id.ll_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Dragging the year wheel up by one 40dp row moves the year on by one; the day and minute
        // stay the current ones.
        CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_year), -DeviceUtils.dpToPx(40f));
        click(picker.getWindow().getDecorView(), R.id.tv_confirm);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, start.get(Calendar.YEAR) + 1);
        // Seconds and milliseconds are zeroed because the picker only has minute resolution.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(start.getTime()), text(form, R.id.tv_date));

        click(form, R.id.ll_repeat);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        // Readable: the app's text colour on the white panel.
        assertEquals(activity.getColor(R.color.common_text_title), ((TextView) rows.getChildAt(2)).getCurrentTextColor());
        rows.getChildAt(2).performClick();
        assertEquals("每周", text(form, R.id.tv_repeat));
        // Once the repeat is weekly, the date shows without its year.
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(start.getTime()), text(form, R.id.tv_date));

        // Place 2 adds 15 minutes ahead to the on-time reminder that a new schedule already has.
        pickAdvance(form, 2);
        assertEquals("准时提醒，提前15分钟", text(form, R.id.tv_advance));

        click(form, R.id.tv_confirm);
        // Confirming finishes the screen at once; the save itself only happens in runServices.
        assertTrue(activity.isFinishing());
        runServices();
        assertEquals("已添加提醒", ShadowToast.getTextOfLatestToast());
        CalendarEvent schedule = AppUtils.queryCalendarEvents(activity).get(0);
        assertEquals("开会", schedule.content);
        assertEquals(start.getTimeInMillis(), schedule.startTime);
        assertEquals(RepeatType.REPEAT_TYPE_EVERY_WEEK, schedule.getRepeatType());
        // Reminders are stored as a list, on-time first, with 15 minutes ahead as the second
        // entry.
        assertEquals(Arrays.asList(ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_BEFORE_15_MINUTES),
                ReminderStore.getEventReminders(activity, schedule.eventId));
        // The instances rebuilt, then the alert service set the alarm 15 minutes ahead.
        assertEquals(start.getTimeInMillis() - 15 * 60000L, reminderAlarm().triggerAtTime);
    }

    @Test
    public void theBirthdayAndAnniversaryFormsSaveYearlyReminders() {
        EditReminderActivity activity = open("");
        ((TabSelectorView) activity.findViewById(R.id.tab_selector_view)).getChildAt(1).performClick();
        // Tab 1 shows forms[1], the birthday form.
        View birthday = activity.forms[1];
        assertEquals(View.VISIBLE, birthday.getVisibility());
        click(birthday, R.id.tv_confirm);
        assertEquals("请输入寿星姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("remindadd_save: {name=birthday}", MobclickAgent.events.get(MobclickAgent.events.size() - 1));

        ((EditText) birthday.findViewById(R.id.et_name)).setText("小明");
        // The date picker opens on 1980-10-01; its lunar tab keeps the day, 八月廿三.
        click(birthday, R.id.ll_date);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TabSelectorView) picker.findViewById(R.id.tab_selector_view)).getChildAt(1).performClick();
        click(picker, R.id.tv_confirm);
        // After confirming on the lunar tab, the form marks the date as lunar and shows it in
        // lunar form.
        assertEquals("农历", text(birthday, R.id.tv_tips));
        assertEquals("八月廿三", text(birthday, R.id.tv_date));
        // Toggling places 0, 1 and 3 should leave on-time plus 7 days ahead, as the summary text
        // shows.
        pickAdvance(birthday, 0, 1, 3);
        assertEquals("准时提醒，提前7天", text(birthday, R.id.tv_advance));
        click(birthday, R.id.tv_confirm);
        assertTrue(activity.isFinishing());
        runServices();
        assertEquals("已添加提醒", ShadowToast.getTextOfLatestToast());
        CalendarEvent saved = AppUtils.queryCalendarEvents(activity).get(0);
        assertEquals("小明", saved.name);
        assertTrue(saved.lunar);
        // Month 9 is October; the start is stored as the Gregorian date at 08:00, with the lunar
        // flag set beside it.
        assertEquals(new GregorianCalendar(1980, 9, 1, 8, 0).getTimeInMillis(), saved.startTime);
        assertEquals(RepeatType.REPEAT_TYPE_EVERY_YEAR, saved.getRepeatType());
        assertEquals(Arrays.asList(ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_BEFORE_7_DAYS),
                ReminderStore.getEventReminders(activity, saved.eventId));

        // A second editor is opened for the anniversary; the birthday saved above stays in the
        // store.
        activity = open("");
        ((TabSelectorView) activity.findViewById(R.id.tab_selector_view)).getChildAt(2).performClick();
        View anniversary = activity.forms[2];
        click(anniversary, R.id.tv_confirm);
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast());
        ((EditText) anniversary.findViewById(R.id.et_name)).setText("相识");
        ((EditText) anniversary.findViewById(R.id.et_content)).setText("第一次见面");
        // Today at 08:00; a row down on the year wheel is a year earlier.
        click(anniversary, R.id.ll_date);
        picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Dragging down by one row moves the year back by one.
        CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_year), DeviceUtils.dpToPx(40f));
        click(picker, R.id.tv_confirm);
        Calendar day = Calendar.getInstance();
        // The expected start is today's date one year earlier at 08:00.
        day = new GregorianCalendar(day.get(Calendar.YEAR) - 1, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 8, 0);
        click(anniversary, R.id.tv_confirm);
        runServices();
        assertEquals("已添加提醒", ShadowToast.getTextOfLatestToast());
        // The birthday was saved first, so the anniversary is expected at index 1.
        saved = AppUtils.queryCalendarEvents(activity).get(1);
        assertEquals("相识", saved.name);
        assertEquals("第一次见面", saved.content);
        assertEquals(day.getTimeInMillis(), saved.startTime);
        assertEquals(RepeatType.REPEAT_TYPE_EVERY_YEAR, saved.getRepeatType());
    }

    @Test
    public void aReminderOpenedByItsLinkIsEditedInItsFormAndTheToastTellsTheOutcome() {
        CalendarEvent meeting = new CalendarEvent();
        meeting.content = "开会";
        // A start one day ahead keeps this first edit clear of the expiry warning.
        meeting.startTime = System.currentTimeMillis() + 86400000L;
        AppUtils.saveReminder(app, meeting, 1);

        EditReminderActivity activity = open("?key_reminder_id=" + meeting.eventId);
        // The type tabs are hidden when an existing reminder is opened.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_selector_view).getVisibility());
        View form = activity.forms[0];
        assertEquals("开会", text(form, R.id.et_content));
        assertEquals("准时提醒", text(form, R.id.tv_advance));
        // Nothing changed yet: confirm is off.
        assertFalse(form.findViewById(R.id.tv_confirm).isEnabled());
        ((EditText) form.findViewById(R.id.et_content)).setText("开大会");
        click(form, R.id.tv_confirm);
        runServices();
        assertEquals("已保存编辑", ShadowToast.getTextOfLatestToast());

        // A one-off whose every alarm has passed is kept, with a warning.
        meeting.startTime = System.currentTimeMillis() - 60000L;
        // Saves the same event again, now starting a minute ago, and opens it; the edited text
        // should still be stored despite the warning.
        form = saveAndEdit(meeting);
        ((EditText) form.findViewById(R.id.et_content)).setText("开小会");
        click(form, R.id.tv_confirm);
        runServices();
        assertEquals("您设置的提醒已经过期", ShadowToast.getTextOfLatestToast());
        assertEquals("开小会", AppUtils.queryEvent(app, meeting.eventId).content);

        // Deleted while it was open: the update fails.
        form = open("?key_reminder_id=" + meeting.eventId).forms[0];
        // Deletes every row of the events table behind the open form, so the update finds nothing
        // to change.
        DatabaseProvider.getHelper(app).getWritableDatabase().delete("events", null, null);
        ((EditText) form.findViewById(R.id.et_content)).setText("散会");
        click(form, R.id.tv_confirm);
        runServices();
        assertEquals("提醒更新失败", ShadowToast.getTextOfLatestToast());
        // The failed update creates no new row.
        assertTrue(AppUtils.queryCalendarEvents(app).isEmpty());
    }

    @Test
    public void aTextTypedAndRestoredKeepsAnotherUnsavedChangeSavable() {
        CalendarEvent meeting = new CalendarEvent();
        meeting.content = "开会";
        // The saved meeting has only content; changing its repeat to weekly is the change that
        // stays unsaved.
        View form = saveAndEdit(meeting);
        click(form, R.id.ll_repeat);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        EditText content = form.findViewById(R.id.et_content);
        content.setText("开大会");
        // Typing and then restoring the original text must not switch confirm off while the repeat
        // change is pending.
        content.setText("开会");
        assertTrue(form.findViewById(R.id.tv_confirm).isEnabled());

        CalendarEvent birthday = new CalendarEvent();
        birthday.type = 1;
        birthday.name = "小明";
        form = saveAndEdit(birthday);
        // For the birthday the pending change is the advance choice at place 3; the name is typed
        // and restored.
        pickAdvance(form, 3);
        EditText name = form.findViewById(R.id.et_name);
        name.setText("小明明");
        name.setText("小明");
        assertTrue(form.findViewById(R.id.tv_confirm).isEnabled());
        click(form, R.id.tv_confirm);
        runServices();
        // The save should keep the advance change: on-time plus 7 days ahead.
        assertEquals(Arrays.asList(ReminderType.RT_EVENT_HAPPEN, ReminderType.RT_BEFORE_7_DAYS),
                ReminderStore.getEventReminders(app, birthday.eventId));

        CalendarEvent anniversary = new CalendarEvent();
        anniversary.type = 2;
        anniversary.name = "相识";
        // The note starts empty, so clearing it returns it to its saved value while the name
        // change stays.
        anniversary.content = "";
        form = saveAndEdit(anniversary);
        ((EditText) form.findViewById(R.id.et_name)).setText("相恋");
        EditText note = form.findViewById(R.id.et_content);
        note.setText("见面");
        note.setText("");
        assertTrue(form.findViewById(R.id.tv_confirm).isEnabled());
        click(form, R.id.tv_confirm);
        runServices();
        assertEquals("相恋", AppUtils.queryEvent(app, anniversary.eventId).name);
    }
}
