/*
 * Moves the calendar tab's selection to the day confirmed in the title's date picker; cancel and
 * dismiss do nothing.
 */
package app.calendar.tab;

import java.util.Calendar;

import app.calendar.picker.CalendarDatePickerDialog;

/** The title's date picker: the picked day (solar) becomes the tab's selected day. */
public class DatePickListener implements CalendarDatePickerDialog.Listener {
    private final TabCalendarFragment fragment;

    public DatePickListener(TabCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(CalendarDatePickerDialog.SelectedDate date) {
        Calendar day = Calendar.getInstance();
        // Only the date changes, so the current time of day stays in the Calendar.
        day.set(date.year, date.month, date.day);
        TabCalendarFragment.setSelectedDateOf(fragment, day, false);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
