package app.calendar.luckday.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.luckday.model.LuckDayResult;
import app.calendar.picker.CalendarDatePickerDialog.CalendarType;

@RunWith(RobolectricTestRunner.class)
public class LuckDayRepositoryTest {

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Each result as month/day:offset, with + on a month's first and its month's count. */
    private static String describe(List<LuckDayResult> results) {
        List<String> texts = new ArrayList<>();
        for (LuckDayResult result : results) {
            texts.add((result.date.get(Calendar.MONTH) + 1) + "/" + result.date.get(Calendar.DAY_OF_MONTH) + ":"
                    + result.dayOffset + (result.hasHeader ? "+" : "") + result.totalDays);
        }
        return texts.toString();
    }

    @Test
    public void findsTheDaysOfEachMonthWhoseYiOrJiHoldsTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        // February 2024 as the almanac tables have it: 嫁娶 is 宜 on eight days, 动土 忌 on five.
        assertEquals("[2/2:-10+8, 2/9:-38, 2/10:-28, 2/13:18, 2/18:68, 2/21:98, 2/22:108, 2/25:138]",
                describe(LuckDayRepository.query(context, day(2024, 1, 12), 1, "嫁娶", true, CalendarType.SOLAR)));
        assertEquals("[2/1:-11+5, 2/7:-55, 2/8:-45, 2/10:-25, 2/24:125]",
                describe(LuckDayRepository.query(context, day(2024, 1, 12), 1, "动土", false, CalendarType.SOLAR)));
        // Whole words only: 嫁 is no key of its own.
        assertTrue(LuckDayRepository.query(context, day(2024, 1, 12), 1, "嫁", true, CalendarType.SOLAR).isEmpty());
        // From 2024-03-05 the solar month is March, the lunar one 正月, from Feb 10 to Mar 9.
        assertEquals(13, LuckDayRepository.query(context, day(2024, 2, 5), 1, "嫁娶", true, CalendarType.SOLAR).size());
        assertEquals("[2/13:-21+5, 2/15:-195, 2/21:-135, 2/24:-105, 3/8:35]",
                describe(LuckDayRepository.query(context, day(2024, 2, 5), 1, "入宅", true, CalendarType.LUNAR)));
        // Months are counted on: two months from January 2024 reach February's days, three March's.
        assertEquals(21, LuckDayRepository.query(context, day(2024, 0, 20), 2, "嫁娶", true, CalendarType.SOLAR).size());
        assertEquals(34, LuckDayRepository.query(context, day(2024, 0, 20), 3, "嫁娶", true, CalendarType.SOLAR).size());
    }
}
