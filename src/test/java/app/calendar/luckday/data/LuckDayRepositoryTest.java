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
                    + result.monthOffset + (result.hasHeader ? "+" : "") + result.totalDays);
        }
        return texts.toString();
    }

    @Test
    public void findsTheDaysOfEachMonthWhoseYiOrJiHoldsTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The shipped almanac has 2024-02-10..16: 嫁娶 is 宜 on the 10th and 13th, 忌 on the 15th.
        assertEquals("[2/10:-2+2, 2/13:12]",
                describe(LuckDayRepository.query(context, day(2024, 1, 12), 1, "嫁娶", true, CalendarType.SOLAR)));
        assertEquals("[2/15:3+1]", describe(LuckDayRepository.query(context, day(2024, 1, 12), 1, "嫁娶", false, CalendarType.SOLAR)));
        // Whole words only: 嫁 is no key of its own.
        assertTrue(LuckDayRepository.query(context, day(2024, 1, 12), 1, "嫁", true, CalendarType.SOLAR).isEmpty());
        // From 2024-03-05 the solar month is March (the 16th has the same key as 2023-03-22), the
        // lunar one 正月, from Feb 10 to Mar 9.
        assertEquals("[3/16:11+1]", describe(LuckDayRepository.query(context, day(2024, 2, 5), 1, "嫁娶", true, CalendarType.SOLAR)));
        assertEquals("[2/10:-24+2, 2/13:-212]",
                describe(LuckDayRepository.query(context, day(2024, 2, 5), 1, "嫁娶", true, CalendarType.LUNAR)));
        // Months are counted on: two months from January 2024 reach February's days, three March's.
        assertEquals(2, LuckDayRepository.query(context, day(2024, 0, 20), 2, "嫁娶", true, CalendarType.SOLAR).size());
        assertEquals(3, LuckDayRepository.query(context, day(2024, 0, 20), 3, "嫁娶", true, CalendarType.SOLAR).size());
    }
}
