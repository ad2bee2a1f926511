/*
 * Builds the form for adding or editing a schedule (content text, start date, repeat rule and
 * advance reminders) and saves it through EventDealService when confirmed. init must run after
 * schedule is set. It loads or defaults the repeat type and reminder list, inflates the layout,
 * wires the three pickers and fills the three summary rows. Each picker's listener is built around
 * this view, and the update methods refresh one row, enable confirm and mark the form edited.
 * Confirm is enabled by those updates or by text that differs from the original content, and init
 * resets it at the end to match new versus existing.
 */
package com.ralrazo.reminder.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrazo.reminder.helper.EventDealService;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.keyboard.KeyboardUtils;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.RepeatRules;
import lib.calendar.feature.listener.AdvanceSelectListener;
import app.calendar.reminder.edit.EditReminderListener;
import lib.calendar.feature.listener.RepeatSelectListener;
import app.calendar.reminder.edit.ScheduleEditController;
import app.device.DeviceUtils;
import app.base.util.ToastUtils;
import shared.common.util.click.PickerClickListener;
import lib.calendar.feature.picker.AdvancePicker;
import reminder.timepicker.ReminderTimePicker;
import lib.calendar.feature.picker.RepeatPicker;
import lib.text.builder.helper.StringBuilders;

/**
 * 新增、编辑日程界面
 */
public class EditScheduleView extends ScrollView {
    public EditText contentInput;
    public TextView confirmButton;
    public TextView tipsView;
    public TextView dateView;
    public TextView repeatView;
    public TextView advanceView;
    /**
     * Reminder types chosen for the schedule. init loads them for a saved schedule and falls back
     * to a one-item list of RT_EVENT_HAPPEN when none come back. They are saved as a bitmask from
     * ReminderStore.toBitmask.
     */
    public List<ReminderStore.ReminderType> advanceList;
    /**
     * Repeat rule that is shown and saved. updateRepeatView replaces null with no repeat, and for
     * a lunar schedule it also replaces anything other than no repeat or yearly.
     */
    public RepeatRules.RepeatType repeatType;
    /**
     * Event being edited. init creates one with eventId 0 when none was given, and the confirm
     * handler writes content and repeat type into it just before saving.
     */
    public CalendarEvent schedule;
    /** Set by a date, repeat or reminder change once the form is built. */
    public boolean edited;

    /**
     * The eight choices passed to AdvancePicker.setOptions. The repeat picker checks advanceList
     * against the day-long ones among them to pick its label set.
     */
    public static final ReminderStore.ReminderType[] advanceOptions = new ReminderStore.ReminderType[]{
            ReminderStore.ReminderType.RT_EVENT_HAPPEN,
            ReminderStore.ReminderType.RT_BEFORE_5_MINUTES,
            ReminderStore.ReminderType.RT_BEFORE_15_MINUTES,
            ReminderStore.ReminderType.RT_BEFORE_30_MINUTES,
            ReminderStore.ReminderType.RT_BEFORE_1_HOUR,
            ReminderStore.ReminderType.RT_BEFORE_1_DAY,
            ReminderStore.ReminderType.RT_BEFORE_3_DAYS,
            ReminderStore.ReminderType.RT_BEFORE_7_DAYS};

    public EditScheduleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The schedule must be stored before init runs, because init reads it to decide between new
     * and existing. A null schedule leaves the field empty, so init creates one.
     */
    public EditScheduleView(Context context, CalendarEvent schedule) {
        super(context);
        if (schedule != null) {
            this.schedule = schedule;
        }
        init(context);
    }

    public EditScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Receives onSaved after a confirm that saved the schedule; it may stay null, and then nothing
     * is told.
     */
    public EditReminderListener editListener;

    @SuppressLint("ClickableViewAccessibility")
    public final void init(final Context context) {
        // 未传入日程时新建一个
        if (schedule == null) {
            schedule = new CalendarEvent();
            schedule.eventId = 0;
        }
        // isNew drives the defaults below and, at the end of init, whether confirm starts enabled.
        boolean isNew = schedule.isNew();
        // 读取默认的重复选项
        repeatType = isNew ? RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT : schedule.getRepeatType();
        // 提醒时间选项
        if (!isNew) {
            advanceList = ReminderStore.getEventReminders(context, schedule.eventId);
        }
        // A missing or empty list becomes a single entry, so the form always starts with at least
        // the reminder for when the event happens.
        if (advanceList == null || advanceList.size() <= 0) {
            advanceList = new ArrayList<>();
            advanceList.add(ReminderStore.ReminderType.RT_EVENT_HAPPEN);
        }

        LayoutInflater.from(context).inflate(R.layout.view_reminder_edit_schedule, this);

        // Hides the keyboard when a touch ends anywhere on the form. Returning false lets the
        // ScrollView still handle the same touch for scrolling.
        setOnTouchListener((v, event) -> {
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                KeyboardUtils.hide(context, contentInput);
            }
            return false;
        });

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new PickerClickListener((v) -> {
            // Disabled first so repeat taps during a save do nothing. It is turned back on only
            // when the content is empty and nothing was saved.
            confirmButton.setEnabled(false);
            String content = contentInput.getText().toString();
            boolean intervene = TextUtils.isEmpty(content);
            if (intervene) {
                ToastUtils.show(R.string.reminder_schedule_content_hint);
            } else {
                schedule.content = content;
                schedule.setRepeatType(repeatType);
                // The reminder list goes over as a bitmask, after content and repeat type have
                // been copied into schedule.
                EventDealService.startAddOrUpdateReminder(getContext(), schedule, ReminderStore.toBitmask(advanceList));
            }
            if (intervene) {
                confirmButton.setEnabled(true);
            } else {
                if (editListener != null) {
                    editListener.onSaved();
                }
            }
            // The stat is logged on every tap, whether or not the content was empty.
            DeviceUtils.statEventWithName("remindadd_save", "schedule");
        }));

        contentInput = findViewById(R.id.et_content);

        // The original text is captured once. Because the watcher compares against it, typing back
        // the original text disables the button again, unless a date, repeat or reminder change is
        // unsaved.
        String originalContent = schedule.content;
        contentInput.setText(originalContent);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(edited || !TextUtils.equals(originalContent, s));
            }
        });

        /**
         * 打开日期选择器
         */
        findViewById(R.id.ll_date).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, contentInput);
            if (schedule != null) {
                ReminderTimePicker picker = new ReminderTimePicker(getContext());
                picker.listener = new ScheduleEditController(EditScheduleView.this);
                Calendar calendar = Calendar.getInstance();
                // The picker starts at the schedule's start time with seconds and milliseconds
                // cleared.
                calendar.setTimeInMillis(schedule.startTime);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                picker.setCalendar(calendar);//默认时间
                // 1 marks a lunar calendar and 0 a solar one. When the schedule's type differs
                // from the picker's, the picker's fields are switched over and its month and day
                // lists rebuilt.
                int newCalendarType = schedule.lunar ? 1 : 0;//默认的日历类型
                if (newCalendarType != picker.calendarType) {
                    picker.calendarType = newCalendarType;
                    if (picker.calendarType == 1) {
                        // Converts the picker's year, month and day in place as a solar date. A
                        // positive fourth element marks a leap month.
                        int[] lunar = LunarCalendarUtils.solarToLunar(picker.year, picker.month, picker.day);
                        picker.year = lunar[0];
                        picker.month = lunar[1];
                        picker.day = lunar[2];
                        picker.leapMonth = lunar[3] > 0;
                    }
                    picker.buildMonthItems();
                    picker.buildDayItems();
                    picker.updateDisplay();
                }
                // The lunar tab is kept only for no repeat or yearly repeat, the same two rules
                // updateRepeatView allows for a lunar schedule.
                boolean showLunar = repeatType == RepeatRules.RepeatType.REPEAT_TYPE_EVERY_YEAR
                        || repeatType == RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT;
                if (!showLunar) {
                    picker.showLunarTab = false;
                }
                try {
                    // Shown only when the context is a live Activity and the dialog is not already
                    // up. Any failure while showing is ignored, and then no picker appears.
                    if (picker.context instanceof Activity && DeviceUtils.isActivityAlive((Activity) picker.context) && !picker.dialog.isShowing()) {
                        picker.dialog.show();
                    }
                } catch (Throwable ignored) {
                }
            }
        }));
        tipsView = findViewById(R.id.tv_tips);
        dateView = findViewById(R.id.tv_date);
        updateDateView();

        /**
         * 打开重复选择器
         */
        findViewById(R.id.ll_repeat).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, contentInput);
            if (schedule != null) {
                String[] options;
                // A lunar schedule gets LUNAR. Otherwise a 7-day reminder gives WEEK, a 1-day or
                // 3-day reminder gives ADVANCE_DAY, and anything else gives DEFAULT.
                if (schedule.lunar) {
                    options = RepeatRules.LUNAR;
                } else {
                    if (advanceList != null && advanceList.contains(ReminderStore.ReminderType.RT_BEFORE_7_DAYS)) {
                        options = RepeatRules.WEEK;
                    } else if (advanceList != null && (advanceList.contains(ReminderStore.ReminderType.RT_BEFORE_1_DAY) || advanceList.contains(ReminderStore.ReminderType.RT_BEFORE_3_DAYS)
                            || advanceList.contains(ReminderStore.ReminderType.RT_BEFORE_7_DAYS))) {
                        options = RepeatRules.ADVANCE_DAY;
                    } else {
                        options = RepeatRules.DEFAULT;
                    }
                }
                RepeatPicker picker = new RepeatPicker(getContext());
                // The picker's labels are replaced only when it has an item holder to put them in.
                if (picker.items != null && options != null) {
                    List list = Arrays.asList(options);
                    if (list != null) {
                        picker.items.values = list;
                    }
                }
                picker.listener = new RepeatSelectListener(EditScheduleView.this);
                // The current repeat type is matched by label. With no match, for example a label
                // absent from the chosen set, the first option stays selected.
                int selectedIndex = 0;//默认选择的序号
                if (repeatType != null) {
                    for (int i = 0, len = options.length; i < len; i++) {
                        if (repeatType.label.equals(options[i])) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                picker.selected = selectedIndex;
                try {
                    if (picker.context instanceof Activity && DeviceUtils.isActivityAlive((Activity) picker.context) && !picker.dialog.isShowing()) {
                        picker.dialog.show();
                    }
                } catch (Throwable ignored) {
                }
            }
        }));

        /**
         * 默认选中的重复的Type
         */
        repeatView = findViewById(R.id.tv_repeat);
        updateRepeatView();

        /**
         * 打开提前提醒选项
         */
        findViewById(R.id.ll_advance).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, contentInput);
            // A fresh picker is built on every tap and preset with advanceOptions and the current
            // advanceList.
            AdvancePicker picker = new AdvancePicker(getContext());
            picker.listener = new AdvanceSelectListener(EditScheduleView.this);
            picker.setOptions(advanceOptions);//提前提醒的几个选项
            picker.setSelected(advanceList);//默认选中了哪几个项
            picker.show();
        }));

        advanceView = findViewById(R.id.tv_advance);
        updateAdvanceView();
        // Each update call above enabled confirm and set edited, so both are reset here. Confirm
        // starts enabled only for a new schedule, and edited starts false. These lines must stay
        // after the update calls.
        confirmButton.setEnabled(isNew);
        edited = false;
    }

    /**
     * 设置重复规则相关显示
     */
    public final void updateRepeatView() {
        // Returns early while init has not yet found the row.
        if (repeatView == null) {
            return;
        }
        if (repeatType == null) {
            repeatType = RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT;
        }
        // For example, a lunar schedule set to repeat weekly falls back to no repeat.
        if (!(repeatType == RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT || repeatType == RepeatRules.RepeatType.REPEAT_TYPE_EVERY_YEAR) && schedule.lunar) {
            // 农历重复日程只允许每年重复
            repeatType = RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT;
        }
        repeatView.setText(repeatType.label);
        confirmButton.setEnabled(true);
        // Setting edited here keeps confirm on in the text watcher even when the text is typed
        // back to its original value.
        edited = true;
    }

    /**
     * 根据选中类型的不同更新显示的日期
     */
    public final void updateDateView() {
        // Returns early until init has found both views.
        if (tipsView == null || dateView == null) {
            return;
        }

        tipsView.setText(schedule.lunar ? R.string.lunar : R.string.solar);

        String text = "";
        CalendarEvent schedule = this.schedule;
        if (schedule != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(schedule.startTime);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (schedule.lunar) {
                int[] lunar = LunarConverter.toLunar(cal);
                String lunarString = LunarCalendarUtils.formatLunarDate(lunar);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // With no repeat, the lunar year from lunar[0] is put before the month and day
                // text. A repeating schedule shows only month, day and time.
                if (repeatType == RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT) {
                    text = lunar[0] + "年" + lunarString + "  " + format.format(cal.getTime());
                } else {
                    text = StringBuilders.concat(lunarString, "  ").append(format.format(cal.getTime())).toString();
                }
            } else {
                // Solar dates also drop the year for repeating schedules. A no-repeat event reads
                // year, month, day and time, and a repeating one reads month, day and time.
                SimpleDateFormat format = repeatType == RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT ?
                        new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()) :
                        new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                text = format.format(cal.getTime());
            }
        }
        dateView.setText(text);
        confirmButton.setEnabled(true);
        edited = true;
    }

    /**
     * 设置默认的提醒类型的显示
     */
    public final void updateAdvanceView() {
        if (advanceView == null) {
            return;
        }
        // Labels are joined with a full-width comma, so two types read as first label, comma,
        // second label. A null or empty list shows the not-remind label instead.
        if (advanceList != null && advanceList.size() > 0) {
            boolean first = true;
            StringBuffer sb = new StringBuffer();
            for (ReminderStore.ReminderType type : advanceList) {
                if (!first) {
                    sb.append("，");
                }
                sb.append(type.label);
                first = false;
            }
            advanceView.setText(sb);
        } else {
            advanceView.setText(ReminderStore.ReminderType.RT_NOT_REMIND.label);
        }
        confirmButton.setEnabled(true);
        edited = true;
    }

    /** Shows a newly picked date: the repeat first, as a lunar date allows only some. */
    public void refresh() {
        updateRepeatView();
        updateDateView();
    }

    public void setEditReminderInterface(EditReminderListener listener) {
        this.editListener = listener;
    }

}
