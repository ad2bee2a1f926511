package app.calendar.reminder.data;

import java.util.Calendar;

import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.reminder.model.CalendarEvent;

/**
 * How a reminder repeats, and its occurrences. A solar one steps by days, weeks, months or years
 * from its start (the 31st falls on a shorter month's last day); a lunar yearly one comes back on
 * its lunar month and day (a leap month's date in a year without that leap month falls on the
 * month itself, the 30th on a 29-day month's last day), at the same time of day.
 */
public final class RepeatRules {
    public enum RepeatType {
        REPEAT_TYPE_NO_REPEAT("不重复"),
        REPEAT_TYPE_EVERY_DAY("每天"),
        REPEAT_TYPE_EVERY_WEEK("每周"),
        REPEAT_TYPE_EVERY_MONTH("每月"),
        REPEAT_TYPE_EVERY_YEAR("每年");

        public final String label;

        RepeatType(String label) {
            this.label = label;
        }

        /** The type of that label, or no repeat. */
        public static RepeatType fromLabel(String label) {
            for (RepeatType type : values()) {
                if (type.label.equals(label)) {
                    return type;
                }
            }
            return REPEAT_TYPE_NO_REPEAT;
        }
    }

    /** The repeat picker's choices: all of them for a solar date. */
    public static final String[] DEFAULT = labels(RepeatType.values());
    /** With a reminder 1 or 3 days ahead: no daily repeat. */
    public static final String[] ADVANCE_DAY = labels(RepeatType.REPEAT_TYPE_NO_REPEAT,
            RepeatType.REPEAT_TYPE_EVERY_WEEK, RepeatType.REPEAT_TYPE_EVERY_MONTH, RepeatType.REPEAT_TYPE_EVERY_YEAR);
    /** With a reminder 7 days ahead: no daily or weekly repeat. */
    public static final String[] WEEK = labels(RepeatType.REPEAT_TYPE_NO_REPEAT,
            RepeatType.REPEAT_TYPE_EVERY_MONTH, RepeatType.REPEAT_TYPE_EVERY_YEAR);
    /** A lunar date repeats yearly or not at all. */
    public static final String[] LUNAR = labels(RepeatType.REPEAT_TYPE_NO_REPEAT, RepeatType.REPEAT_TYPE_EVERY_YEAR);

    private RepeatRules() {
    }

    private static String[] labels(RepeatType... types) {
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].label;
        }
        return labels;
    }

    /** The first occurrence of the event at or after from, or -1 when there is none. */
    public static long nextOccurrence(CalendarEvent event, long from) {
        if (event.startTime >= from) {
            return event.startTime;
        }
        RepeatType type = event.getRepeatType();
        if (type == RepeatType.REPEAT_TYPE_NO_REPEAT) {
            return -1;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.startTime);
        if (event.lunar && type == RepeatType.REPEAT_TYPE_EVERY_YEAR) {
            return nextLunarYearly(start, from);
        }
        int field = Calendar.DAY_OF_MONTH;
        int step = 1;
        // The longest a step can be, so that the first guess is never past the answer.
        long longest = 25 * 3600000L;
        if (type == RepeatType.REPEAT_TYPE_EVERY_WEEK) {
            step = 7;
            longest *= 7;
        } else if (type == RepeatType.REPEAT_TYPE_EVERY_MONTH) {
            field = Calendar.MONTH;
            longest *= 31;
        } else if (type == RepeatType.REPEAT_TYPE_EVERY_YEAR) {
            field = Calendar.YEAR;
            longest *= 366;
        }
        for (long n = Math.max(1, (from - event.startTime) / longest); ; n++) {
            Calendar next = (Calendar) start.clone();
            next.add(field, (int) (n * step));
            if (next.getTimeInMillis() >= from) {
                return next.getTimeInMillis();
            }
        }
    }

    private static long nextLunarYearly(Calendar start, long from) {
        int[] lunar = LunarConverter.toLunar(start);
        Calendar fromDay = Calendar.getInstance();
        fromDay.setTimeInMillis(from);
        for (int year = Math.max(lunar[0] + 1, LunarConverter.toLunar(fromDay)[0] - 1); year <= 2099; year++) {
            boolean leap = lunar[3] > 0 && LunarCalendarUtils.getLeapMonth(year) == lunar[1];
            int days = leap ? LunarCalendarUtils.getLeapMonthDays(year) : LunarCalendarUtils.getLunarMonthDays(year, lunar[1]);
            Calendar next = LunarCalendarUtils.lunarToSolar(year, lunar[1], Math.min(lunar[2], days), leap);
            next.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
            next.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
            if (next.getTimeInMillis() >= from) {
                return next.getTimeInMillis();
            }
        }
        return -1;
    }
}
