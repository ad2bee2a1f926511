/*
 * Inserts festival and holiday rows straight into the shared database, then checks the text and
 * day type that DayInfoProvider gives a calendar cell, and the day type LunarUtils reads from the
 * holiday table. text joins remainderText and dayType as "text/type", so each assertion checks
 * both. date builds a Calendar with a zero-based month.
 */
package calendar.dayinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralrazo.database.CalendarDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import calendar.lunar.LunarUtils;

@RunWith(RobolectricTestRunner.class)
public class DayInfoProviderTest {

    private static String text(Context context, int year, int month, int day) {
        DayInfo info = DayInfoProvider.getDayInfo(context, date(year, month, day));
        return info.remainderText + "/" + info.dayType;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    @Test
    public void cellTextsComeFromFestivalsSolarTermsAndLunarDays() {
        Context context = RuntimeEnvironment.getApplication();
        SupportSQLiteDatabase db = CalendarDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
        // Each row binds festivalId, dateType, month, day, startYear, name, shortName, priority
        // and type, with endYear fixed at 0; dateType 1 marks the lunar rows here.
        String festival = "INSERT INTO festival (festivalId, dateType, month, day, startYear, endYear, name, shortName, priority, type)"
                + " VALUES (?, ?, ?, ?, ?, 0, ?, ?, ?, ?)";
        db.execSQL(festival, new Object[]{1, 1, 1, 1, 0, "春节", null, 9, 3});
        db.execSQL(festival, new Object[]{2, 1, 12, 30, 0, "除夕", null, 9, 3});
        db.execSQL(festival, new Object[]{3, 0, 10, 1, 1949, "国庆节", "国庆", 9, 2});
        db.execSQL(festival, new Object[]{4, 0, 10, 1, 0, "国际音乐日", "音乐", 1, 5});
        db.execSQL(festival, new Object[]{5, 1, 4, 8, 0, "浴佛节", null, 1, 5});
        // The holiday row's month is one-based, unlike Calendar's, which is why date(2024, 1, 10)
        // reads it back as status 0 below.
        db.execSQL("INSERT INTO holiday (year, month, day, status) VALUES (?, ?, ?, ?)", new Object[]{2024, 2, 10, 0});

        assertEquals("春节/3", text(context, 2024, 1, 10));
        // 除夕 is the last day of the twelfth month, also when it has 29 days (2025-01-28).
        assertEquals("除夕/3", text(context, 2024, 1, 9));
        assertEquals("除夕/3", text(context, 2025, 0, 28));
        // The festival of highest priority wins; its start year bounds it.
        assertEquals("国庆/2", text(context, 2024, 9, 1));
        assertEquals("音乐/5", text(context, 1948, 9, 1));
        // Lunar festivals skip the leap month: 2020-04-30 is 四月初八, 2020-05-30 闰四月初八.
        assertEquals("浴佛节/5", text(context, 2020, 3, 30));
        assertEquals("初八/0", text(context, 2020, 4, 30));
        assertEquals("闰四月/0", text(context, 2020, 4, 23));
        // No festival row matches this day, so the solar term name is shown, with day type 1.
        assertEquals("立春/1", text(context, 2024, 1, 4));

        assertEquals(0, LunarUtils.getDayType(date(2024, 1, 10)));
        // A day with no holiday row gives -1.
        assertEquals(-1, LunarUtils.getDayType(date(2024, 1, 11)));
    }
}
