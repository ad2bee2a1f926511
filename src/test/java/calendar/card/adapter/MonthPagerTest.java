/*
 * Checks two calendar views on a bare activity. The first is MonthAdapter, which lays a month out
 * as rows of weeks, together with MainFloatWeekView; both report picked days that land in the
 * shared picked list as day and source pairs. The second is InfiniteViewPager wrapped around three
 * pages. tap() sends a down event and an up event at given x positions: equal positions make a tap
 * and distant ones a horizontal swipe. layout() fixes a 700 px width and lets height follow the
 * content.
 */
package calendar.card.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrazo.home.calendar.view.view.calendar.InfiniteViewPager;
import com.ralrazo.home.calendar.view.view.calendar.MainFloatWeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.main.widget.adapter.ViewListPagerAdapter;
import app.calendar.util.CalendarDateUtils;
import calendar.weekview.WeekView;

@RunWith(RobolectricTestRunner.class)
public class MonthPagerTest {
    private final List<Object[]> picked = new ArrayList<>();

    /**
     * Months are zero-based as in Calendar, so month 8 is September.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Down and up are 50 ms apart at y 10. Only the x positions can differ, which turns a tap into
     * a swipe.
     */
    private static void tap(View view, float x, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Gives the view real bounds, so touch positions map to cells.
        view.layout(0, 0, 700, view.getMeasuredHeight());
    }

    @Test
    public void aMonthHasARowPerWeekFromTheFirstDayOfTheWeekAndATapPicksItsDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonthAdapter adapter = new MonthAdapter(activity, Calendar.getInstance(), null);
        adapter.daySelectListener = (day, source) -> picked.add(new Object[]{day, source});
        // September 2024 begins on a Sunday
        adapter.bindMonth(day(2024, 8, 15), Calendar.SUNDAY, 8, day(2024, 8, 15));
        // The count stays 0 until isReady is set, whatever month is bound.
        assertEquals(0, adapter.getCount());
        adapter.isReady = true;
        // With weeks starting on Sunday, September 2024 fills five rows (1–7 through 29
        // September–5 October), and the first cell is the 1st.
        assertEquals(5, adapter.getCount());
        assertEquals(1, adapter.getItem(0).get(Calendar.DAY_OF_MONTH));
        adapter.bindMonth(day(2024, 8, 15), Calendar.MONDAY, 8, day(2024, 8, 15));
        // Starting weeks on Monday moves the 1st into the seventh column. The first row then
        // begins on Monday, 26 August, and the 30th opens a sixth row.
        assertEquals(6, adapter.getCount());
        assertEquals(26, adapter.getItem(0).get(Calendar.DAY_OF_MONTH));

        // the fourth column of the second row: Thursday the 5th
        WeekView row = (WeekView) adapter.getView(1, null, new FrameLayout(activity));
        layout(row);
        // The cell width leaves out the side padding on both edges. For example, a padding of 20
        // gives (700 − 40) / 7 = 94 px.
        int column = (700 - row.sidePadding * 2) / 7;
        // Taps the middle of column index 3, 3.5 cell widths past the padding, with no movement.
        tap(row, row.sidePadding + column * 3.5f, row.sidePadding + column * 3.5f);
        Calendar tapped = (Calendar) picked.get(0)[0];
        assertEquals(5, tapped.get(Calendar.DAY_OF_MONTH));
        assertEquals(MonthAdapter.SelectSource.TAPPED, picked.get(0)[1]);
        // Rebinding the same row view marks the picked day as selected at offset 3, the Thursday
        // column.
        adapter.getView(1, row, new FrameLayout(activity));
        assertEquals(3, row.mSelectedDayOffset);

        // the floating row: a tap picks from the selected day's week, a swipe only tells
        MainFloatWeekView floatWeek = new MainFloatWeekView(activity, null);
        floatWeek.setOnSelectedDayListener((day, source) -> picked.add(new Object[]{day, source}));
        int[] swipes = {0};
        floatWeek.setOnHorizontalSlideListener(() -> swipes[0]++);
        // Shows the week that holds 18 September 2024.
        floatWeek.updateWeek(null, day(2024, 8, 18), true);
        layout(floatWeek);
        // A tap just inside the padding lands in the first column.
        tap(floatWeek, floatWeek.sidePadding + 1, floatWeek.sidePadding + 1);
        // Moving 400 px between down and up counts as a swipe: it fires the slide listener and
        // adds no pick.
        tap(floatWeek, 100, 500);
        assertEquals(1, swipes[0]);
        assertEquals(2, picked.size());
        // The first column is the app's first day of the week, so the picked day's weekday matches
        // it.
        assertEquals(CalendarDateUtils.firstDayOfWeek(), ((Calendar) picked.get(1)[0]).get(Calendar.DAY_OF_WEEK));
        assertEquals(MonthAdapter.SelectSource.FLOAT, picked.get(1)[1]);
    }

    @Test
    public void thePagerLoopsOverThreePagesAndAJumpMovesAPageStillShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TextView> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new TextView(activity));
        }
        InfiniteViewPager pager = new InfiniteViewPager(activity);
        activity.setContentView(pager);
        // Three real pages inside an infinite adapter, starting at real position 0.
        pager.setInfiniteAdapter(new InfinitePagerAdapter(new ViewListPagerAdapter<>(pages)), 0);
        pager.setRealHeight(300);
        layout(pager);
        // The current item begins at this offset rather than 0, which leaves room to move
        // backwards.
        int offset = pager.getOffsetAmount();
        assertEquals(offset, pager.getCurrentItem());
        // Only three child views exist; each page is added once.
        assertEquals(3, pager.getChildCount());
        // The measured height equals the height set with setRealHeight, not the 1000 px limit of
        // layout().
        assertEquals(300, pager.getMeasuredHeight());

        // two pages back: the page before it is still shown as the next one, and moves
        pager.setCurrentItem(-2, false);
        layout(pager);
        assertEquals(offset - 2, pager.getCurrentItem());
        // The real position is the item number modulo 3.
        assertEquals(pager.getRealPosition(offset - 2), (offset - 2) % 3);
        assertEquals(3, pager.getChildCount());
        // After the jump, all three pages are still children of the pager.
        for (TextView page : pages) {
            assertSame(pager, page.getParent());
        }
    }
}
