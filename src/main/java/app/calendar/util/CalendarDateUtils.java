package app.calendar.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.ralrazo.database.entity.DreamEntity;

import app.device.DeviceUtils;

/**
 * Date helpers: same-day tests, week texts, the first day of the week from the settings, and the
 * calendar's range of 1901 to 2099 counted in month pages from baseCalendar.
 */
public final class CalendarDateUtils {
    /** The settings file and key holding the first day of the week, Calendar.SUNDAY or Calendar.MONDAY. */
    public static final String PT_SETTING = "preferences_setting";
    public static final String KEY_WEEK_START = "key_week_start";

    public static final Calendar baseCalendar = dayStart(1901, 0, 1);
    public static final Calendar minDate = dayStart(1901, 0, 1);
    public static final Calendar maxDate = dayStart(2100, 0, 1);
    public static final int monthCount = (2099 - 1901 + 1) * 12;

    private static final String WEEKDAYS = "日一二三四五六";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    static {
        maxDate.add(Calendar.MILLISECOND, -1);
    }

    private CalendarDateUtils() {
    }

    private static Calendar dayStart(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long a, long b) {
        return daysBetween(a, b) == 0;
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return a != null && b != null && monthsBetween(a, b) == 0;
    }

    public static Calendar copyOf(Calendar calendar) {
        return calendar == null ? null : (Calendar) calendar.clone();
    }

    /** Today at midnight. */
    public static Calendar newCalendar() {
        return getDayStart(Calendar.getInstance());
    }

    /** A copy of the day at midnight. */
    public static Calendar getDayStart(Calendar calendar) {
        return dayStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Whole days from the day of a to the day of b (negative when b is earlier). */
    public static int daysBetween(long a, long b) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(a);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(b);
        return (int) Math.round((getDayStart(to).getTimeInMillis() - getDayStart(from).getTimeInMillis()) / 86400000.0);
    }

    public static int monthsBetween(Calendar from, Calendar to) {
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }

    /** The month page of dateMillis counted from that of todayMillis: 0 the same month, -1 the one before. */
    public static int pageIndexOf(long todayMillis, long dateMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayMillis);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateMillis);
        return monthsBetween(today, date);
    }

    /** The weekday, 周三 in style 1, else 星期三. */
    public static String getWeekString(Calendar calendar, int style) {
        return (style == 1 ? "周" : "星期") + WEEKDAYS.charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** The first day of the week chosen in the settings, Sunday unless set. */
    public static int firstDayOfWeek() {
        return DeviceUtils.getPreference(PT_SETTING, KEY_WEEK_START, Calendar.SUNDAY);
    }

    /** The number of week rows of the month holding millis, weeks starting on firstDayOfWeek. */
    public static int weekRowsOfMonth(long millis, int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /** A yyyy-MM-dd date at the current time of day, or null when it can't be read. */
    public static Calendar parseDate(String text) {
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text));
            Calendar calendar = Calendar.getInstance();
            calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    /** A time given in epoch seconds, or null when it can't be read. */
    public static Calendar parseTime(String seconds) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(seconds.trim()) * 1000L);
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    /** yyyy-MM-dd, the form parseDate reads. */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(calendar.getTime());
    }

    /**
     * Removes the dreams with the item's id from the list (DreamEntity has no equals): every one
     * when all is true, else the first.
     */
    public static void removeDuplicates(List<DreamEntity> list, DreamEntity item, boolean all) {
        if (list == null || item == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DreamEntity dream = list.get(i);
            if (dream != null && dream.getId() == item.getId()) {
                list.remove(i--);
                if (!all) {
                    return;
                }
            }
        }
    }

    /** Between 6:00 and 18:00. */
    public static boolean isDaytime(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /** Whether the list holds the name, compared with or without case. */
    public static boolean containsName(List<String> names, String name, boolean ignoreCase) {
        if (names != null) {
            for (String each : names) {
                if (ignoreCase ? each != null && each.equalsIgnoreCase(name) : TextUtils.equals(each, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** yyyymmdd as a number, e.g. 20240210. */
    public static int toDateKey(Calendar calendar) {
        return toSolarDateKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int toSolarDateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }
}
