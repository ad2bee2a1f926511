/*
 * Exercises the home screen's calendar tab in Robolectric: month pages and their day cells,
 * selecting and opening days, the title and back-to-today states, broadcasts and events that
 * refresh the tab, the card list and its modes, ads, the birthday greeting and fortune refetching.
 * Most tests begin with start(), which builds HomeActivity, waits for the server-fed info flow,
 * idles the main looper and dismisses startup dialogs, so later checks see a quiet tab. The
 * helpers find a day's WeekView row on the shown month page by its distance in days from the row's
 * first day, then send a synthetic tap at that cell's centre. settle() drives the pager's scroller
 * by hand. After each test, the rows stored in three shared tables are deleted so they cannot
 * reach the next test.
 */
package app.calendar.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.festival.activity.FestivalOneDayActivity;
import com.ralrazo.festival.activity.FestivalOneDayActivityTest;
import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.luckday.activity.LuckDayQueryActivity;
import com.ralrazo.luckday.activity.LuckDayQueryResultActivity;
import com.ralrazo.reminder.activity.ReminderListActivity;
import com.ralrazo.setting.SettingActivity;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.base.AppGlobals;
import app.calendar.data.DatabaseProvider;
import app.calendar.event.RefreshEvent;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.picker.CalendarDatePickerDialogTest;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.support.AppHelper;
import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import app.event.CalendarDbEvent;
import calendar.card.binder.CardLuckDayBinder;
import calendar.card.binder.TextCardBinder;
import calendar.card.model.CalendarCard;
import calendar.card.model.NoticeCard;
import calendar.dayinfo.DayInfoProvider;
import calendar.weekview.WeekView;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TabCalendarFragmentTest {
    /**
     * Gives the app's requests a backend for the test's duration; the tests also use its static
     * await to wait for conditions that they then assert.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Kept so a test can pause and resume the activity or deliver a new intent to it.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The fragment under indicator index 0 of HomeActivity, cast to the calendar tab.
     */
    private TabCalendarFragment tab;

    /** What the tests stored in the shared databases goes. */
    @After
    public void dropStoredData() {
        // DatabaseProvider's helpers are closed first; the rows are then deleted through the
        // CalendarDatabase singleton's writable database.
        DatabaseProvider.closeHelpers();
        SupportSQLiteDatabase db = CalendarDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
        // DELETE keeps each table's schema and removes only rows, such as the festival and ad
        // corner rows inserted by the tests below.
        for (String table : new String[]{"holiday", "festival", "ad_corner"}) {
            db.execSQL("DELETE FROM " + table);
        }
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due
        // within it, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home on the calendar tab, its server data shown. */
    private void start() {
        // Stored before the activity is built, so HomeActivity's first setup already reads the
        // flag.
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        // Starts the recorded analytics events empty, so each contains check sees only this test's
        // events.
        MobclickAgent.events.clear();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        tab = (TabCalendarFragment) home.fragmentsByIndicator.get(0);
        // Blocks until the tab reports its info flow as shown, meaning the server data has
        // arrived.
        BackendRule.await(() -> tab.isInfoFlowShown);
        // Three simulated seconds let the delayed startup work finish before any assertion.
        idle(3000);
        // getLatestDialog keeps returning the newest dialog even after it is dismissed, so the
        // loop ends once that dialog is no longer showing.
        for (Dialog dialog = ShadowDialog.getLatestDialog(); dialog != null && dialog.isShowing(); dialog = ShadowDialog.getLatestDialog()) {
            dialog.dismiss();
        }
        // Drops activities started during startup, so nextStarted() returns only what the test
        // itself caused.
        shadowOf(home).clearNextStartedActivities();
    }

    /** Lets the month pager's scroll run to its end, as frames would. */
    private void settle() {
        // Sixty 20 ms steps give 1.2 simulated seconds; computeScroll is called by hand because
        // nothing draws frames here.
        for (int i = 0; i < 60; i++) {
            tab.monthViewPager.computeScroll();
            idle(20);
        }
    }

    private static Calendar day(int year, int month, int day) {
        // set() changes only the date, so the result keeps the current time of day. Its month
        // counts from zero: day(y, 0, 1) is the first day of January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static String format(Calendar day) {
        // Zero-pads month and day in the same pattern as the title, so it can be compared to the
        // title's text.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(day.getTime());
    }

    /** The row of the shown month page holding the day. */
    private WeekView row(Calendar day) {
        // The shown page is the ListView at currentAdapterIndex among the tab's month list views.
        ListView page = tab.monthListViews.get(tab.currentAdapterIndex);
        for (int i = 0; i < page.getChildCount(); i++) {
            WeekView row = (WeekView) page.getChildAt(i);
            // The day count from the row's first day; a value from 0 to 6 means the row holds the
            // day. For a row starting on a Sunday, the following Wednesday gives 3.
            int column = CalendarDateUtils.daysBetween(row.mFirstDay.getTimeInMillis(), day.getTimeInMillis());
            if (column >= 0 && column < 7) {
                return row;
            }
        }
        // Returned when no visible row holds the day.
        return null;
    }

    private static int column(WeekView row, Calendar day) {
        return CalendarDateUtils.daysBetween(row.mFirstDay.getTimeInMillis(), day.getTimeInMillis());
    }

    private void tap(Calendar day) {
        WeekView row = row(day);
        // Hits the centre of the cell. With a width of 1080 and a sidePadding of 40, each cell is
        // (1080 − 80) / 7 ≈ 142.9 px wide, so column 2 gives 40 + 142.9 × 2.5 ≈ 397 px. The y
        // value of 10 is just inside the row's top.
        float x = row.sidePadding + (row.getWidth() - row.sidePadding * 2) / 7f * (column(row, day) + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A DOWN event and an UP event 50 ms later at the same point form one tap; the 300 ms idle
        // afterwards lets the click handling run.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle(300);
    }

    /** A day of this month other than today, with no festival. */
    private Calendar plainDay() {
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        // Walks forward from the 10th. It returns the first date that is not today and whose
        // DayInfoProvider dayType is below 2.
        for (int date = 10; ; date++) {
            day.set(Calendar.DAY_OF_MONTH, date);
            if (date != today && DayInfoProvider.getDayInfo(home, day).dayType < 2) {
                return day;
            }
        }
    }

    private String nextStarted() {
        // Takes the next started intent off the shadow's queue, so each call consumes one intent;
        // it returns null when no activity was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void jump(String date) {
        Intent intent = new Intent();
        // Passes a date in "year-month-day" form, as Home's intent would carry it. settle() then
        // lets the pager finish moving to that month.
        intent.putExtra("date", date);
        tab.handleIntent(intent);
        settle();
    }

    @Test
    public void showsTodaysMonthWithItsDayTextsHolidaysAndTheFirstDayOfTheWeekFromTheSettings() {
        start();
        Calendar today = Calendar.getInstance();
        assertEquals(format(today), tab.titleDateView.getText().toString());
        // Back-to-today stays invisible while today is selected.
        assertEquals(View.INVISIBLE, tab.titleBackTodayView.getVisibility());
        assertEquals(Calendar.SUNDAY, tab.weekHeaderView.firstDayOfWeek);
        WeekView week = row(today);
        assertEquals(Calendar.SUNDAY, week.mFirstDay.get(Calendar.DAY_OF_WEEK));
        assertEquals(column(week, today), week.mTodayOffset);
        assertEquals(week.mTodayOffset, week.mSelectedDayOffset);
        // mDayNumbers holds the unpadded day of the month for each cell.
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), week.mDayNumbers[week.mTodayOffset]);
        // The floating week row mirrors the selected cell of the month page.
        assertEquals(week.mTodayOffset, tab.floatWeekView.mSelectedDayOffset);

        // October 2025: 国庆 on the 1st, the 3rd off, the 28th of September a working day
        jump("2025-10-1");
        assertEquals("2025年10月01日", tab.titleDateView.getText().toString());
        // Month index 9 is the tenth month, because Calendar counts months from zero.
        WeekView first = row(day(2025, 9, 1));
        assertEquals("国庆", first.mRemainderTexts[column(first, day(2025, 9, 1))]);
        // mColorDayTypes marks a day off with 0 and a working day with 1.
        assertEquals(0, first.mColorDayTypes[column(first, day(2025, 9, 3))]);
        WeekView before = row(day(2025, 8, 28));
        assertEquals(1, before.mColorDayTypes[column(before, day(2025, 8, 28))]);
        // The row holding the 28th starts on that day. Its first cell therefore lies outside the
        // focused month and its last cell inside it.
        assertTrue(before.mNumbersInMonth[6] && !before.mNumbersInMonth[0]);

        // the first day of the week from the settings, after the settings' broadcast
        DeviceUtils.savePreference(CalendarDateUtils.PT_SETTING, CalendarDateUtils.KEY_WEEK_START, Calendar.MONDAY);
        home.sendBroadcast(new Intent("com.shzf.calendar.action.refresh_calendar_view"));
        idle(300);
        assertEquals(Calendar.MONDAY, tab.weekHeaderView.firstDayOfWeek);
        assertEquals(Calendar.MONDAY, row(day(2025, 9, 1)).mFirstDay.get(Calendar.DAY_OF_WEEK));
        // Puts the week start back to Sunday after the check.
        DeviceUtils.savePreference(CalendarDateUtils.PT_SETTING, CalendarDateUtils.KEY_WEEK_START, Calendar.SUNDAY);
    }

    @Test
    public void aTapSelectsADayAndASecondTapOpensItsAdCornerFestivalOrReminders() {
        start();
        Calendar today = Calendar.getInstance();
        Calendar other = plainDay();
        // The first tap on another day only selects it and shows the back-to-today control.
        tap(other);
        assertTrue(CalendarDateUtils.isSameDay(other, tab.selectedCalendar));
        assertEquals(format(other), tab.titleDateView.getText().toString());
        assertEquals(View.VISIBLE, tab.titleBackTodayView.getVisibility());
        assertEquals(column(row(other), other), row(other).mSelectedDayOffset);
        // A second tap on a day with no reminder, festival or ad corner opens nothing.
        tap(other);
        assertNull(nextStarted());

        // a reminder on the day: its text in the cell, and a second tap lists the reminders
        CalendarEvent event = new CalendarEvent();
        event.name = event.content = "交房租";
        // The reminder is placed at noon on the selected day and does not repeat.
        Calendar at = (Calendar) other.clone();
        at.set(Calendar.HOUR_OF_DAY, 12);
        event.startTime = at.getTimeInMillis();
        event.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT);
        AppUtils.saveReminder(home, event, 1);
        // This broadcast makes the tab reload reminders. The wait ends once the cell's
        // mLunarHolidays entry shows the reminder's name.
        home.sendBroadcast(new Intent("com.shzf.calendar.action.reminder_changed"));
        BackendRule.await(() -> "交房租".equals(row(other).mLunarHolidays[column(row(other), other)]));
        assertEquals("交房租", row(other).mLunarHolidays[column(row(other), other)]);
        // A 600 ms pause separates this tap from the earlier ones; the same pause comes before
        // later clicks in these tests.
        SystemClock.sleep(600);
        tap(other);
        assertEquals(ReminderListActivity.class.getName(), nextStarted());
        assertTrue(MobclickAgent.events.contains("tabcalendar_calendar_twice_click: {name=reminder}"));

        // today's corner badge in its show period opens its link
        AdCornerEntity corner = new AdCornerEntity();
        corner.year = today.get(Calendar.YEAR);
        // AdCornerEntity months count from 1, unlike Calendar's, hence the +1.
        corner.month = today.get(Calendar.MONTH) + 1;
        corner.day = today.get(Calendar.DAY_OF_MONTH);
        corner.name = "惠";
        corner.urlType = 2;
        corner.url = "com.shzf.calendar://festival/android";
        CalendarDatabase.Companion.getInstance().festivalDao().insertAdCorners(Collections.singletonList(corner));
        // The earlier taps left another day selected, so the first tap selects today and the
        // second opens the corner's url as the started intent's data.
        tap(today);
        tap(today);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("com.shzf.calendar://festival/android", String.valueOf(link.getData()));

        // a day of another month moves the pager there; 元旦 is a festival day
        Calendar newYear = day(2031, 0, 1);
        jump("2030-12-1");
        // The first of January shows in the trailing cells of the December page; tapping it moves
        // the pager to January.
        tap(newYear);
        settle();
        // Month 0 is January.
        assertEquals(0, tab.getCurrentPageDate().get(Calendar.MONTH));
        assertEquals(format(newYear), tab.titleDateView.getText().toString());
        tap(newYear);
        Intent festival = shadowOf(home).getNextStartedActivity();
        assertEquals(FestivalOneDayActivity.class.getName(), festival.getComponent().getClassName());
        assertTrue(MobclickAgent.events.contains("tabcalendar_calendar_twice_click: {name=festival}"));
        // with the server's details of the festival
        BackendRule.await(() -> AppHelper.getFestivalDetail(106) != null);
        String shown = FestivalOneDayActivityTest.texts(Robolectric.buildActivity(FestivalOneDayActivity.class, festival).setup().get()
                .findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("|元旦  公历1月1日|节日由来|公历新年的第一天。|习俗|"));
    }

    @Test
    public void backToTodayThePickerTheSettingsAndSwipesRebuildingThePages() {
        start();
        Calendar today = Calendar.getInstance();
        // from the cards, back to today in the same month
        Calendar other = plainDay();
        tap(other);
        // Scrolls the card list down so the calendar is off-screen; back-to-today must bring the
        // list back, so a first visible view exists again.
        tab.layoutManager.scrollToPositionWithOffset(4, 0);
        idle(100);
        tab.titleBackTodayView.performClick();
        idle(2000);
        assertNotNull(tab.getFirstVisibleView());
        assertTrue(CalendarDateUtils.isSameDay(today, tab.selectedCalendar));
        assertEquals(column(row(today), today), row(today).mSelectedDayOffset);

        SystemClock.sleep(600);
        // Jumps two years ahead, to the eighth day of the third month, a page far from today.
        jump((today.get(Calendar.YEAR) + 2) + "-3-8");
        assertEquals(View.VISIBLE, tab.titleBackTodayView.getVisibility());
        tab.titleBackTodayView.performClick();
        settle();
        assertTrue(CalendarDateUtils.isSameDay(today, tab.selectedCalendar));
        assertEquals(format(today), tab.titleDateView.getText().toString());
        assertEquals(View.INVISIBLE, tab.titleBackTodayView.getVisibility());
        // The current adapter's focusMonth returns to today's month.
        assertEquals(today.get(Calendar.MONTH), tab.monthAdapters[tab.currentAdapterIndex].focusMonth);

        // the title date opens the picker, whose pick is selected
        SystemClock.sleep(600);
        home.findViewById(R.id.ll_title_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Dragging the year picker up by 40 dp moves it one year ahead; the assertions expect the
        // current year + 1 after confirming.
        CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_year), -DeviceUtils.dpToPx(40f));
        picker.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(today.get(Calendar.YEAR) + 1, tab.selectedCalendar.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.YEAR) + 1, tab.getCurrentPageDate().get(Calendar.YEAR));

        // a swipe to the next month: the title shows that month, the pages are bound around it
        Calendar shown = tab.getCurrentPageDate();
        tab.monthViewPager.beginFakeDrag();
        // A leftward drag of 60% of the pager's width is enough to turn to the next month.
        tab.monthViewPager.fakeDragBy(-tab.monthViewPager.getWidth() * 0.6f);
        tab.monthViewPager.endFakeDrag();
        settle();
        shown.add(Calendar.MONTH, 1);
        assertTrue(CalendarDateUtils.isSameMonth(shown, tab.getCurrentPageDate()));
        assertEquals(shown.get(Calendar.MONTH), tab.monthAdapters[tab.currentAdapterIndex].focusMonth);
        shown.add(Calendar.MONTH, 1);
        // The three adapters form a ring, so (index + 1) % 3 is the next page's adapter: from
        // index 2 it wraps to 0. Its item 1 falls in the month after the shown one.
        assertEquals(shown.get(Calendar.MONTH), tab.monthAdapters[(tab.currentAdapterIndex + 1) % 3].getItem(1).get(Calendar.MONTH));
        assertTrue(MobclickAgent.events.contains("tabcalendar_calendar_switch"));

        SystemClock.sleep(600);
        home.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
        assertTrue(MobclickAgent.events.contains("tabcalendar_setting_click"));
    }

    @Test
    public void broadcastsEventsAndTheHomeIntentsExtrasRefreshTheTab() {
        start();
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        // the same day: a tick changes nothing; a new day goes back to today
        tab.selectedCalendar = (Calendar) yesterday.clone();
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        assertTrue(CalendarDateUtils.isSameDay(yesterday, tab.selectedCalendar));
        // With todayCalendar set a day back, DATE_CHANGED sees a new day and resets both fields to
        // today.
        tab.todayCalendar = yesterday;
        home.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle(100);
        assertTrue(CalendarDateUtils.isSameDay(today, tab.selectedCalendar));
        assertTrue(CalendarDateUtils.isSameDay(today, tab.todayCalendar));

        // the almanac and fortune cards take the selected day on refresh_belnetor and update_fortune
        tab.selectedCalendar = yesterday;
        home.sendBroadcast(new Intent("com.shzf.calendar.action.refresh_belnetor"));
        home.sendBroadcast(new Intent("com.shzf.calendar.action.update_fortune"));
        idle(100);
        // assertSame shows that the cards hold the same Calendar object the tab has, not a copy.
        assertSame(yesterday, ((CalendarCard) tab.adapter.items.get(tab.dateCardIndex)).selectedDate);
        assertSame(yesterday, ((CalendarCard) tab.adapter.items.get(tab.noticeTipCardIndex)).selectedDate);

        // a date out of the calendar's years is refused
        jump("2100-1-1");
        // 2100 lies outside 1901–2099, so the jump only shows the range toast and keeps the
        // earlier selection.
        assertEquals(AppGlobals.application.getString(R.string.valid_year_range, 1901, 2099), ShadowToast.getTextOfLatestToast());
        assertSame(yesterday, tab.selectedCalendar);

        // a festival stored later shows once the database event comes
        FestivalEntity festival = new FestivalEntity();
        festival.festivalId = 999;
        // FestivalEntity months count from 1, so month 4, day 4 is day(2030, 3, 4) in Calendar
        // terms.
        festival.month = 4;
        festival.day = 4;
        festival.name = "测试节";
        festival.type = 2;
        CalendarDatabase.Companion.getInstance().festivalDao().insertFestivals(Collections.singletonList(festival));
        jump("2030-4-1");
        // Posting CalendarDbEvent after the insert is what makes the shown month reload its
        // festival texts.
        EventBus.getDefault().post(new CalendarDbEvent());
        idle(100);
        assertEquals("测试节", row(day(2030, 3, 4)).mRemainderTexts[column(row(day(2030, 3, 4)), day(2030, 3, 4))]);

        // a reminder that went off reloads the notice card with the coming reminders
        CalendarEvent event = new CalendarEvent();
        event.name = event.content = "看牙医";
        // One hour ahead keeps the reminder among the coming ones that the notice card lists.
        event.startTime = System.currentTimeMillis() + 3600000L;
        event.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT);
        AppUtils.saveReminder(home, event, 1);
        EventBus.getDefault().post(new RefreshEvent(true));
        BackendRule.await(() -> "看牙医".equals(((NoticeCard) tab.adapter.items.get(tab.noticeCardIndex)).items.get(0).getMessage()));
        assertEquals("看牙医", ((NoticeCard) tab.adapter.items.get(tab.noticeCardIndex)).items.get(0).getMessage());

        // Home's date and scroll extras
        HomeActivity.start(home, 0, "2031-2-3", "news", null);
        // HomeActivity.start only queues the intent; newIntent delivers it to the running
        // activity. The "news" extra then brings up the info-flow bar.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        BackendRule.await(() -> tab.selectedCalendar.get(Calendar.YEAR) == 2031);
        settle();
        assertEquals("2031年02月03日", tab.titleDateView.getText().toString());
        assertEquals(View.VISIBLE, tab.infoFlowBarView.getVisibility());
    }

    @Test
    public void theCardNewsModeSwapsTheTitleBarsAndTheListSnapsToTheWeekRows() {
        start();
        // The list's last position; scrolling there switches the tab into card-news mode.
        int last = tab.adapter.getItemCount() - 1;
        tab.layoutManager.scrollToPositionWithOffset(last, 0);
        idle(100);
        assertEquals(View.GONE, tab.titleBarView.getVisibility());
        assertEquals(View.VISIBLE, tab.infoFlowBarView.getVisibility());
        assertEquals(View.VISIBLE, tab.backToCalendarView.getVisibility());
        assertTrue(MobclickAgent.events.contains("tabcalendar_cardnews_show"));
        home.findViewById(R.id.tv_back_to_calendar).performClick();
        idle(100);
        assertEquals(View.VISIBLE, tab.titleBarView.getVisibility());
        assertEquals(View.GONE, tab.infoFlowBarView.getVisibility());
        assertNotNull(tab.getFirstVisibleView());
        tab.layoutManager.scrollToPositionWithOffset(last, 0);
        idle(100);
        // The second back control, the icon, also returns to the calendar bar.
        home.findViewById(R.id.iv_back_to_calendar).performClick();
        idle(100);
        assertEquals(View.VISIBLE, tab.titleBarView.getVisibility());

        // a short drag springs back to the top
        tab.recyclerView.scrollBy(0, tab.weekRowHeight / 2);
        long now = SystemClock.uptimeMillis();
        tab.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idle(1000);
        assertEquals(0, tab.getFirstVisibleView().getTop());

        // past the selected week its floating row shows under the header, and a tap there selects
        assertEquals(-tab.floatWeekHeight, tab.floatWeekView.getTranslationY(), 0);
        // Scrolling past the selected row's offset plus the header height and 5 more px brings the
        // floating row down into view.
        tab.recyclerView.scrollBy(0, tab.selectedRowOffset + tab.headerHeight + 5);
        assertTrue(tab.floatWeekView.getTranslationY() > -tab.floatWeekHeight);
        WeekView week = tab.floatWeekView;
        // Picks column 4 when column 3 is selected, and column 3 otherwise, so the tap always
        // lands on a different day.
        int column = week.mSelectedDayOffset == 3 ? 4 : 3;
        float x = week.sidePadding + (week.getWidth() - week.sidePadding * 2) / 7f * (column + 0.5f);
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle(300);
        // The expected day is the floating row's first day plus the tapped column.
        Calendar picked = (Calendar) week.mFirstDay.clone();
        picked.add(Calendar.DATE, column);
        assertTrue(CalendarDateUtils.isSameDay(picked, tab.selectedCalendar));
        assertEquals(column, week.mSelectedDayOffset);
    }

    @Test
    public void theBirthdayGreetingShowsOnceADayAndTheFortuneIsFetchedAgainAfterFifteenMinutes() {
        Calendar today = Calendar.getInstance();
        UserInfo partner = new UserInfo();
        partner.name = "小明";
        partner.gender = "1";
        partner.year = 1990;
        partner.month = today.get(Calendar.MONTH) + 1;
        partner.day = today.get(Calendar.DAY_OF_MONTH);
        // The saved person's birthday is today, which triggers the greeting dialog when the
        // activity starts.
        UserInfoHelper.save(partner);
        // A last success time of 1 ms makes the fortune stale, so startup fetches it again and
        // stores a later time.
        DeviceUtils.commitPreference("preferences_fortune", "key_last_request_success_time", 1L);
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        tab = (TabCalendarFragment) home.fragmentsByIndicator.get(0);
        Dialog love = ShadowDialog.getLatestDialog();
        assertTrue(love.isShowing());
        assertEquals(partner.month + "月" + partner.day + "日", ((TextView) love.findViewById(R.id.tv_love_content)).getText().toString());
        love.dismiss();
        BackendRule.await(() -> DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", 0L) > 1L);

        long recent = System.currentTimeMillis() - 60000L;
        DeviceUtils.commitPreference("preferences_fortune", "key_last_request_success_time", recent);
        // With the last success a minute old, the resume must not fetch, and the same day's
        // greeting must not show again.
        controller.pause().resume();
        // The condition never holds, so the call only gives any fetch time to run before the next
        // check.
        BackendRule.await(() -> false, 50);
        assertEquals(recent, (long) DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", 0L));
        assertSame(love, ShadowDialog.getLatestDialog());
        assertFalse(love.isShowing());

        // Moving the last success 15 more minutes back makes it 16 minutes old, so the next resume
        // fetches again.
        DeviceUtils.commitPreference("preferences_fortune", "key_last_request_success_time", recent - 15 * 60000L);
        controller.pause().resume();
        BackendRule.await(() -> DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", 0L) > recent);
        assertTrue(DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", 0L) > recent);
    }

    @Test
    public void theTabsAdsShowAndOpenTheirLinks() {
        // Ads are initialised before the tab starts so that it can load them on startup.
        CalendarApplication.initAds();
        start();
        BackendRule.await(() -> tab.leftTopAdView.getVisibility() == View.VISIBLE && tab.adBannerView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.leftTopAdView.getVisibility());
        assertEquals(View.VISIBLE, tab.adBannerView.getVisibility());
        assertEquals(View.VISIBLE, tab.titleAdView.getVisibility());
        assertEquals(View.VISIBLE, tab.sideAdView.getVisibility());
        assertTrue(MobclickAgent.events.contains("tabcalendar_show"));
        tab.leftTopAdView.performClick();
        assertEquals("com.shzf.calendar://festival/android", String.valueOf(shadowOf(home).getNextStartedActivity().getData()));
        SystemClock.sleep(600);
        tab.adBannerView.performClick();
        assertEquals("com.shzf.calendar://fesdetail/android?festivalId=101", String.valueOf(shadowOf(home).getNextStartedActivity().getData()));
        // the title ad only on today; the side ad hides after its time
        Calendar other = plainDay();
        // Selecting another day hides the title ad, which shows only while today is selected.
        tap(other);
        assertEquals(View.GONE, tab.titleAdView.getVisibility());
        // After 60 simulated seconds the side ad is hidden.
        idle(60000);
        assertEquals(View.GONE, tab.sideAdView.getVisibility());
    }

    @Test
    public void theAlmanacCardShowsTodayAndTheLuckyDayCardsItemsAndMoreOpenTheLuckyDayScreens() {
        start();
        // the almanac card: today's own 宜 and 忌 from the almanac tables
        int almanac = tab.dateCardIndex + tab.adapter.getHeaderCount();
        tab.layoutManager.scrollToPositionWithOffset(almanac, 0);
        idle(100);
        String text = ((TextCardBinder.TextCardHolder) tab.recyclerView.findViewHolderForAdapterPosition(almanac)).textView.getText().toString();
        // DOTALL mode; the pattern requires a 宜 line and a 忌 line after some leading text, each
        // with at least one non-space character after the colon.
        assertTrue(text, text.matches("(?s).*\n宜：\\S.*\n忌：\\S.*"));
        int card = -1;
        // Keeps the adapter position of the last lucky-day card found; card stays -1 when there is
        // none.
        for (int i = 0; i < tab.adapter.items.size(); i++) {
            Object item = tab.adapter.items.get(i);
            if (item instanceof CardCommon && ((CardCommon) item).getCardType() == CardCommon.CARD_TYPE_CALENDARTAB_LUCKYDAY) {
                card = i + tab.adapter.getHeaderCount();
            }
        }
        tab.layoutManager.scrollToPositionWithOffset(card, 0);
        idle(100);
        CardLuckDayBinder.LuckDayViewHolder holder = (CardLuckDayBinder.LuckDayViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(card);
        GridView grid = holder.itemView.findViewById(R.id.gv_card);
        // Clicking item 0 starts the result screen, with that item's title as the query key.
        grid.performItemClick(null, 0, 0);
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(LuckDayQueryResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(((CardCommon.CardItem) grid.getAdapter().getItem(0)).getTitle(), result.getStringExtra("key_luckday_query_key"));
        holder.itemView.findViewById(R.id.tv_card_more).performClick();
        assertEquals(LuckDayQueryActivity.class.getName(), nextStarted());
        assertTrue(MobclickAgent.events.contains("tabcalendar_cardluckday_show"));
    }
}
