/*
 * Builds a scrollable form for creating or editing a yearly birthday reminder with a name, a solar
 * or lunar date and a set of reminder offsets. Each constructor runs initView, which prepares the
 * event and its reminders, inflates the layout, wires the date and reminder pickers and the name
 * watcher, and then resets the confirm state. The pickers get this view through their listeners,
 * and updateDateText and updateAdvanceText redraw the summaries and mark the form edited. Confirm
 * copies the name into the shared event and passes it to EventDealService, with the reminders
 * packed as a bitmask.
 */
package com.ralrazo.reminder.view;

import android.annotation.SuppressLint;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.keyboard.KeyboardUtils;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.picker.CalendarDatePickerDialog;
import app.calendar.reminder.edit.BirthdayAdvanceListener;
import app.calendar.reminder.edit.BirthdayDateListener;
import app.calendar.reminder.edit.EditReminderListener;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.RepeatRules;
import app.base.util.ToastUtils;
import shared.common.util.click.PickerClickListener;
import app.device.DeviceUtils;
import lib.calendar.feature.picker.AdvancePicker;

public class EditBirthdayView extends ScrollView {

    /**
     * Reminder offsets for the event; never null or empty after initView, and saved as a bitmask
     * on confirm.
     */
    public List<ReminderStore.ReminderType> reminderTypes;
    /**
     * Event being edited; created in initView when none is given, and its name is set on confirm.
     */
    public CalendarEvent event;
    public EditReminderListener listener;
    public TextView confirmView;
    public EditText nameInput;
    public TextView tipsView, dateView;
    public TextView advanceView;
    /** Set by a date or reminder change once the form is built. */
    public boolean edited;
    /**
     * Shared by all instances as the advance picker's options, in display order.
     */
    public static final ReminderStore.ReminderType[] presetReminders = {ReminderStore.ReminderType.RT_EVENT_HAPPEN,
            ReminderStore.ReminderType.RT_BEFORE_1_DAY, ReminderStore.ReminderType.RT_BEFORE_3_DAYS,
            ReminderStore.ReminderType.RT_BEFORE_7_DAYS};

    public EditBirthdayView(Context context) {
        super(context);
        initView(context);
    }

    public EditBirthdayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditBirthdayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null event falls through to initView, which creates a new birthday event.
     */
    public EditBirthdayView(Context context, CalendarEvent event) {
        super(context);
        if (event != null) {
            this.event = event;
        }
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {
        if (this.event == null) {
            this.event = new CalendarEvent();
            // birthday event type
            this.event.type = 1;
        }
        final boolean newItem = this.event.isNew();
        // Birthdays always repeat yearly, whether new or loaded.
        this.event.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_EVERY_YEAR);
        if (!newItem) {
            reminderTypes = ReminderStore.getEventReminders(context, this.event.eventId);
        }
        // A new event, or a stored one with no reminders, gets a single one-day-ahead reminder.
        if (reminderTypes == null || reminderTypes.size() <= 0) {
            reminderTypes = new ArrayList<>();
            reminderTypes.add(ReminderStore.ReminderType.RT_BEFORE_1_DAY);
        }

        if (newItem) {
            Calendar calendar = Calendar.getInstance();
            // A new birthday starts on 1 October 1980 at 08:00 local time; this set call leaves
            // seconds and milliseconds from the current time, so they are cleared next.
            calendar.set(1980, Calendar.OCTOBER, 1, 8, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.event.setTime(calendar.getTimeInMillis());
        }

        LayoutInflater.from(context).inflate(R.layout.view_reminder_edit_birthday, this);
        // Ends of touches in the scroll area hide the keyboard; returning false lets ScrollView
        // still handle scrolling.
        setOnTouchListener((view, event) -> {
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                KeyboardUtils.hide(context, nameInput);
            }
            return false;
        });

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new PickerClickListener(v -> {
            // Turned off before saving and back on only when the empty-name check stops the save.
            confirmView.setEnabled(false);
            final String name = nameInput.getText().toString();
            boolean confirmed = false;
            if (TextUtils.isEmpty(name)) {
                if (listener != null) {
                    ToastUtils.show(R.string.reminder_name_hint);
                }
            } else {
                event.name = name;
                // ReminderStore.toBitmask packs all chosen reminder types into the single value
                // the save service takes.
                EventDealService.startAddOrUpdateReminder(getContext(), this.event, ReminderStore.toBitmask(reminderTypes));
                confirmed = true;
            }
            if (confirmed) {
                if (listener != null) {
                    listener.onSaved();
                }
            } else {
                confirmView.setEnabled(true);
            }
            // Counted on every tap, whether or not the save happened.
            DeviceUtils.statEventWithName("remindadd_save", "birthday");
        }));
        nameInput = findViewById(R.id.et_name);
        // The name is captured before the watcher is attached, so setText does not fire it.
        // Confirm is enabled while the text differs from the loaded name, or a date or reminder
        // change is unsaved.
        final String name = event.name;
        nameInput.setText(name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmView.setEnabled(edited || !TextUtils.equals(name, s));
            }
        });
        findViewById(R.id.ll_date).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, nameInput);
            if (this.event != null) {
                CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(getContext(),
                        CalendarDatePickerDialog.PickerMode.YEAR_MONTH_DAY);
                dialog.listener = new BirthdayDateListener(this);
                Calendar c = Calendar.getInstance();
                // The picker opens on the stored date set to 08:00, in lunar or solar mode
                // according to event.lunar.
                c.setTimeInMillis(this.event.startTime);
                c.set(Calendar.HOUR_OF_DAY, 8);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                dialog.setDateFromCalendar(c);
                dialog.setCalendarType(this.event.lunar ? CalendarDatePickerDialog.CalendarType.LUNAR
                        : CalendarDatePickerDialog.CalendarType.SOLAR);
                dialog.show();
            }
        }));
        tipsView = findViewById(R.id.tv_tips);
        dateView = findViewById(R.id.tv_date);
        // Side effect: enables confirm and sets edited, both reset at the end of initView.
        updateDateText();

        findViewById(R.id.ll_advance).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, nameInput);
            AdvancePicker picker = new AdvancePicker(getContext());
            picker.listener = new BirthdayAdvanceListener(this);
            // The picker shows the presets with the current reminders preselected; the listener
            // holds this view to apply the result.
            picker.setOptions(presetReminders);
            picker.setSelected(reminderTypes);
            picker.show();
        }));
        advanceView = findViewById(R.id.tv_advance);
        updateAdvanceText();
        // Must follow both update calls, which set edited and enable confirm; new items start
        // enabled, loaded ones disabled.
        confirmView.setEnabled(newItem);
        edited = false;
    }

    /**
     * Redraws the lunar or solar label and the date text, then enables confirm and marks the form
     * edited; skipped until both text views exist.
     */
    public final void updateDateText() {
        if (tipsView != null && dateView != null) {
            tipsView.setText(event.lunar ? R.string.lunar : R.string.solar);
            String dateText = "";
            if (event != null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(event.startTime);
                c.set(Calendar.HOUR_OF_DAY, 8);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // No year is shown: a solar 5 March prints as 03月05日, and a lunar date shows only
                // what formatLunarDate makes of the converted array.
                dateText = event.lunar ?
                        LunarCalendarUtils.formatLunarDate(LunarConverter.toLunar(c)) :
                        new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(c.getTime());
            }
            dateView.setText(dateText);
            confirmView.setEnabled(true);
            edited = true;
        }
    }

    /**
     * Joins reminder labels with a full-width comma, or shows the no-reminder label for a null or
     * empty list, then enables confirm and sets edited.
     */
    public final void updateAdvanceText() {
        if (advanceView == null) {
            return;
        }
        if (reminderTypes != null && reminderTypes.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            boolean first = true;
            for (ReminderStore.ReminderType type : reminderTypes) {
                if (!first) {
                    buffer.append("，");
                }
                buffer.append(type.label);
                first = false;
            }
            advanceView.setText(buffer);
        } else {
            advanceView.setText(ReminderStore.ReminderType.RT_NOT_REMIND.label);
        }
        confirmView.setEnabled(true);
        edited = true;
    }

    /**
     * The listener is told onSaved after a successful save.
     */
    public void setEditReminderInterface(EditReminderListener listener) {
        this.listener = listener;
    }
}
