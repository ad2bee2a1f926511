/*
 * Drives the almanac tab of the home screen under Robolectric against the local backend that
 * BackendRule provides, checking what the tab shows and which screens its views start. openTab
 * stores privacy consent, builds HomeActivity, switches to indicator 1 and waits for the cards and
 * the title, then empties the queue of started activities. After that, each call to next sees only
 * what the test itself triggered. The first test walks today's almanac, a huang link to a fixed
 * date, the arrows, the lucky-day entry, the cards and the pray view. The second starts from a
 * lucky-day result and expects the home screen to come back to this tab at that date.
 */
package app.calendar.main.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.luckday.activity.LuckDayQueryActivity;
import com.ralrazo.luckday.activity.LuckDayQueryResultActivity;
import com.ralrazo.luckday.activity.LuckDayScreensTest;
import com.shzf.calendar.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import app.calendar.data.DatabaseProvider;
import app.calendar.luckday.data.LuckDayRepository;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.support.AppHelper;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * The tests use its static await to wait for conditions that the tab sets after loading from
     * this backend.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Both fields are set by openTab and read by next and awaitDay, so those helpers work only
     * after openTab has run.
     */
    private ActivityController<HomeActivity> controller;
    private SearchFragment tab;

    /**
     * Runs after each test so that the next test does not reuse database helpers, and the days
     * they stored, from this one.
     */
    @After
    public void dropStoredDays() {
        DatabaseProvider.closeHelpers();
    }

    /**
     * Moves the main looper's clock ahead by millis and runs the tasks that fall due, so posted
     * delays up to that length pass without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SearchFragment openTab() {
        // The consent preference is written before the activity is built, so it is already present
        // while setup runs.
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // fragmentsByIndicator is read with the same index that is selected, so the cast to
        // SearchFragment depends on index 1 holding the almanac tab.
        controller.get().tabLayout.setCurrentIndication(1);
        tab = (SearchFragment) controller.get().fragmentsByIndicator.get(1);
        // The tests read the cards and the title first, so the helper waits until both have
        // content.
        BackendRule.await(() -> tab.cardsView.getChildCount() > 0 && tab.titleDate.length() > 0);
        // Setup may start activities of its own, and clearing them keeps those out of the test's
        // later next calls.
        shadowOf(controller.get()).clearNextStartedActivities();
        return tab;
    }

    /**
     * Builds the title text for a day. For example, 2026-12-16, held as MONTH 11, gives
     * "2026年12月16日"; the +1 turns Calendar's 0-based month into the shown month.
     */
    private String title(Calendar day) {
        return day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
    }

    private void awaitDay(Calendar day) {
        // A title equal to the day's text is the sign that the tab has moved to that day.
        BackendRule.await(() -> title(day).equals(tab.titleDate.getText().toString()));
    }

    private Intent next() {
        // Robolectric returns and removes the oldest recorded start, or null when none is queued.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void showsTheDaysAlmanacWithItsArrowsLuckyDayEntryCardsAndPrayAd() {
        openTab();
        Calendar day = Calendar.getInstance();
        assertEquals(title(day), tab.titleDate.getText().toString());
        // The month is passed 0-based, as Calendar gives it, and index 2 of the result is read as
        // the lunar day whose name ends the lunar text.
        int[] lunar = LunarCalendarUtils.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertTrue(tab.detailView.lunarText.getText().toString().endsWith(LunarCalendarUtils.getLunarDayName(lunar[2])));
        // today's own 宜 and 忌 (no day of the almanac has 无 for both)
        assertTrue(!"无".equals(tab.detailView.yiText.getText().toString()) || !"无".equals(tab.detailView.jiText.getText().toString()));

        // a huang link's day and the arrows' days, as the almanac tables have them
        AppHelper.handleDeepLink(controller.get(), Uri.parse("com.shzf.calendar://huang/android?date=2026-12-16"));
        // Idling lets the link's start be recorded. controller.newIntent then hands that intent to
        // the running HomeActivity, as a relaunch of the same screen would, and the second idle
        // lets the tab react.
        idle(100);
        controller.newIntent(next());
        idle(100);
        // Month 11 is December, so this is 2026-12-16, the date in the link.
        day.set(2026, 11, 16);
        awaitDay(day);
        assertEquals("交易  进人口  祭祀  沐浴  捕捉  入殓  除服  成服  安葬  谢土  启钻  修坟", tab.detailView.yiText.getText().toString());
        assertEquals("斋醮  入宅  修造  动土  破土", tab.detailView.jiText.getText().toString());
        // Under Robolectric this moves the simulated clock on by 600 ms instead of blocking, so
        // each click below comes 600 ms after the one before.
        SystemClock.sleep(600);
        tab.detailView.findViewById(R.id.iv_next).performClick();
        // The next arrow is expected to show 2026-12-17. Only the start of that day's 宜 list is
        // checked.
        day.add(Calendar.DATE, 1);
        awaitDay(day);
        assertTrue(tab.detailView.yiText.getText().toString().startsWith("嫁娶  纳采  订盟  造车器"));
        assertEquals("斋醮  伐木  作梁  安葬  行丧", tab.detailView.jiText.getText().toString());
        SystemClock.sleep(600);
        tab.detailView.findViewById(R.id.iv_previous).performClick();
        // The previous arrow returns to 2026-12-16, and its 忌 list alone confirms it.
        day.add(Calendar.DATE, -1);
        awaitDay(day);
        assertEquals("斋醮  入宅  修造  动土  破土", tab.detailView.jiText.getText().toString());

        SystemClock.sleep(600);
        tab.detailView.findViewById(R.id.ll_luckday).performClick();
        assertEquals(LuckDayQueryActivity.class.getName(), next().getComponent().getClassName());
        // the server's unlock count reaches the interpretation gate
        assertEquals(3, (int) DeviceUtils.getPreference(SearchFragment.PT_BELNETOR_TAB, "key_times_unlock_belnetor_interpret", 0));

        // the tools and image-text cards, whose items open their links
        assertEquals(2, tab.cardsView.getChildCount());
        // Child 0 of cardsView is the tools card with 4 grid items. Clicking position 1 starts the
        // link of the second item.
        GridView tools = tab.cardsView.getChildAt(0).findViewById(R.id.gv_card);
        assertEquals(4, tools.getCount());
        tools.performItemClick(null, 1, 1);
        assertEquals("com.shzf.calendar://velberen/android", String.valueOf(next().getData()));
        // Child 1 is the image-text card, and its first item starts a festival detail link
        // carrying festivalId 101.
        GridView imgText = tab.cardsView.getChildAt(1).findViewById(R.id.gv_card);
        imgText.performItemClick(null, 0, 0);
        assertEquals("com.shzf.calendar://fesdetail/android?festivalId=101", String.valueOf(next().getData()));

        // The pray view must be shown for today before its click is checked.
        assertEquals(View.VISIBLE, tab.praySideView.getVisibility());
        tab.praySideView.performClick();
        assertEquals("com.shzf.calendar://festival/android?type=0", String.valueOf(next().getData()));
    }

    @Test
    public void aLuckyDayResultOpensTheAlmanacTabAtItsDate() throws Exception {
        openTab();
        // Clearing the repository cache makes the results screen load its days again rather than
        // reuse those kept from firstDayWith or an earlier test.
        LuckDayRepository.cache.clear();
        // The loop below ends only when it finds this date among the result rows, so the 搬家
        // results must contain it.
        Calendar date = LuckDayScreensTest.firstDayWith(controller.get(), 1, "入宅");
        LuckDayQueryResultActivity.startActivity(controller.get(), "搬家", true);
        // startActivity only records an intent on the home activity. The test builds the results
        // screen from that intent itself.
        LuckDayQueryResultActivity results = Robolectric.buildActivity(LuckDayQueryResultActivity.class, next()).setup().get();
        ListView list = results.listView;
        BackendRule.await(() -> list.getCount() > 0);
        int row = 0;
        while (!CalendarDateUtils.isSameDay(date, results.adapter.items.get(row).date)) {
            row++;
        }
        SystemClock.sleep(3000);
        list.performItemClick(null, row, row);
        // Clicking the matching row starts HomeActivity from the results screen.
        Intent home = shadowOf(results).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Leaving the home screen on tab 0 makes the check below meaningful: handling the intent
        // must move it back to tab 1.
        controller.get().tabLayout.setCurrentIndication(0);
        controller.newIntent(home);
        idle(100);
        assertEquals(1, controller.get().tabLayout.getCurrentIndicator());
        awaitDay(date);
        assertEquals(title(date), tab.titleDate.getText().toString());
    }
}
