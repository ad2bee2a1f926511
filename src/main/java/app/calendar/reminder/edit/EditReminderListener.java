package app.calendar.reminder.edit;

/** The host of a reminder form, told when the form has handed its reminder on to be saved. */
public interface EditReminderListener {
    void onSaved();
}
