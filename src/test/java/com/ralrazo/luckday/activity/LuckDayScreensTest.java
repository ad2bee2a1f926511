/*
 * Tests the lucky-day screens. LuckDayQueryActivity is covered with its two key pages, the feed ad
 * on a page and the unlock video that gates a search past the free count.
 * LuckDayQueryResultActivity is covered with its total, month header, month picker and empty text.
 * firstDayWith scans the shipped almanac to work out which days are expected. awaitResults polls
 * until the result screen writes its total text.
 */
package com.ralrazo.luckday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrazo.app.CalendarApplication;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.calendar.data.AlmanacHelper;
import app.calendar.luckday.data.LuckDayRepository;
import app.calendar.luckday.model.LuckDayResult;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.CalendarDatePickerDialogTest;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LuckDayScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the search on the IO executor finish and its result reach the main thread. */
    private static void awaitResults(LuckDayQueryResultActivity activity) throws InterruptedException {
        // Up to 200 rounds, 20 ms apart, make about four seconds. An empty totalDaysText means the
        // results have not arrived yet, so a caller must clear it before waiting again.
        for (int i = 0; i < 200 && activity.totalDaysText.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first day from `from` days on whose shipped almanac lists the key among its 宜. */
    public static Calendar firstDayWith(Context context, int from, String key) {
        // Scans 60 days starting the given number of days from today and throws if none matches.
        for (int offset = from; offset < from + 60; offset++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, offset);
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH), d = day.get(Calendar.DAY_OF_MONTH);
            int gz = LunarCalendarUtils.getDayGanZhiIndex(y, m, d);
            // The almanac row is looked up by the day's ganzhi index together with the difference
            // between the day and month indices plus 2. Element 0 of the result is the 宜 list.
            String[] yiJi = AlmanacHelper.getYiJi(context, gz - LunarCalendarUtils.getMonthGanZhiIndex(y, m, d) + 2, gz);
            // Splitting on spaces and matching whole items keeps a key from matching inside a
            // longer term.
            if (yiJi != null && Arrays.asList(yiJi[0].split(" ")).contains(key)) {
                return day;
            }
        }
        throw new AssertionError("no day for " + key);
    }

    @Test
    public void queryPagesSwitchByTabAndSwipeAndAKeyOpensItsResults() {
        LuckDayQueryActivity activity = Robolectric.buildActivity(LuckDayQueryActivity.class).setup().get();
        // There are two pages, page 0 for 宜 and page 1 for 忌, and the selected title is white.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(Color.WHITE, activity.titleYi.getCurrentTextColor());
        activity.titleJi.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(Color.WHITE, activity.titleJi.getCurrentTextColor());
        // Moving the pager itself, not tapping a title, must move the white colour back too;
        // idling lets the smooth scroll settle.
        activity.viewPager.setCurrentItem(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, activity.titleYi.getCurrentTextColor());

        GridView keys = activity.pages.get(1).findViewById(R.id.gv_luckday_keys);
        // Position 0 on the 忌 page launches the results for 嫁娶 with is_yi false.
        keys.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuckDayQueryResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("嫁娶", next.getStringExtra("key_luckday_query_key"));
        assertEquals(false, next.getBooleanExtra("key_luckday_query_is_yi", true));
    }

    @Test
    public void theKeyPageShowsItsFeedAdWhichOpensItsLinkAndCloses() {
        CalendarApplication.initAds();
        LuckDayQueryActivity activity = Robolectric.buildActivity(LuckDayQueryActivity.class).setup().get();
        View page = activity.pages.get(0);
        ViewGroup box = page.findViewById(R.id.fl_mob_ad);
        // The ad is shown after loading, so await polls until its box is visible. The divider, the
        // show event for 1311 and the title follow from that.
        BackendRule.await(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_mob_ad_divider).getVisibility());
        assertTrue(MobclickAgent.events.contains("ad_1311_show"));
        assertEquals("广告 1311", ((TextView) box.findViewById(R.id.tv_ad_title)).getText().toString());
        // Under Robolectric this sleep advances the emulated clock by 600 ms, spacing the click
        // from earlier input.
        SystemClock.sleep(600);
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://ad.invalid/1311/YOUR_AD_SLOT_ID", shadowOf(activity).getNextStartedActivity().getStringExtra("key_url"));
        box.findViewById(R.id.tv_ad_close).performClick();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void pastTheFreeCountTheResultsOpenOnlyThroughTheUnlockAd() {
        CalendarApplication.initAds();
        // Both the unlock count and the search count are set to 1. With them in place, the first
        // key tap starts nothing and the video dialog comes up instead. After five seconds of
        // looper time and its dismissal, the query for 嫁娶 is launched.
        DeviceUtils.savePreference("preferences_common_config", "key_times_unlock_luckyday", 1);
        DeviceUtils.savePreference("preferences_common_config", "key_search_times_luckday", 1);
        LuckDayQueryActivity activity = Robolectric.buildActivity(LuckDayQueryActivity.class).setup().get();
        GridView keys = activity.pages.get(0).findViewById(R.id.gv_luckday_keys);
        keys.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog video = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嫁娶", shadowOf(activity).getNextStartedActivity().getStringExtra("key_luckday_query_key"));
    }

    @Test
    public void resultsShowTheirTotalAndMonthAndThePickerMovesTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The repository's static cache is cleared so this test's results are computed afresh.
        LuckDayRepository.cache.clear();
        Calendar first = firstDayWith(host, 0, "嫁娶");
        Calendar later = firstDayWith(host, 45, "嫁娶");
        LuckDayQueryResultActivity.startActivity(host, "嫁娶", true);
        LuckDayQueryResultActivity activity = Robolectric.buildActivity(LuckDayQueryResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        awaitResults(activity);
        SimpleDateFormat month = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        assertTrue(activity.listView.getCount() >= 24);
        assertEquals(month.format(first.getTime()), text(activity, R.id.tv_current_month));
        int total = 0;
        for (LuckDayResult result : activity.adapter.items) {
            // Counts the adapter's results whose month, formatted as yyyy年M月, equals first's
            // month; the header text must state that count.
            total += month.format(result.date.getTime()).equals(month.format(first.getTime())) ? 1 : 0;
        }
        assertEquals("本月宜嫁娶的日子共 " + total + " 天", text(activity, R.id.tv_total_days));

        activity.monthText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // One wheel row is 40 dp. Negative drags move a wheel forward by one row and positive ones
        // move it back, so each year or month of difference takes one drag.
        int row = DeviceUtils.dpToPx(40f);
        for (int i = first.get(Calendar.YEAR); i < later.get(Calendar.YEAR); i++) {
            CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_year), -row);
        }
        // The month wheel moves by the raw month difference, apart from the year. From November to
        // January of the next year that is one year drag forward and ten month drags back.
        int months = later.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            CalendarDatePickerDialogTest.drag(picker.findViewById(R.id.tiny_number_picker_month), months > 0 ? -row : row);
        }
        picker.findViewById(R.id.tv_confirm).performClick();
        // Clearing the total makes awaitResults wait for the new month's answer instead of
        // returning on the old text.
        activity.totalDaysText.setText("");
        awaitResults(activity);
        assertEquals(month.format(later.getTime()), text(activity, R.id.tv_current_month));
    }

    @Test
    public void anEmptyResultShowsItsText() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A key that no day lists, searched as 忌, finds nothing, so the empty view shows the text
        // that names the 24-month range and the key.
        LuckDayQueryResultActivity.startActivity(host, "无此事", false);
        LuckDayQueryResultActivity activity = Robolectric.buildActivity(LuckDayQueryResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        awaitResults(activity);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals("未来24个月内没有忌无此事的日子", activity.emptyView.getText().toString());
    }
}
