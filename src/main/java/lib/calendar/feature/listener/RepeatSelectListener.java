package lib.calendar.feature.listener;

import com.ralrazo.reminder.view.EditScheduleView;

import app.calendar.reminder.data.RepeatRules;
import lib.calendar.feature.picker.RepeatPicker;

/** Writes the chosen repeat into the schedule form, whose date shows with or without the year by it. */
public class RepeatSelectListener implements RepeatPicker.Listener {
    private final EditScheduleView view;

    public RepeatSelectListener(EditScheduleView view) {
        this.view = view;
    }

    @Override
    public void onSelected(int position, String label) {
        view.repeatType = RepeatRules.RepeatType.fromLabel(label);
        view.updateRepeatView();
        view.updateDateView();
    }
}
