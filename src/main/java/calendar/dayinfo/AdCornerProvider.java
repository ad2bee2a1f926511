package calendar.dayinfo;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.AdCornerEntity;

import java.util.Calendar;

import app.calendar.lunar.LunarCalendarUtils;

/**
 * The date badge (table ad_corner) of a day: a solar row on its date, or a lunar row on its
 * lunar date outside a leap month.
 */
public final class AdCornerProvider {

    private AdCornerProvider() {
    }

    public static AdCornerEntity getAdCorner(Calendar day) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int date = day.get(Calendar.DAY_OF_MONTH);
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, date);
        return CalendarDatabase.Companion.getInstance().festivalDao()
                .getAdCorner(year, month + 1, date, lunar[0], lunar[3] > 0 ? -1 : lunar[1], lunar[2]);
    }
}
