package app.calendar.lunar;

import java.util.Calendar;

/**
 * The Chinese lunar calendar for 1900–2100: solar↔lunar conversion with leap months, the
 * sexagenary (gan-zhi) cycle of year, month, day and hour, and the 24 solar terms.
 * A lunar date is an int[] {year, month 1..12, day, leap 1 or 0}; solar months are 0-based.
 */
public final class LunarCalendarUtils {

    /**
     * The published month table, one entry a year from 1900: bits 0–3 the leap month (0 none),
     * bits 4–15 months 12..1 (set = 30 days, else 29), bit 16 the leap month's length.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06aa0, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    public static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    public static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    public static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    public static final String ZODIACS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String DIGITS = "一二三四五六七八九十";

    /** Day number of 1900-01-31, the first day of lunar year 1900. */
    private static final long LUNAR_EPOCH = epochDay(1900, 0, 31);

    private LunarCalendarUtils() {
    }

    /** Days since 1970-01-01 of a Gregorian date (month 0-based). */
    public static long epochDay(int year, int month, int day) {
        long y = month < 2 ? year - 1 : year;
        long m = month < 2 ? month + 13 : month + 1;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long doy = (153 * (m - 3) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    public static int getLeapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) == 0) return 0;
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    public static int getLunarMonthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int lunarYearDays(int year) {
        int days = getLeapMonthDays(year);
        for (int m = 1; m <= 12; m++) {
            days += getLunarMonthDays(year, m);
        }
        return days;
    }

    public static int getSolarMonthDays(int year, int month) {
        return (int) (epochDay(month == 11 ? year + 1 : year, (month + 1) % 12, 1) - epochDay(year, month, 1));
    }

    /** The lunar date {year, month, day, leap} of a solar date. */
    public static int[] solarToLunar(int year, int month, int day) {
        int offset = (int) (epochDay(year, month, day) - LUNAR_EPOCH);
        int lunarYear = 1900;
        int days = lunarYearDays(lunarYear);
        while (offset >= days) {
            offset -= days;
            days = lunarYearDays(++lunarYear);
        }
        int leapMonth = getLeapMonth(lunarYear);
        int lunarMonth = 1;
        boolean leap = false;
        while (true) {
            days = leap ? getLeapMonthDays(lunarYear) : getLunarMonthDays(lunarYear, lunarMonth);
            if (offset < days) break;
            offset -= days;
            if (!leap && lunarMonth == leapMonth) {
                leap = true;
            } else {
                leap = false;
                lunarMonth++;
            }
        }
        return new int[]{lunarYear, lunarMonth, offset + 1, leap ? 1 : 0};
    }

    /** The solar date, at midnight, of a lunar date; leap counts only in a year with that leap month. */
    public static Calendar lunarToSolar(int year, int month, int day, boolean leap) {
        long offset = 0;
        for (int y = 1900; y < year; y++) {
            offset += lunarYearDays(y);
        }
        int leapMonth = getLeapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += getLunarMonthDays(year, m);
            if (m == leapMonth) offset += getLeapMonthDays(year);
        }
        if (leap && month == leapMonth) offset += getLunarMonthDays(year, month);
        long epochDay = LUNAR_EPOCH + offset + day - 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, 0, 1);
        calendar.add(Calendar.DATE, (int) epochDay);
        return calendar;
    }

    public static String getLunarMonthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }

    public static String getLunarDayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DIGITS.charAt((day - 1) % 10);
    }

    /** Month and day, e.g. 闰四月初一. */
    public static String formatLunarDate(int[] lunar) {
        return getLunarMonthName(lunar[1], lunar[3] > 0) + getLunarDayName(lunar[2]);
    }

    /** Year and month, e.g. 2023年闰二月. */
    public static String formatYearMonth(int[] lunar) {
        return lunar[0] + "年" + getLunarMonthName(lunar[1], lunar[3] > 0);
    }

    public static String getGanZhiName(int index) {
        return "" + STEMS.charAt(index % 10) + BRANCHES.charAt(index % 12);
    }

    public static String getZodiacName(int lunarYear) {
        return String.valueOf(ZODIACS.charAt(Math.floorMod(lunarYear - 4, 12)));
    }

    /** The year's place in the 60 cycle, by the lunar year (甲子 = 1984). */
    public static int getYearGanZhiIndex(int year, int month, int day) {
        return Math.floorMod(solarToLunar(year, month, day)[0] - 4, 60);
    }

    /** The month's place in the 60 cycle; a month starts on its solar term (节), 寅 at 立春. */
    public static int getMonthGanZhiIndex(int year, int month, int day) {
        int index = (year - 1900) * 12 + month + 12;
        if (day >= getTermDay(year, month * 2)) index++;
        return Math.floorMod(index, 60);
    }

    /** The day's place in the 60 cycle (1900-01-01 was 甲戌, 10). */
    public static int getDayGanZhiIndex(int year, int month, int day) {
        return (int) Math.floorMod(epochDay(year, month, day) - epochDay(1900, 0, 1) + 10, 60);
    }

    /** The place in the 60 cycle of the two-hour period holding hour (0..23) of a day. */
    public static int getHourIndex(int dayIndex, int hour) {
        return (dayIndex % 5 * 12 + (hour + 1) / 2 % 12) % 60;
    }

    /** The sun's apparent longitude in degrees at a Julian day (low-precision solar theory). */
    private static double sunLongitude(double julianDay) {
        double t = (julianDay - 2451545.0) / 36525, rad = Math.PI / 180;
        double mean = (357.52911 + 35999.05029 * t - 0.0001537 * t * t) * rad;
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(mean)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * mean) + 0.000289 * Math.sin(3 * mean);
        double node = (125.04 - 1934.136 * t) * rad;
        return 280.46646 + 36000.76983 * t + 0.0003032 * t * t + center - 0.00569 - 0.00478 * Math.sin(node);
    }

    /** Day of month (China time) of solar term n (0 = 小寒 .. 23 = 冬至), when the sun reaches 285° + 15°n. */
    public static int getTermDay(int year, int n) {
        double julianDay = 2415020.5 + (year - 1900) * 365.2422 + n * 15.2184 + 5;
        for (int i = 0; i < 5; i++) {
            double diff = (285 + 15 * n - sunLongitude(julianDay)) % 360;
            julianDay += ((diff + 540) % 360 - 180) * 365.2422 / 360;
        }
        // Terrestrial to universal time (about 65 s), then to China time (UTC+8).
        long day = (long) Math.floor(julianDay - 65.0 / 86400 + 8.0 / 24 + 0.5) - 2440588;
        return (int) (day - epochDay(year, n / 2, 1) + 1);
    }

    /** The solar term that falls on a date, or null. */
    public static String getSolarTerm(int year, int month, int day) {
        if (day == getTermDay(year, month * 2)) return SOLAR_TERMS[month * 2];
        if (day == getTermDay(year, month * 2 + 1)) return SOLAR_TERMS[month * 2 + 1];
        return null;
    }
}
