package calendar.dayinfo;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.FestivalEntity;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.lunar.LunarCalendarUtils;

/**
 * The text of a calendar cell: the day's festival from the festival table (solar, or lunar with
 * dateType 1; 除夕 is lunar 12-30 even in a 29-day twelfth month), else its solar term, else its
 * lunar day, with the month's name on the first.
 */
public final class DayInfoProvider {

    private DayInfoProvider() {
    }

    public static DayInfo getDayInfo(Context context, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        boolean leap = lunar[3] > 0;
        DayInfo info = new DayInfo();
        info.remainderTextColor = ContextCompat.getColor(context, R.color.calendar_festival_text_color);
        List<FestivalEntity> festivals = getFestivals(calendar);
        if (!festivals.isEmpty()) {
            info.remainderText = festivals.get(0).getShortName();
            info.dayType = festivals.get(0).getType();
            return info;
        }
        String term = LunarCalendarUtils.getSolarTerm(year, month, day);
        if (term != null) {
            info.remainderText = term;
            info.dayType = DayInfo.TYPE_SOLAR_TERM;
            return info;
        }
        info.remainderText = lunar[2] == 1 ? LunarCalendarUtils.getLunarMonthName(lunar[1], leap)
                : LunarCalendarUtils.getLunarDayName(lunar[2]);
        info.remainderTextColor = ContextCompat.getColor(context, R.color.calendar_lunar_text_color);
        info.dayType = DayInfo.TYPE_LUNAR_DAY;
        return info;
    }

    /** The festivals of the day that apply in its year, highest priority first. */
    public static List<FestivalEntity> getFestivals(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        boolean leap = lunar[3] > 0;
        int lunarDay = lunar[2];
        if (!leap && lunar[1] == 12 && lunarDay == 29 && LunarCalendarUtils.getLunarMonthDays(lunar[0], 12) == 29) {
            lunarDay = 30;
        }
        List<FestivalEntity> festivals = new ArrayList<>();
        // Lunar festivals fall in the ordinary month, not in its leap month.
        for (FestivalEntity festival : CalendarDatabase.Companion.getInstance().festivalDao()
                .getFestivals(month + 1, day, leap ? 0 : lunar[1], lunarDay)) {
            if (festival.isValid(year)) {
                festivals.add(festival);
            }
        }
        return festivals;
    }
}
