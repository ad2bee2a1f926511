package app.calendar.luckday.listener;

import com.ralrazo.luckday.activity.LuckDayQueryResultActivity;

import java.util.Calendar;

import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.CalendarDatePickerDialog;

/**
 * Searches again from the month picked on the result screen, in the calendar it was picked in,
 * and moves the list to it; a month before the current one is past.
 */
public class MonthPickedListener implements CalendarDatePickerDialog.Listener {
    private final LuckDayQueryResultActivity activity;

    public MonthPickedListener(LuckDayQueryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(CalendarDatePickerDialog.SelectedDate date) {
        Calendar picked = Calendar.getInstance();
        picked.set(date.year, date.month, date.day);
        activity.isPast = monthNumber(picked, date.calendarType) < monthNumber(Calendar.getInstance(), date.calendarType);
        activity.calendarType = date.calendarType;
        activity.adapter.calendarType = date.calendarType;
        activity.currentDate = picked;
        activity.loadResults(picked, 24, false);
    }

    /** Months since year 0 of the day's solar or lunar month. */
    private static int monthNumber(Calendar day, CalendarDatePickerDialog.CalendarType type) {
        if (type == CalendarDatePickerDialog.CalendarType.LUNAR) {
            int[] lunar = LunarCalendarUtils.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            return lunar[0] * 12 + lunar[1];
        }
        return day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
