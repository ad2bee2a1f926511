/*
 * Hands a confirmed advance-reminder choice from the picker to the schedule form and redraws that
 * row.
 */
package lib.calendar.feature.listener;

import com.ralrazo.reminder.view.EditScheduleView;

import java.util.List;

import app.calendar.reminder.data.ReminderStore;
import lib.calendar.feature.picker.AdvancePicker;

/** Writes the chosen advance reminders into the schedule form. */
public class AdvanceSelectListener implements AdvancePicker.Listener {
    private final EditScheduleView view;

    public AdvanceSelectListener(EditScheduleView view) {
        this.view = view;
    }

    @Override
    public void onSelected(List<ReminderStore.ReminderType> selected) {
        // Assigned before updateAdvanceView, which reads advanceList to draw the new choice.
        view.advanceList = selected;
        view.updateAdvanceView();
    }
}
