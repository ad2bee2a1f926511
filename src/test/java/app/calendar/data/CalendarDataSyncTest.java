/*
 * Checks two fetches that CalendarDataSync makes from the BackendRule server: holidays, cached and
 * compared by version, and history-of-the-day entries, fetched for one date. Results arrive
 * asynchronously, so each is polled with BackendRule.await before it is read.
 */
package app.calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralrazo.http.entity.HistoryTodayEntity;
import com.ralrazo.http.entity.holiday.StatutoryHolidayEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.base.cache.CacheWriter;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CalendarDataSyncTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void holidaysAreKeptByVersionAndHistoryByDay() {
        CalendarDataSync.syncHolidays();
        BackendRule.await(() -> CalendarDataSync.getHolidays() != null);
        StatutoryHolidayEntity.YearHoliday year = CalendarDataSync.getHolidays().holiday.data.get(0);
        assertEquals(2025, year.year);
        assertEquals("2025-10-08", year.data.get(0).hEnd);

        // a cached version as new as the server's is kept: its answer holds no holidays
        CacheWriter.save(CalendarDataSync.CACHE_STATUTORY_HOLIDAY, "{\"holiday\":{\"ver\":2,\"data\":[]}}");
        CalendarDataSync.syncHolidays();
        Calendar national = Calendar.getInstance();
        national.set(2024, Calendar.OCTOBER, 1);
        CalendarDataSync.syncHistoryToday(national);
        BackendRule.await(() -> CalendarDataSync.getHistoryToday(national) != null);
        // This wait is expected to run out. It gives the second holiday sync time to finish, after
        // which the list must still be the empty cached one.
        BackendRule.await(() -> !CalendarDataSync.getHolidays().holiday.data.isEmpty(), 30);
        assertTrue(CalendarDataSync.getHolidays().holiday.data.isEmpty());
        HistoryTodayEntity history = CalendarDataSync.getHistoryToday(national);
        assertNotNull(history);
        assertEquals("中华人民共和国成立", history.events.get(0).title);
        assertEquals("国庆节", history.holiday.get(0).title);
        assertTrue(history.birth.isEmpty());
    }
}
