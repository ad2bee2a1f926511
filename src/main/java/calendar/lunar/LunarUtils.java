package calendar.lunar;

import com.ralrazo.database.CalendarDatabase;

import java.util.Calendar;

/**
 * Day types from the statutory holiday table.
 */
public final class LunarUtils {

    private LunarUtils() {
    }

    /** The holiday status of the day (0 a day off, 1 a working day, as the server sends them), or -1. */
    public static int getDayType(Calendar day) {
        Integer status = CalendarDatabase.Companion.getInstance().festivalDao()
                .getHolidayStatus(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        return status == null ? -1 : status;
    }
}
