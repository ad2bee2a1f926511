/*
 * Builds a multi-choice dialog from options, pre-checking each one found in selected. Checks made
 * in the dialog live in a local array until confirm, when selected is rebuilt from them in options
 * order and a copy goes to the listener. Cancel leaves selected as it was. Callers set options,
 * selected and listener before show().
 */
package lib.calendar.feature.picker;

import android.app.AlertDialog;
import android.content.Context;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.reminder.data.ReminderStore;

/**
 * The chooser of a reminder's advance reminders: a box for each choice, the chosen ones handed to
 * the listener on confirm.
 */
public class AdvancePicker {
    public interface Listener {
        void onSelected(List<ReminderStore.ReminderType> selected);
    }

    public Context context;
    public Listener listener;
    public ReminderStore.ReminderType[] options = new ReminderStore.ReminderType[0];
    /**
     * Never shared: setSelected copies entries in, and confirm passes a new list out.
     */
    public final List<ReminderStore.ReminderType> selected = new ArrayList<>();

    public AdvancePicker(Context context) {
        this.context = context;
    }

    public void setOptions(ReminderStore.ReminderType[] options) {
        this.options = options;
    }

    public void setSelected(List<ReminderStore.ReminderType> selected) {
        this.selected.clear();
        // A null list simply leaves nothing selected.
        if (selected != null) {
            this.selected.addAll(selected);
        }
    }

    public void show() {
        String[] labels = new String[options.length];
        boolean[] checked = new boolean[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = options[i].label;
            // Matching uses the entries' equals. An entry of selected that is not among options
            // shows nowhere and is dropped on the next confirm.
            checked[i] = selected.contains(options[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.reminder_advance)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                    selected.clear();
                    for (int i = 0; i < options.length; i++) {
                        if (checked[i]) {
                            selected.add(options[i]);
                        }
                    }
                    if (listener != null) {
                        listener.onSelected(new ArrayList<>(selected));
                    }
                })
                .show();
    }
}
