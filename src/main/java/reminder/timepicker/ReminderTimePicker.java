/*
 * Shows a bottom-anchored dialog for picking a reminder's date and time in either the solar or the
 * lunar calendar, using five number-picker columns for year, month, day, hour and minute. The
 * constructor builds the fixed year, hour and minute item lists and seeds the fields from the
 * current time. The dialog's onCreate hands every list to its column and selects the current
 * values. The year, month, day, hour and minute fields are the state all methods share: column
 * changes write them, clamp them to the supported range and rebuild the month and day columns, and
 * the tab switch converts them between calendars. Confirming converts a lunar choice to solar and
 * writes the time and the lunar flag into the schedule of the edit controller held as listener.
 */
package reminder.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrazo.reminder.view.EditScheduleView;
import com.ralrazo.timerpicker.TinyNumberPicker;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.device.DeviceUtils;
import app.calendar.util.CalendarDateUtils;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.model.PickerItem;
import app.calendar.picker.model.PickerValue;
import app.calendar.reminder.edit.ScheduleEditController;
import lib.text.builder.helper.StringBuilders;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;

public class ReminderTimePicker implements OnClickListener, TinyNumberPicker.OnValueChangedListener, TabSelectorView.OnTabSelectedListener {
    public TextView cancelButton;
    public Context context;
    public int day;
    public TinyNumberPicker<PickerItem> dayPicker;
    public Dialog dialog;
    public TextView confirmButton;
    public TextView dateText;
    public TabSelectorView tabSelector;
    public int hour;
    public TinyNumberPicker<PickerItem> hourPicker;
    public TinyNumberPicker<PickerItem> minutePicker;
    public TinyNumberPicker<PickerItem> monthPicker;
    public int year;
    public TinyNumberPicker<PickerItem> yearPicker;

    public List<String> tabTitles = new ArrayList();
    /**
     * 0 means solar and 1 means lunar, matching the order of tabTitles; it decides how year, month
     * and day are read and how the month and day columns are built.
     */
    public int calendarType = 0;
    /**
     * Only meaningful in lunar mode, where it marks that month refers to the leap repeat of that
     * month number rather than the ordinary one.
     */
    public boolean leapMonth;
    /**
     * In solar mode this is the 0-based Calendar.MONTH index from 0 to 11; in lunar mode it is the
     * lunar month number from 1 to 12.
     */
    public int month;
    public int minute;
    public List<PickerItem> yearItems = new ArrayList();
    public List<PickerItem> monthItems = new ArrayList();
    public List<PickerItem> dayItems = new ArrayList();
    public List<PickerItem> hourItems = new ArrayList();
    public List<PickerItem> minuteItems = new ArrayList();
    public SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
    public OnTimeSelectedListener listener;
    /**
     * Read only in the dialog's onCreate, so it must be set before the dialog is first shown.
     */
    public boolean cancelable = true;
    /**
     * Also read only in the dialog's onCreate; when false the tab list is cut down to the single
     * solar title.
     */
    public boolean showLunarTab = true;

    /**
     * Declares no methods; every use of the listener field casts it to ScheduleEditController.
     */
    public interface OnTimeSelectedListener {
    }

    public ReminderTimePicker(Context context) {
        this.context = context;
        final View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_reminder_time_picker, null);
        this.dateText = view.findViewById(R.id.tv_date);
        this.tabSelector = view.findViewById(R.id.tab_selector_view);
        this.yearPicker = view.findViewById(R.id.tiny_number_picker_year);
        this.monthPicker = view.findViewById(R.id.tiny_number_picker_month);
        this.dayPicker = view.findViewById(R.id.tiny_number_picker_day);
        this.hourPicker = view.findViewById(R.id.tiny_number_picker_hour);
        this.minutePicker = view.findViewById(R.id.tiny_number_picker_minute);
        this.confirmButton = view.findViewById(R.id.tv_confirm);
        this.cancelButton = view.findViewById(R.id.tv_cancel);
        this.yearPicker.setOnValueChangedListener(this);
        this.monthPicker.setOnValueChangedListener(this);
        this.dayPicker.setOnValueChangedListener(this);
        this.hourPicker.setOnValueChangedListener(this);
        this.minutePicker.setOnValueChangedListener(this);
        this.tabTitles.add(this.context.getString(R.string.solar));
        this.tabTitles.add(this.context.getString(R.string.lunar));
        // Years 1901 to 2099 give 199 items whose values are the years themselves, while the
        // column later addresses them by position 0 to 198.
        List<PickerItem> list = this.yearItems;
        if (list == null) {
            this.yearItems = new ArrayList();
        } else {
            list.clear();
        }
        for (int i = 1901; i <= 2099; i++) {
            this.yearItems.add(new PickerItem(formatField(i, 0), i));
        }
        List<PickerItem> list2 = this.hourItems;
        if (list2 == null) {
            this.hourItems = new ArrayList();
        } else {
            list2.clear();
        }
        // Hour and minute items carry their own numbers as values, so position and value coincide
        // for these two columns.
        for (int i2 = 0; i2 <= 23; i2++) {
            this.hourItems.add(new PickerItem(formatField(i2, 3), i2));
        }
        List<PickerItem> list3 = this.minuteItems;
        if (list3 == null) {
            this.minuteItems = new ArrayList();
        } else {
            list3.clear();
        }
        for (int i3 = 0; i3 <= 59; i3++) {
            this.minuteItems.add(new PickerItem(formatField(i3, 4), i3));
        }
        // Seeds the fields from the current time and builds the month and day lists before any
        // column is set up; calendarType is still 0 here, so the values are taken as solar.
        setCalendar(Calendar.getInstance());
        // Column setup happens in onCreate, which runs when the dialog is first shown, so it sees
        // any later changes to cancelable, showLunarTab, listener or calendarType on this object.
        this.dialog = new Dialog(this.context, R.style.ThemeForPicker) {
            @Override
            public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
                setContentView(view);
                Window window = getWindow();
                if (window != null) {
                    // Pins the dialog to the bottom edge and stretches it to the full screen
                    // width.
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = DeviceUtils.getScreenWidth();
                    window.setAttributes(attributes);
                }
                setCanceledOnTouchOutside(ReminderTimePicker.this.cancelable);
                setCancelable(ReminderTimePicker.this.cancelable);
                ReminderTimePicker.this.confirmButton.setOnClickListener(new PickerClickListener(ReminderTimePicker.this));
                ReminderTimePicker.this.cancelButton.setOnClickListener(new PickerClickListener(ReminderTimePicker.this));
                if (ReminderTimePicker.this.listener != null) {
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if ((ScheduleEditController) ReminderTimePicker.this.listener == null) {
                                throw null;
                            }
                        }
                    });
                }
                if (!ReminderTimePicker.this.showLunarTab) {
                    ReminderTimePicker.this.tabTitles.clear();
                    ReminderTimePicker.this.tabTitles.add(getContext().getString(R.string.solar));
                }
                ReminderTimePicker.this.tabSelector.setTabArray(ReminderTimePicker.this.tabTitles);
                ReminderTimePicker.this.tabSelector.setOnTabSelectedListener(ReminderTimePicker.this);
                // The tab follows calendarType, so a picker switched to lunar mode before showing
                // starts on the lunar tab.
                ReminderTimePicker.this.tabSelector.setCurrentPosition(ReminderTimePicker.this.calendarType == 1 ? 1 : 0);
                // Each column's range is the index range 0 to size-1 of its item list; positions
                // differ from the stored values, so the final updatePickerValues selects each
                // column by value.
                ReminderTimePicker.this.yearPicker.setMaxValue(ReminderTimePicker.this.yearItems.size() - 1);
                ReminderTimePicker.this.yearPicker.setMinValue(0);
                ReminderTimePicker.this.yearPicker.setDisplayedValues(ReminderTimePicker.this.yearItems);
                ReminderTimePicker.this.monthPicker.setMaxValue(ReminderTimePicker.this.monthItems.size() - 1);
                ReminderTimePicker.this.monthPicker.setMinValue(0);
                ReminderTimePicker.this.monthPicker.setDisplayedValues(ReminderTimePicker.this.monthItems);
                ReminderTimePicker.this.dayPicker.setMaxValue(ReminderTimePicker.this.dayItems.size() - 1);
                ReminderTimePicker.this.dayPicker.setMinValue(0);
                ReminderTimePicker.this.dayPicker.setDisplayedValues(ReminderTimePicker.this.dayItems);
                ReminderTimePicker.this.hourPicker.setMaxValue(ReminderTimePicker.this.hourItems.size() - 1);
                ReminderTimePicker.this.hourPicker.setMinValue(0);
                ReminderTimePicker.this.hourPicker.setDisplayedValues(ReminderTimePicker.this.hourItems);
                ReminderTimePicker.this.minutePicker.setMaxValue(ReminderTimePicker.this.minuteItems.size() - 1);
                ReminderTimePicker.this.minutePicker.setMinValue(0);
                ReminderTimePicker.this.minutePicker.setDisplayedValues(ReminderTimePicker.this.minuteItems);
                ReminderTimePicker.this.updatePickerValues();
            }
        };
    }

    @Override
    public void onValueChanged(TinyNumberPicker tinyNumberPicker, PickerValue oldValue, PickerValue newValue) {
        // A null new value leaves every field and the date text unchanged.
        PickerItem newItem = (PickerItem) newValue;
        if (newItem == null) {
            return;
        }
        // failures while rebuilding the columns are ignored; the date text is refreshed in any case
        try {
            boolean refreshValues;
            if (tinyNumberPicker == this.yearPicker) {
                this.year = newItem.value;
                boolean clamped = clampToRange();
                // A new lunar year may have a different leap month or none, so the choice falls
                // back to the ordinary month.
                if (this.calendarType == 1) {
                    this.leapMonth = false;
                }
                updateMonthPicker();
                updateDayPicker();
                // Columns are reselected when clamping moved the date, or in lunar mode, where a
                // leap entry can shift positions. Example: a lunar year with leap month 4 lists 13
                // months, so month 5 sits at position 5 instead of 4.
                refreshValues = clamped || this.calendarType == 1;
            } else if (tinyNumberPicker == this.monthPicker) {
                this.month = newItem.value;
                boolean clamped = clampToRange();
                if (this.calendarType == 1) {
                    // The leap entry shares its number with the ordinary month and is told apart
                    // only by its item type 1.
                    this.leapMonth = newItem.getType() == 1;
                }
                updateDayPicker();
                if (!clamped) {
                    // Without clamping, the day is read back from the rebuilt day column, so the
                    // stored day follows what that column shows after the month's length changed.
                    PickerItem dayItem = this.dayPicker.getCurrentValue();
                    if (dayItem != null) {
                        this.day = dayItem.value;
                    }
                }
                refreshValues = clamped;
            } else if (tinyNumberPicker == this.dayPicker) {
                this.day = newItem.value;
                refreshValues = clampToRange();
            } else {
                if (tinyNumberPicker == this.hourPicker) {
                    this.hour = newItem.value;
                } else if (tinyNumberPicker == this.minutePicker) {
                    this.minute = newItem.value;
                }
                // Hour and minute never affect the date range, so those columns need no
                // reselection.
                refreshValues = false;
            }
            if (refreshValues) {
                updatePickerValues();
            }
        } catch (Exception unused) {
        }
        updateDisplay();
    }

    /**
     * Both buttons close the dialog first, swallowing any failure from dismiss; only confirm then
     * reports the chosen moment to the controller.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            try {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Throwable unused) {
            }
            if (this.listener != null) {
                int year = this.year;
                int month = this.month;
                int day = this.day;
                int calendarType = this.calendarType;
                // The schedule always receives a solar time, so a lunar choice is converted first
                // together with its leap flag.
                if (calendarType == 1) {
                    Calendar solar = LunarCalendarUtils.lunarToSolar(year, month, day, this.leapMonth);
                    year = solar.get(Calendar.YEAR);
                    month = solar.get(Calendar.MONTH);
                    day = solar.get(Calendar.DAY_OF_MONTH);
                }
                // calendarType was copied before conversion, so the lunar flag stored on the
                // schedule records the mode confirmed in, while the time itself is solar.
                ScheduleEditController controller = (ScheduleEditController) this.listener;
                Calendar instance = Calendar.getInstance();
                // The month is a 0-based index here, matching both solar mode and the Calendar
                // returned by lunarToSolar; seconds and milliseconds are zeroed so the time falls
                // exactly on the minute.
                instance.set(year, month, day, this.hour, this.minute);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                controller.editView.schedule.setTime(instance.getTimeInMillis());
                EditScheduleView editView = controller.editView;
                editView.schedule.lunar = calendarType == 1;
                editView.refresh();
            }
        } else if (id != R.id.tv_cancel) {
        } else {
            try {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Throwable unused2) {
            }
            OnTimeSelectedListener onTimeSelectedListener = this.listener;
            if (onTimeSelectedListener != null) {
                ScheduleEditController controller = (ScheduleEditController) onTimeSelectedListener;
            }
        }
    }

    /**
     * Formats a number by field kind, where callers pass 0 for year, 1 for month, 2 for day, 3 for
     * hour and 4 for minute; each kind, and any other value, goes through String.format with the
     * default locale.
     */
    public static String formatField(int i, int i2) {
        return i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? i2 != 4 ? String.format(Locale.getDefault(), "", Integer.valueOf(i)) : String.format(Locale.getDefault(), "", Integer.valueOf(i)) : String.format(Locale.getDefault(), "", Integer.valueOf(i)) : String.format(Locale.getDefault(), "", Integer.valueOf(i)) : String.format(Locale.getDefault(), "", Integer.valueOf(i)) : String.format(Locale.getDefault(), "", Integer.valueOf(i));
    }

    /**
     * Lunar counterpart: kind 1 gives the lunar month name, with the flag choosing the leap form,
     * kind 2 gives the lunar day name, and kind 0 or any other kind goes through String.format.
     */
    public static String formatLunarField(int i, int i2, boolean z) {
        return i2 != 0 ? i2 != 1 ? i2 != 2 ? String.format(Locale.getDefault(), "", Integer.valueOf(i)) : LunarCalendarUtils.getLunarDayName(i) : LunarCalendarUtils.getLunarMonthName(i, z) : String.format(Locale.getDefault(), "", Integer.valueOf(i));
    }

    /**
     * Builds the header text from the chosen date shown in the other calendar, a weekday label and
     * the time. Lunar mode shows the converted solar date through dateFormat; solar mode shows the
     * lunar date from solarToLunar, with text built from its first entry, the lunar year, only
     * when the result has at least four entries.
     */
    public final void updateDisplay() {
        Calendar instance = Calendar.getInstance();
        instance.set(this.year, this.month, this.day);
        String str2;
        if (this.calendarType == 1) {
            Calendar a2 = LunarCalendarUtils.lunarToSolar(this.year, this.month, this.day, this.leapMonth);
            StringBuilder c2 = StringBuilders.concat("");
            c2.append(this.dateFormat.format(a2.getTime()));
            str2 = c2.toString();
            // The weekday check below then uses the solar date, so both modes compare the same
            // real day with today.
            instance = a2;
        } else {
            int[] a3 = LunarCalendarUtils.solarToLunar(this.year, this.month, this.day);
            StringBuilder sb = StringBuilders.concat("", a3.length >= 4 ? StringBuilders.appendToString(new StringBuilder(), a3[0], "") : "");
            sb.append(LunarCalendarUtils.formatLunarDate(a3));
            str2 = sb.toString();
        }
        // When the chosen day is today the weekday string is not used.
        String dayLabel = CalendarDateUtils.isSameDay(instance, Calendar.getInstance()) ? "" : CalendarDateUtils.getWeekString(instance, 1);
        this.dateText.setText(str2 + " " + dayLabel + " " + formatField(this.hour, 3) + formatField(this.minute, 4));
    }

    /**
     * Converts the current choice to a solar Calendar under the old mode, then reloads it under
     * the new one. Any index other than 1 counts as solar, and choosing the tab already active
     * changes nothing.
     */
    @Override
    public void onTabSelected(int i) {
        int i2 = i == 1 ? 1 : 0;
        this.tabSelector.setCurrentPosition(i2);
        if (i2 == this.calendarType) {
            return;
        }
        Calendar instance = Calendar.getInstance();
        // The fields are read under the old calendarType, which is why the mode switches only
        // after this solar Calendar is built.
        if (this.calendarType == 1) {
            instance = LunarCalendarUtils.lunarToSolar(this.year, this.month, this.day, this.leapMonth);
        } else {
            instance.set(Calendar.YEAR, this.year);
            instance.set(Calendar.MONTH, this.month);
            instance.set(Calendar.DAY_OF_MONTH, this.day);
        }
        instance.set(Calendar.HOUR_OF_DAY, this.hour);
        instance.set(Calendar.MINUTE, this.minute);
        // setCalendar reads calendarType to decide whether to convert to lunar, so the new mode
        // must be stored first. Example: switching from solar to lunar, the solar fields go in and
        // solarToLunar converts them.
        this.calendarType = i2;
        // setCalendar only rebuilds the item lists; the two update calls push month and day lists
        // into their columns, and updatePickerValues selects the converted values.
        setCalendar(instance);
        updateMonthPicker();
        updateDayPicker();
        updatePickerValues();
    }

    /**
     * Loads all five fields from a Calendar, converting the date to lunar when lunar mode is
     * active, then rebuilds the month and day lists and the header text. It does not touch the
     * columns, so callers after the dialog exists must update them too. A null Calendar is
     * ignored.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        if (this.calendarType == 1) {
            int[] a2 = LunarCalendarUtils.solarToLunar(this.year, this.month, this.day);
            this.year = a2[0];
            this.month = a2[1];
            this.day = a2[2];
            // solarToLunar returns year, month, day and a leap flag, and any positive flag marks
            // the leap month.
            this.leapMonth = a2[3] > 0;
        }
        buildMonthItems();
        buildDayItems();
        updateDisplay();
    }

    /**
     * Replaces the day column's items and range with the list rebuilt for the current year and
     * month; postInvalidate requests a redraw.
     */
    public final void updateDayPicker() {
        buildDayItems();
        this.dayPicker.setMaxValue(this.dayItems.size() - 1);
        this.dayPicker.setMinValue(0);
        this.dayPicker.setDisplayedValues(this.dayItems);
        this.dayPicker.postInvalidate();
    }

    public final void updateMonthPicker() {
        buildMonthItems();
        this.monthPicker.setMaxValue(this.monthItems.size() - 1);
        this.monthPicker.setMinValue(0);
        this.monthPicker.setDisplayedValues(this.monthItems);
        this.monthPicker.postInvalidate();
    }

    /**
     * Lunar mode takes the day count from the leap month's length when leapMonth is set, otherwise
     * the ordinary month's, with values from 1. Solar mode takes it from getSolarMonthDays with
     * the 0-based month; labels come from a Calendar walked forward from the first of the month,
     * and values are the loop counter 1 to n.
     */
    public final void buildDayItems() {
        if (this.dayItems == null) {
            this.dayItems = new ArrayList();
        }
        this.dayItems.clear();
        if (this.calendarType == 1) {
            int b2 = !this.leapMonth ? LunarCalendarUtils.getLunarMonthDays(this.year, this.month) : LunarCalendarUtils.getLeapMonthDays(this.year);
            for (int i2 = 1; i2 <= b2; i2++) {
                this.dayItems.add(new PickerItem(formatLunarField(i2, 2, this.leapMonth), i2));
            }
            return;
        }
        int c2 = LunarCalendarUtils.getSolarMonthDays(this.year, this.month);
        Calendar instance = Calendar.getInstance();
        instance.set(this.year, this.month, 1);
        for (int i3 = 1; i3 <= c2; i3++) {
            this.dayItems.add(new PickerItem(formatField(instance.get(Calendar.DAY_OF_MONTH), 2), i3));
            instance.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Lunar mode lists months 1 to 12 and inserts the year's leap month, when getLeapMonth returns
     * a number from 1 to 12, right after its ordinary twin with the same value and type 1.
     * Example: leap month 4 yields 13 items ordered 1, 2, 3, 4, leap 4, 5 up to 12. Solar mode
     * lists 12 items valued 0 to 11.
     */
    public final void buildMonthItems() {
        if (this.monthItems == null) {
            this.monthItems = new ArrayList();
        }
        this.monthItems.clear();
        if (this.calendarType == 1) {
            int h = LunarCalendarUtils.getLeapMonth(this.year);
            for (int i = 1; i <= 12; i++) {
                this.monthItems.add(new PickerItem(formatLunarField(i, 1, false), i));
                if (h == i) {
                    this.monthItems.add(new PickerItem(formatLunarField(i, 1, true), i, 1));
                }
            }
            return;
        }
        for (int i2 = 1; i2 <= 12; i2++) {
            this.monthItems.add(new PickerItem(formatField(i2, 1), i2 - 1));
        }
    }

    public final void updatePickerValues() {
        // By value: the labels' formats are not given.
        this.yearPicker.setValue(this.year, 0);
        // In lunar mode the leap entry shares its value with the ordinary month, so the type
        // argument 1 picks the leap one.
        this.monthPicker.setValue(this.month, this.calendarType == 1 && this.leapMonth ? 1 : 0);
        this.dayPicker.setValue(this.day, 0);
        this.hourPicker.setValue(this.hour, 0);
        this.minutePicker.setValue(this.minute, 0);
    }

    /**
     * Keeps the fields within the supported range and returns true whenever it changed them. Solar
     * mode: a year before 1901, or 1901 with a month index below 1 or index 1 with a day below 19,
     * resets to 1901, index 1, day 19; a year after 2099 only lowers the year. Example: 1901,
     * index 1, day 10 becomes day 19.
     */
    public final boolean clampToRange() {
        boolean z = true;
        if (this.calendarType == 0) {
            if (this.year < 1901) {
                this.year = 1901;
                this.month = 1;
                this.day = 19;
                return z;
            }
            if (this.year == 1901 && (this.month < 1 || (this.month == 1 && this.day < 19))) {
                this.year = 1901;
                this.month = 1;
                this.day = 19;
                return z;
            }
            if (this.year > 2099) {
                this.year = 2099;
                return z;
            }
            return false;
        }
        // Lunar mode: a year before 1901 only raises the year; a year after 2099, or 2099 past
        // month 11 day 20, resets to 2099, month 11, day 20. Example: 2099 month 12 day 1 clamps,
        // while 2099 month 11 day 20 stays.
        if (this.calendarType == 1) {
            int i2 = this.year;
            if (i2 < 1901) {
                this.year = 1901;
                return z;
            }
            if (i2 <= 2099) {
                if (i2 != 2099) {
                    return false;
                }
                if (this.month <= 11 && (this.month != 11 || this.day <= 20)) {
                    return false;
                }
            }
            this.year = 2099;
            this.month = 11;
            this.day = 20;
            return z;
        }
        // Any other calendarType leaves the fields untouched.
        return false;
    }
}
