package app.calendar.lunar;

import java.util.Calendar;

/**
 * The lunar date of a Calendar's day.
 */
public final class LunarConverter {

    private LunarConverter() {
    }

    /** {year, month 1..12, day, leap 1 or 0}; see LunarCalendarUtils.solarToLunar. */
    public static int[] toLunar(Calendar calendar) {
        return LunarCalendarUtils.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
