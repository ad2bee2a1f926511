/*
 * Tests CalendarDateUtils in four areas: the first day of the week, which is read from a
 * preference, and how it changes the number of week rows a month needs; the Chinese weekday
 * labels; comparing days by calendar date; and formatting and parsing yyyy-MM-dd strings.
 */
package app.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarDateUtilsTest {

    @Test
    public void weekRowsFollowTheFirstDayOfWeekSetting() {
        // Calendar months are zero-based, so 1 is February; the 10th is simply a day inside that
        // month.
        Calendar february2015 = Calendar.getInstance();
        february2015.set(2015, 1, 10);
        // With nothing saved, the first day of the week defaults to Sunday.
        assertEquals(Calendar.SUNDAY, CalendarDateUtils.firstDayOfWeek());
        // February 2015 starts on a Sunday: four rows from Sunday, five from Monday.
        assertEquals(4, CalendarDateUtils.weekRowsOfMonth(february2015.getTimeInMillis(), CalendarDateUtils.firstDayOfWeek()));
        // Saving MONDAY under the settings key is what firstDayOfWeek reads next, and it stays in
        // effect for the rest of this test.
        DeviceUtils.savePreference(CalendarDateUtils.PT_SETTING, CalendarDateUtils.KEY_WEEK_START, Calendar.MONDAY);
        assertEquals(Calendar.MONDAY, CalendarDateUtils.firstDayOfWeek());
        assertEquals(5, CalendarDateUtils.weekRowsOfMonth(february2015.getTimeInMillis(), CalendarDateUtils.firstDayOfWeek()));
        // 10 February 2015 is a Tuesday. Style 1 gives the short label and style 0 gives the long
        // one.
        assertEquals("周二", CalendarDateUtils.getWeekString(february2015, 1));
        assertEquals("星期二", CalendarDateUtils.getWeekString(february2015, 0));
    }

    @Test
    public void comparesAndParsesDays() {
        // 23:00 on the 9th and 01:00 on the 10th are only two hours apart but fall on different
        // dates. So isSameDay is false, while daysBetween counts calendar days and gives 1.
        Calendar late = CalendarDateUtils.parseDate("2024-02-09");
        late.set(Calendar.HOUR_OF_DAY, 23);
        Calendar early = CalendarDateUtils.parseDate("2024-02-10");
        early.set(Calendar.HOUR_OF_DAY, 1);
        assertFalse(CalendarDateUtils.isSameDay(late.getTimeInMillis(), early.getTimeInMillis()));
        assertEquals(1, CalendarDateUtils.daysBetween(late.getTimeInMillis(), early.getTimeInMillis()));
        // getDayStart keeps the date, so the result is the same day as the 01:00 time. A null
        // second calendar gives false rather than throwing.
        assertTrue(CalendarDateUtils.isSameDay(CalendarDateUtils.getDayStart(early), early));
        assertFalse(CalendarDateUtils.isSameDay(early, null));
        assertEquals("2024-02-10", CalendarDateUtils.formatDate(early));
        // The date key packs year, month and day: 2024*10000 + 2*100 + 10 = 20240210.
        assertEquals(20240210, CalendarDateUtils.toDateKey(early));
        // Only the yyyy-MM-dd form parses; anything else gives null.
        assertNull(CalendarDateUtils.parseDate("02/10/2024"));
        // monthCount counts baseCalendar through maxDate inclusive, so the difference in months is
        // one less.
        assertEquals(CalendarDateUtils.monthCount - 1, CalendarDateUtils.monthsBetween(CalendarDateUtils.baseCalendar, CalendarDateUtils.maxDate));
    }
}
