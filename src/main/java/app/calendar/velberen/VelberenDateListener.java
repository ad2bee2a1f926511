package app.calendar.velberen;

import com.ralrazo.velberen.VelbeRenActivity;

import app.calendar.picker.CalendarDatePickerDialog;

/**
 * Shows the periods of the date picked on the hours screen; the time of day stays, so today's
 * current period is still marked.
 */
public class VelberenDateListener implements CalendarDatePickerDialog.Listener {
    private final VelbeRenActivity activity;

    public VelberenDateListener(VelbeRenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(CalendarDatePickerDialog.SelectedDate date) {
        activity.selectedDate.set(date.year, date.month, date.day);
        activity.refreshHourList();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
