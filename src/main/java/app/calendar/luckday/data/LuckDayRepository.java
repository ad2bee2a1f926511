/*
 * Walks forward a day at a time from the first day of the start's solar or lunar month, testing
 * each day's yi or ji list for the key. Matches are grouped by month until the asked number of
 * months is closed or 2100 is reached. Almanac lookups are memoised in a shared map that lasts
 * across queries.
 */
package app.calendar.luckday.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.data.AlmanacHelper;
import app.calendar.luckday.model.LuckDayResult;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.CalendarDatePickerDialog;
import app.calendar.util.CalendarDateUtils;

/**
 * Finds the days whose almanac yi (or ji) holds a key, month by month, solar or lunar.
 */
public final class LuckDayRepository {
    /** {yi, ji} of the almanac (or null) under jx * 100 + gz; see AlmanacHelper.getYiJi. */
    public static final Map<Integer, String[]> cache = Collections.synchronizedMap(new HashMap<>());

    private LuckDayRepository() {
    }

    /**
     * The results in the given number of months from the month holding start (its lunar month for
     * the lunar type), oldest first.
     */
    public static List<LuckDayResult> query(Context context, Calendar start, int months, String key, boolean isYi,
                                            CalendarDatePickerDialog.CalendarType type) {
        boolean lunar = type == CalendarDatePickerDialog.CalendarType.LUNAR;
        Calendar day = CalendarDateUtils.getDayStart(start);
        if (lunar) {
            int[] date = LunarCalendarUtils.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // This is day 1 of the start's lunar month with its leap flag kept, so the scan may
            // begin before start.
            day = LunarCalendarUtils.lunarToSolar(date[0], date[1], 1, date[3] > 0);
        } else {
            day.set(Calendar.DAY_OF_MONTH, 1);
        }
        List<LuckDayResult> results = new ArrayList<>();
        List<LuckDayResult> month = new ArrayList<>();
        String monthKey = monthKey(day, lunar);
        while (day.get(Calendar.YEAR) < 2100) {
            String dayMonth = monthKey(day, lunar);
            if (!dayMonth.equals(monthKey)) {
                close(month, results);
                // With months = 2, the first key change closes month one. The second closes month
                // two and breaks before the new month's first day is tested. A value of 0 or less
                // still scans one full month.
                if (--months <= 0) {
                    break;
                }
                monthKey = dayMonth;
            }
            if (matches(context, day, key, isYi)) {
                LuckDayResult result = new LuckDayResult();
                result.date = (Calendar) day.clone();
                result.dayOffset = CalendarDateUtils.daysBetween(start.getTimeInMillis(), day.getTimeInMillis());
                month.add(result);
            }
            day.add(Calendar.DATE, 1);
        }
        // Closes the month the loop was in when it reached 2100; after a break the list is already
        // empty.
        close(month, results);
        return results;
    }

    private static String monthKey(Calendar day, boolean lunar) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        if (!lunar) {
            return year + "-" + month;
        }
        int[] date = LunarCalendarUtils.solarToLunar(year, month, day.get(Calendar.DAY_OF_MONTH));
        // The leap flag is part of the lunar key, so a leap month such as 2023-2-1 counts as a
        // month apart from 2023-2-0.
        return date[0] + "-" + date[1] + "-" + date[3];
    }

    /** Marks the month's first result for a header, gives each the month's count, and moves them on. */
    private static void close(List<LuckDayResult> month, List<LuckDayResult> results) {
        for (int i = 0; i < month.size(); i++) {
            month.get(i).hasHeader = i == 0;
            month.get(i).totalDays = month.size();
        }
        results.addAll(month);
        month.clear();
    }

    private static boolean matches(Context context, Calendar day, String key, boolean isYi) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int date = day.get(Calendar.DAY_OF_MONTH);
        int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(year, month, date);
        // This is the branch gap of day and month plus 2, mod 12. E.g. day index 10 and month
        // index 14 give 10 - 14 + 2 = -2, floorMod gives 10, and the cache key is 1010.
        int jx = Math.floorMod(dayIndex - LunarCalendarUtils.getMonthGanZhiIndex(year, month, date) + 2, 12);
        int cacheKey = jx * 100 + dayIndex % 60;
        String[] yiJi;
        // Uses containsKey rather than a null check, so a null almanac answer is cached too and
        // not fetched again.
        if (cache.containsKey(cacheKey)) {
            yiJi = cache.get(cacheKey);
        } else {
            yiJi = AlmanacHelper.getYiJi(context, jx, dayIndex);
            cache.put(cacheKey, yiJi);
        }
        if (yiJi == null || yiJi[isYi ? 0 : 1] == null) {
            return false;
        }
        // Matches whole whitespace-separated words only, so a key inside a longer word does not
        // count.
        for (String word : yiJi[isYi ? 0 : 1].trim().split("\\s+")) {
            if (word.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
