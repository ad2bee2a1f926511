/*
 * Passes the advance picker's chosen reminder types to the birthday form, storing the list and
 * then refreshing its advance text.
 */
package app.calendar.reminder.edit;

import com.ralrazo.reminder.view.EditBirthdayView;

import java.util.List;

import app.calendar.reminder.data.ReminderStore;
import lib.calendar.feature.picker.AdvancePicker;

/** Writes the chosen advance reminders into the birthday form. */
public class BirthdayAdvanceListener implements AdvancePicker.Listener {
    private final EditBirthdayView view;

    public BirthdayAdvanceListener(EditBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onSelected(List<ReminderStore.ReminderType> selected) {
        // Assigned first, so the refresh already sees the new choice.
        view.reminderTypes = selected;
        view.updateAdvanceText();
    }
}
