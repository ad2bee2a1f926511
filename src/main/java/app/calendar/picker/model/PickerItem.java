package app.calendar.picker.model;

/**
 * A picker's row: its label, its value and its type (1 marks a leap month).
 */
public class PickerItem extends PickerValue {
    public final String label;
    public final int type;

    public PickerItem(String label, int value) {
        this(label, value, 0);
    }

    public PickerItem(String label, int value, int type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
