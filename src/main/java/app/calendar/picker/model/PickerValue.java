package app.calendar.picker.model;

/**
 * The value a picker's row stands for.
 */
public class PickerValue {
    public int value;
}
