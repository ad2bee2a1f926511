package app.calendar.luckday.model;

import java.util.Calendar;

/**
 * A day that is 宜 or 忌 for the searched key.
 */
public class LuckDayResult {
    public Calendar date;
    /** Days from the search's start date; negative for the days of its month before it. */
    public int dayOffset;
    /** The first result of its month, under the month's header. */
    public boolean hasHeader;
    /** The results in its month. */
    public int totalDays;
}
