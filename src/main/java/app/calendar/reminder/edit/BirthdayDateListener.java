/*
 * Sets the birthday's start to the confirmed day at 08:00, marks it lunar when the pick was lunar,
 * and refreshes the date text.
 */
package app.calendar.reminder.edit;

import com.ralrazo.reminder.view.EditBirthdayView;

import java.util.Calendar;

import app.calendar.picker.CalendarDatePickerDialog;

/** Writes the picked day (at 08:00, solar or lunar as picked) into the birthday form. */
public class BirthdayDateListener implements CalendarDatePickerDialog.Listener {
    private final EditBirthdayView view;

    public BirthdayDateListener(EditBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onConfirm(CalendarDatePickerDialog.SelectedDate date) {
        Calendar day = Calendar.getInstance();
        // Without clearing, the current seconds and milliseconds would stay; month is Calendar's
        // zero-based one, so 2024, 0, 15 gives 2024-01-15 08:00:00.000.
        day.clear();
        day.set(date.year, date.month, date.day, 8, 0);
        view.event.setTime(day.getTimeInMillis());
        view.event.lunar = date.calendarType == CalendarDatePickerDialog.CalendarType.LUNAR;
        view.updateDateText();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
