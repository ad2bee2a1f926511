/*
 * Checks lunar calendar conversions and almanac texts on fixed dates. Solar months are zero-based
 * as in java.util.Calendar (1 is February), while lunar months are 1-based. solarToLunar returns
 * year, month, day and a leap flag that is 1 in a leap month. The tests cover conversion both ways
 * including leap months, the ganzhi of year, month, day and hour with their change points, solar
 * terms, and the day and hour texts from LunarFormatUtils and BelnetorData.
 */
package app.calendar.lunar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

import app.common.lunar.LunarFormatUtils;

public class LunarCalendarUtilsTest {

    /**
     * Adds 1 to the zero-based month, so February prints as 2.
     */
    private static String solar(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void convertsSolarDatesToLunarAndBackWithLeapMonths() {
        // Spring Festival 2024, and the last day of the year before it.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendarUtils.solarToLunar(2024, 1, 10));
        // One day earlier is the 30th of month 12 of lunar 2023, so the lunar year changes at the
        // new year, not on 1 January.
        assertArrayEquals(new int[]{2023, 12, 30, 0}, LunarCalendarUtils.solarToLunar(2024, 1, 9));
        // 2020 has a leap 4th month of 29 days, 2023 a leap 2nd month.
        assertEquals(4, LunarCalendarUtils.getLeapMonth(2020));
        assertEquals(29, LunarCalendarUtils.getLeapMonthDays(2020));
        // Solar month 3 is April: 23 April starts lunar month 4, and 23 May starts leap month 4,
        // marked by the last element.
        assertArrayEquals(new int[]{2020, 4, 1, 0}, LunarCalendarUtils.solarToLunar(2020, 3, 23));
        assertArrayEquals(new int[]{2020, 4, 1, 1}, LunarCalendarUtils.solarToLunar(2020, 4, 23));
        // Leap month 4 has 29 days: 29 days after 23 May is 21 June, the first of month 5.
        assertArrayEquals(new int[]{2020, 5, 1, 0}, LunarCalendarUtils.solarToLunar(2020, 5, 21));
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendarUtils.solarToLunar(2023, 2, 22));
        // A round trip: leap 2/1 of 2023 becomes a solar date and is turned back into the leap
        // month's name.
        assertEquals("闰二月初一", LunarCalendarUtils.formatLunarDate(LunarConverter.toLunar(LunarCalendarUtils.lunarToSolar(2023, 2, 1, true))));
        assertEquals("2020年闰四月", LunarCalendarUtils.formatYearMonth(new int[]{2020, 4, 20, 1}));

        // The leap flag picks which of the two month-4 starts is returned, one lunar month apart.
        assertEquals("2020-5-23", solar(LunarCalendarUtils.lunarToSolar(2020, 4, 1, true)));
        assertEquals("2020-4-23", solar(LunarCalendarUtils.lunarToSolar(2020, 4, 1, false)));
        assertEquals("2023-3-22", solar(LunarCalendarUtils.lunarToSolar(2023, 2, 1, true)));
        assertEquals("1901-2-19", solar(LunarCalendarUtils.lunarToSolar(1901, 1, 1, false)));
        // A leap flag in a year without that leap month is the ordinary month.
        assertEquals("2024-2-10", solar(LunarCalendarUtils.lunarToSolar(2024, 1, 1, true)));
        // The returned Calendar has hour 0, so it holds the start of that day.
        assertEquals(0, LunarCalendarUtils.lunarToSolar(2024, 1, 1, false).get(Calendar.HOUR_OF_DAY));

        assertEquals("腊月三十", LunarCalendarUtils.getLunarMonthName(12, false) + LunarCalendarUtils.getLunarDayName(30));
        assertEquals("冬月廿一", LunarCalendarUtils.getLunarMonthName(11, false) + LunarCalendarUtils.getLunarDayName(21));
        // getSolarMonthDays also takes a zero-based month: February of the leap year 2024 has 29
        // days.
        assertEquals(29, LunarCalendarUtils.getSolarMonthDays(2024, 1));
    }

    @Test
    public void computesTheGanZhiOfYearMonthDayAndHour() {
        // 2024-02-10: 甲辰 year, 丙寅 month, 甲辰 day; its 子 hour is 甲子, 13:00 is 辛未.
        assertEquals("甲辰", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getYearGanZhiIndex(2024, 1, 10)));
        assertEquals("龙", LunarCalendarUtils.getZodiacName(2024));
        assertEquals("丙寅", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getMonthGanZhiIndex(2024, 1, 10)));
        int day = LunarCalendarUtils.getDayGanZhiIndex(2024, 1, 10);
        assertEquals("甲辰", LunarCalendarUtils.getGanZhiName(day));
        assertEquals("甲子", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getHourIndex(day, 0)));
        assertEquals("辛未", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getHourIndex(day, 13)));
        // Month 0 is January: 2000-01-01 is a 戊午 day, a second reference point for the day cycle.
        assertEquals("戊午", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getDayGanZhiIndex(2000, 0, 1)));
        // The year turns at the lunar new year, the month at its solar term (立春 on 2024-02-04).
        assertEquals("癸卯", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getYearGanZhiIndex(2024, 1, 9)));
        assertEquals("乙丑", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getMonthGanZhiIndex(2024, 1, 3)));
        assertEquals("丙寅", LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getMonthGanZhiIndex(2024, 1, 4)));
    }

    @Test
    public void findsTheSolarTerms() {
        // getTermDay(2024, 2) gives day 4, the same day on which getSolarTerm(2024, 1, 4) reports
        // 立春.
        assertEquals(4, LunarCalendarUtils.getTermDay(2024, 2));
        assertEquals("立春", LunarCalendarUtils.getSolarTerm(2024, 1, 4));
        assertEquals("清明", LunarCalendarUtils.getSolarTerm(2023, 3, 5));
        assertEquals("冬至", LunarCalendarUtils.getSolarTerm(2020, 11, 21));
        // A day without a solar term gives null, not an empty string.
        assertNull(LunarCalendarUtils.getSolarTerm(2024, 1, 5));
    }

    @Test
    public void almanacTextsOfADay() {
        // 甲辰 day (40) in the 寅 month: 金匮, a 黄道 day; hours 寅 辰 巳 申 酉 亥 are 黄道.
        int day = 40;
        // A ganzhi month index is passed here, not a calendar month.
        int month = LunarCalendarUtils.getMonthGanZhiIndex(2024, 1, 10);
        assertEquals("金匮(黄道)吉", LunarFormatUtils.getHuangDao(month, day) + "(" + LunarFormatUtils.getDayType(month, day) + ")"
                + LunarFormatUtils.getDayLabel(month, day));
        // Two days later in the same month gives 白虎, a 黑道 day marked 凶.
        assertEquals("白虎黑道凶", LunarFormatUtils.getHuangDao(month, day + 2) + LunarFormatUtils.getDayType(month, day + 2)
                + LunarFormatUtils.getDayLabel(month, day + 2));
        // One character per two-hour period, 12 in all, from 子 to 亥: the 吉 characters sit at
        // positions 2, 4, 5, 8, 9 and 11.
        assertEquals("凶凶吉凶吉吉凶凶吉吉凶吉", BelnetorData.getHourLuck(day));
        // The boolean adds the day's own animal: true gives 龙日冲狗, while false for day 1 gives only
        // 冲羊.
        assertEquals("龙日冲狗 煞南", BelnetorData.getChong(day, true) + " " + BelnetorData.getSha(day));
        assertEquals("冲羊煞东", BelnetorData.getChong(1, false) + BelnetorData.getSha(1));
        assertEquals("覆灯火 满执位", LunarFormatUtils.getWuxing(1, day));
        assertEquals("占门栖房内东", LunarFormatUtils.getTaiShen(day));
        assertEquals("甲不开仓财物耗散 辰不哭泣必主重丧", LunarFormatUtils.getPengZu(day));
        // getXingXiu takes a solar Calendar, here the 2024 lunar new year as lunarToSolar returns
        // it.
        assertEquals("氐土貉-凶", LunarFormatUtils.getXingXiu(LunarCalendarUtils.lunarToSolar(2024, 1, 1, false)));
        // day % 10 is the day's stem (0 for 甲), and dividing by 2 puts each pair of stems on one
        // entry: 40 % 10 = 0, and 0 / 2 = 0.
        assertEquals("东北", BelnetorData.wealthGods[day % 10 / 2]);
    }
}
