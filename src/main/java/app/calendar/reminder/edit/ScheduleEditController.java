package app.calendar.reminder.edit;

import com.ralrazo.reminder.view.EditScheduleView;

import reminder.timepicker.ReminderTimePicker;

/** Joins the schedule form's date and time picker to the form, which the picker writes on confirm. */
public class ScheduleEditController implements ReminderTimePicker.OnTimeSelectedListener {
    public final EditScheduleView editView;

    public ScheduleEditController(EditScheduleView editView) {
        this.editView = editView;
    }
}
