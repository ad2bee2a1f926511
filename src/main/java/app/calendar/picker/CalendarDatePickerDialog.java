/*
 * Shows a bottom-anchored dialog with year, month and day wheels for picking a date in solar or
 * lunar form, and reports the choice as a solar date through a Listener. The constructor inflates
 * the layout, hides views by PickerMode, fills the year list and seeds the state from the current
 * time. The dialog's onCreate then binds the item lists to the wheels. The fields year, month, day
 * and leapMonth hold the selection in the active calendar type. Each wheel change, tab switch or
 * setter rewrites them, rebuilds the dependent month and day lists, clamps them to the supported
 * range and moves the wheels back onto the state.
 */
package app.calendar.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;

import kotlin.text.StringsKt;

public class CalendarDatePickerDialog implements OnClickListener, TinyNumberPicker.OnValueChangedListener, TabSelectorView.OnTabSelectedListener {
    public Context context;
    public Dialog dialog;
    public TextView dateTextView, monthDayTextView;
    public TabSelectorView tabSelector;
    public TinyNumberPicker<PickerItem> yearPicker, monthPicker, dayPicker;
    public TextView confirmView, cancelView;

    public boolean cancelable = true;
    public CalendarType calendarType = CalendarType.SOLAR;

    /**
     * In solar mode month is zero-based as in Calendar (0 to 11) and day is 1-based; in lunar mode
     * month runs 1 to 12, and leapMonth tells whether it is the leap copy of that month.
     */
    public int year, month, day;

    /**
     * 闰月
     */
    public boolean leapMonth;
    /**
     * Built once by fillYears; each item's value is the year number itself, which syncPickers uses
     * to select it.
     */
    public List<PickerItem> years = new ArrayList<>();

    /**
     * Both lists are cleared and refilled in place by updateMonths and updateDays whenever year,
     * month, leap flag or calendar type changes.
     */
    public List<PickerItem> months = new ArrayList<>();
    public List<PickerItem> days = new ArrayList<>();
    public List<String> tabNames = new ArrayList<>();
    public SimpleDateFormat solarFormat = new SimpleDateFormat("", Locale.getDefault());
    public SimpleDateFormat monthDayFormat = new SimpleDateFormat("", Locale.getDefault());

    /**
     * Must be set before the first show for onDismiss to fire, because onCreate registers the
     * dismiss callback only if a listener exists then; onConfirm and onCancel read it at click
     * time.
     */
    public Listener listener;

    public PickerMode pickerMode;

    public CalendarDatePickerDialog(Context context, PickerMode pickerMode) {
        this.context = context;
        this.pickerMode = pickerMode;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_alert_time_picker, null);
        dateTextView = view.findViewById(R.id.tv_date);
        monthDayTextView = view.findViewById(R.id.tv_date2);
        tabSelector = view.findViewById(R.id.tab_selector_view);
        yearPicker = view.findViewById(R.id.tiny_number_picker_year);
        monthPicker = view.findViewById(R.id.tiny_number_picker_month);
        dayPicker = view.findViewById(R.id.tiny_number_picker_day);
        confirmView = view.findViewById(R.id.tv_confirm);
        cancelView = view.findViewById(R.id.tv_cancel);
        // YEAR_MONTH hides only the day wheel; MONTH_DAY hides the tab, the year wheel and the
        // main title, so the year stays at whatever setDate last stored.
        if (pickerMode == PickerMode.YEAR_MONTH) {
            dayPicker.setVisibility(View.GONE);
        } else if (pickerMode == PickerMode.MONTH_DAY) {
            int horizontalPadding = DeviceUtils.dpToPx(15.0F);
            int verticalPadding = DeviceUtils.dpToPx(12.0F);
            view.findViewById(R.id.ll_title).setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tabSelector.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
            monthDayTextView.setVisibility(View.VISIBLE);
            yearPicker.setVisibility(View.GONE);
        }
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
        tabNames.add(context.getString(R.string.solar));
        tabNames.add(context.getString(R.string.lunar));
        //初始化年份范围 1901--2099
        fillYears(1901, 2099);
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        // calendarType is still SOLAR here, so the state becomes today's solar date; only the
        // lists are filled, because the wheels are bound later in onCreate.
        setDateFromCalendar(calendar);
        // Wheel setup waits for onCreate, which runs on the first show, so setters called before
        // that change only fields and lists that onCreate then binds.
        dialog = new Dialog(context, R.style.ThemeForPicker) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(view);
                Window window = getWindow();
                if (window != null) {
                    final WindowManager.LayoutParams lp;
                    window.setGravity(Gravity.BOTTOM);
                    lp = window.getAttributes();
                    lp.width = DeviceUtils.getScreenWidth();
                    window.setAttributes(lp);
                }
                // cancelable is read only here, so changing it after the first show does not
                // affect the dialog.
                setCanceledOnTouchOutside(cancelable);
                setCancelable(cancelable);
                confirmView.setOnClickListener(new PickerClickListener(CalendarDatePickerDialog.this));
                cancelView.setOnClickListener(new PickerClickListener(CalendarDatePickerDialog.this));
                if (listener != null) {
                    setOnDismissListener(dialog -> listener.onDismiss());
                }
                //TabSelector属性设置
                tabSelector.setTabArray(tabNames);
                tabSelector.setOnTabSelectedListener(CalendarDatePickerDialog.this);
                // Index 1 is the lunar tab and 0 the solar one, matching the order in which
                // tabNames was filled.
                tabSelector.setCurrentPosition(calendarType == CalendarType.LUNAR ? 1 : 0);
                //数字选择器年 yearPicker
                yearPicker.setMaxValue(years.size() - 1);
                yearPicker.setMinValue(0);
                yearPicker.setDisplayedValues(years);
                //数字选择器月 monthPicker
                monthPicker.setMaxValue(months.size() - 1);
                monthPicker.setMinValue(0);
                monthPicker.setDisplayedValues(months);
                //数字选择器日 dayPicker
                dayPicker.setMaxValue(days.size() - 1);
                dayPicker.setMinValue(0);
                dayPicker.setDisplayedValues(days);

                // Runs after all three lists are bound so the wheels land on the stored year,
                // month and day.
                syncPickers();
            }
        };
    }

    /**
     * Callers pass type 0 for years, 1 for solar months and 2 for solar days; any other type uses
     * the last pattern.
     */
    public final String formatNumber(int number, int type) {
        if (type == 0)
            return String.format(Locale.getDefault(), "", number);
        else if (type == 1)
            return String.format(Locale.getDefault(), "", number);
        else if (type == 2)
            return String.format(Locale.getDefault(), "", number);
        return String.format(Locale.getDefault(), "", number);
    }

    /**
     * Type 1 gives the lunar month name with leap marking and type 2 the lunar day name; the other
     * types use a number pattern.
     */
    public final String formatField(int field, int type, boolean leap) {
        if (type == 0) return String.format(Locale.getDefault(), "", field);
        else if (type == 1) return LunarCalendarUtils.getLunarMonthName(field, leap);
        else if (type == 2) return LunarCalendarUtils.getLunarDayName(field);
        return String.format(Locale.getDefault(), "", field);
    }

    @Override
    public void onValueChanged(TinyNumberPicker picker, PickerValue oldItem, PickerValue item) {
        if (item == null) return;
        try {
            PickerItem curPickerItem = (PickerItem) item;
            if (picker == yearPicker) {
                year = curPickerItem.value;
                // Clamping comes before the list rebuild so the months and days are built for a
                // year inside 1901 to 2099.
                boolean changed = clampDate();
                if (calendarType == CalendarType.LUNAR) {
                    // The leap month differs from year to year, so the leap flag is dropped and
                    // the plain month of the same number is selected.
                    leapMonth = false;
                }
                updateMonthPicker();
                updateDayPicker();
                PickerItem dayCurPickerItem = dayPicker.getCurrentValue();
                if (!changed && dayCurPickerItem != null) {
                    // A day past the new year's month length (29 February) follows the wheel.
                    day = dayCurPickerItem.value;
                }
                // In lunar mode a year change can insert or remove the leap entry and shift list
                // positions, so the wheels are moved back onto the stored values even without
                // clamping.
                if (changed || calendarType == CalendarType.LUNAR) {
                    syncPickers();
                }
            } else if (picker == monthPicker) {
                month = curPickerItem.value;
                boolean changed = clampDate();
                if (calendarType == CalendarType.LUNAR) {
                    // Type 1 marks the leap copy that updateMonths adds after its plain month.
                    leapMonth = curPickerItem.getType() == 1;
                }
                updateDayPicker();
                if (changed) {
                    syncPickers();
                } else {
                    PickerItem dayCurPickerItem = dayPicker.getCurrentValue();
                    if (dayCurPickerItem != null) {
                        day = dayCurPickerItem.value;
                    }
                }
            } else if (picker == dayPicker) {
                day = curPickerItem.value;
                if (clampDate()) {
                    syncPickers();
                }
            }
        } catch (Exception e) {
        }
        refreshDisplayText();
    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses first and then reports; a lunar selection is converted to solar, using
        // day 1 in YEAR_MONTH mode because the day wheel is hidden there.
        switch (v.getId()) {
            case R.id.tv_confirm:
                try {
                    // A dismiss failure is swallowed so the listener callback below still runs.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Throwable e) {
                }
                if (listener != null) {
                    int year = this.year;
                    int month = this.month;
                    int day = this.day;
                    if (calendarType == CalendarType.LUNAR) {
                        Calendar calendar = LunarCalendarUtils.lunarToSolar(year, month, pickerMode == PickerMode.YEAR_MONTH ? 1 : day, leapMonth);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    // The reported fields are solar with a zero-based month in both modes, while
                    // calendarType records which tab was active.
                    SelectedDate date = new SelectedDate();
                    date.year = year;
                    date.month = month;
                    date.day = day;
                    date.calendarType = calendarType;
                    listener.onConfirm(date);
                }
                break;
            case R.id.tv_cancel:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Throwable e) {
                }
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * Writes the date into the title view: the other calendar's equivalent in the full modes, the
     * solar month and day in MONTH_DAY.
     */
    public final void refreshDisplayText() {
        String dateStr;
        TextView textView;
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month, day);
        if (pickerMode == PickerMode.MONTH_DAY) {
            dateStr = monthDayFormat.format(selectedDate.getTime());
            // Today's date with its year replaced by the stored year, so the check matches when
            // the chosen month and day are today's, whatever the year.
            Calendar todayInYear = Calendar.getInstance();
            todayInYear.set(Calendar.YEAR, this.year);
            if (CalendarDateUtils.isSameDay(selectedDate, todayInYear)) {
                dateStr = "" + dateStr;
            }
            textView = monthDayTextView;
        } else {
            if (calendarType == CalendarType.LUNAR) {
                // In lunar mode the title shows the solar equivalent, so selectedDate becomes that
                // solar date for the weekday check below.
                selectedDate = LunarCalendarUtils.lunarToSolar(year, month, day, leapMonth);
                dateStr = "" + solarFormat.format(selectedDate.getTime());
            } else {
                // solarToLunar returns year, month, day and leap flag, as setDate reads it; the
                // length check guards the year lookup.
                int[] dateLunar = LunarCalendarUtils.solarToLunar(year, month, day);
                String lunarYearStr = "";
                if (dateLunar.length >= 4) {
                    lunarYearStr = dateLunar[0] + "";
                }
                dateStr = "" + lunarYearStr + LunarCalendarUtils.formatLunarDate(dateLunar);
            }
            // Full-date mode appends the weekday, or a blank marker when the date is today, and
            // returns; YEAR_MONTH falls through and trims the text.
            if (pickerMode != PickerMode.YEAR_MONTH) {
                String dayText;
                if (CalendarDateUtils.isSameDay(selectedDate, Calendar.getInstance())) {
                    dayText = "";
                } else {
                    dayText = CalendarDateUtils.getWeekString(selectedDate, 1);
                }
                dateTextView.setText(dateStr + " " + dayText);
                return;
            }
            textView = dateTextView;
            int indexForHuman = dateStr.indexOf("") + 1;
            if (!StringsKt.isBlank(dateStr) && indexForHuman >= 0) {
                dateStr = dateStr.substring(0, indexForHuman > dateStr.length() ? dateStr.length() : indexForHuman);
            }
        }
        textView.setText(dateStr);
    }

    @Override
    public void onTabSelected(int position) {
        CalendarType type = position == 1 ? CalendarType.LUNAR : CalendarType.SOLAR;
        // The tab is set again even when the type does not change, so a tap on the active tab
        // returns with the tab still in place.
        tabSelector.setCurrentPosition(type == CalendarType.SOLAR ? 0 : 1);
        if (type == calendarType) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (calendarType == CalendarType.LUNAR) {
            calendar = LunarCalendarUtils.lunarToSolar(year, month, day, leapMonth);
        } else {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        // Must come before setDateFromCalendar, because setDate branches on calendarType to decide
        // whether to convert to lunar.
        calendarType = type;
        setDateFromCalendar(calendar);
        updateMonthPicker();
        updateDayPicker();
        syncPickers();
    }

    /**
     * Input is always solar with a zero-based month, converted to lunar when the lunar tab is
     * active. Only lists and text are updated, so after the dialog has shown the wheels are not
     * moved.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (calendarType == CalendarType.LUNAR) {
            int[] dateLunar = LunarCalendarUtils.solarToLunar(year, month, day);
            this.year = dateLunar[0];
            this.month = dateLunar[1];
            this.day = dateLunar[2];
            this.leapMonth = dateLunar[3] > 0;
        }
        updateMonths();
        updateDays();
        refreshDisplayText();
    }

    public void setDateFromCalendar(Calendar calendar) {
        if (calendar == null) return;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setDate(year, month, day);
    }

    /**
     * Converts the stored date into the new calendar without moving the tab or wheels; onCreate
     * reads calendarType for the starting tab, so a call before the first show sets both.
     */
    public void setCalendarType(CalendarType type) {
        if (type == calendarType) {
            return;
        }
        calendarType = type;
        if (calendarType == CalendarType.LUNAR) {
            int[] dateLunar = LunarCalendarUtils.solarToLunar(year, month, day);
            this.year = dateLunar[0];
            this.month = dateLunar[1];
            this.day = dateLunar[2];
            this.leapMonth = dateLunar[3] > 0;
        } else {
            Calendar calendar = LunarCalendarUtils.lunarToSolar(year, month, day, leapMonth);
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        updateMonths();
        updateDays();
        refreshDisplayText();
    }

    /**
     * The day count changes with month and year, so the wheel's range is reset to the rebuilt
     * list.
     */
    public final void updateDayPicker() {
        updateDays();
        dayPicker.setMaxValue(days.size() - 1);
        dayPicker.setMinValue(0);
        dayPicker.setDisplayedValues(days);
        dayPicker.postInvalidate();
    }

    /**
     * An inverted range returns at once and keeps the old list; otherwise one item per year, with
     * the year as its value.
     */
    public void fillYears(int startYear, int endYear) {
        if (startYear > endYear) {
            return;
        }
        if (years == null) {
            years = new ArrayList<>();
        }
        years.clear();
        for (int i = startYear; i <= endYear; i++) {
            String text = formatNumber(i, 0);
            years.add(new PickerItem(text, i));
        }
    }

    public final void updateMonthPicker() {
        updateMonths();
        monthPicker.setMaxValue(months.size() - 1);
        monthPicker.setMinValue(0);
        monthPicker.setDisplayedValues(months);
        monthPicker.postInvalidate();
    }

    /**
     * Lunar months take their length from the leap or plain month of the stored year; solar months
     * use the zero-based month. Each item's value is the day number 1 to count.
     */
    public final void updateDays() {
        if (days == null) {
            days = new ArrayList<>();
        }
        days.clear();
        if (calendarType == CalendarType.LUNAR) {
            int count = !leapMonth
                    ? LunarCalendarUtils.getLunarMonthDays(year, month)
                    : LunarCalendarUtils.getLeapMonthDays(year);
            for (int i = 1; i <= count; i++) {
                String text = formatField(i, 2, leapMonth);
                days.add(new PickerItem(text, i));
            }
        } else {
            int count = LunarCalendarUtils.getSolarMonthDays(year, month);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, 1);
            for (int i = 1; i <= count; i++) {
                String text = formatNumber(calendar.get(Calendar.DAY_OF_MONTH), 2);
                days.add(new PickerItem(text, i));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Lunar years list 12 months, plus the leap copy right after its month when getLeapMonth names
     * one of 1 to 12. A year with leap month 4 gives 13 items: 1, 2, 3, 4, leap 4, 5 to 12. Both 4
     * entries have value 4 and differ by type.
     */
    public final void updateMonths() {
        if (months == null) {
            months = new ArrayList<>();
        }
        months.clear();
        if (calendarType == CalendarType.LUNAR) {
            int leapMonth = LunarCalendarUtils.getLeapMonth(year);
            for (int i = 1; i < 13; i++) {
                String text = formatField(i, 1, false);
                months.add(new PickerItem(text, i));
                if (leapMonth == i) {
                    text = formatField(i, 1, true);
                    months.add(new PickerItem(text, i, 1));
                }
            }
        } else {
            for (int i = 1; i < 13; i++) {
                String text = formatNumber(i, 1);
                // Labels show 1 to 12, but values are zero-based to match Calendar.MONTH.
                months.add(new PickerItem(text, i - 1));
            }
        }
    }

    public final void syncPickers() {
        // By value: the labels' formats are not given.
        yearPicker.setValue(year, 0);
        // The second argument is the item type, so the leap copy of a month is chosen over its
        // plain entry.
        monthPicker.setValue(month, calendarType == CalendarType.LUNAR && leapMonth ? 1 : 0);
        dayPicker.setValue(day, 0);
    }

    /**
     * Returns true when it changed any field, which tells callers to re-sync the wheels. Solar
     * dates before 19 February 1901 (month 1 is February, zero-based) become that date, and a
     * later year only has its year capped at 2099. Lunar dates after lunar 2099, month 11, day 20
     * become that date, and an earlier year only has its year raised to 1901.
     */
    public final boolean clampDate() {
        if (calendarType == CalendarType.SOLAR) {
            if (year < 1901 || (year == 1901 && (month < 1 || month == 1 && day < 19))) {
                year = 1901;
                month = 1;
                day = 19;
                return true;
            }
            if (year > 2099) {
                year = 2099;
                return true;
            }
        } else if (calendarType == CalendarType.LUNAR) {
            if (year < 1901) {
                year = 1901;
                return true;
            }
            if (year > 2099 || (year == 2099 && (month > 11 || month == 11 && day > 20))) {
                year = 2099;
                month = 11;
                day = 20;
                return true;
            }
        }
        return false;
    }

    /**
     * Shows only for a live Activity context and not twice; any exception from show is swallowed,
     * so a failed show does nothing.
     */
    public void show() {
        try {
            if (context instanceof Activity && DeviceUtils.isActivityAlive((Activity) context)) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Throwable e) {
        }
    }

    public enum CalendarType {
        SOLAR,
        LUNAR
    }

    public enum PickerMode {
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        MONTH_DAY
    }

    public static class SelectedDate {
        public int year;
        public int month;
        public int day;
        public CalendarType calendarType;
    }

    /**
     * onConfirm and onCancel fire after the dismiss attempt; onDismiss fires only if the listener
     * was set before the first show.
     */
    public interface Listener {
        void onConfirm(SelectedDate selectedDate);

        void onCancel();

        void onDismiss();
    }
}
