/*
 * Builds a scrollable form for creating or editing a yearly anniversary reminder: a name, a note,
 * a solar or lunar date and a set of reminder offsets. Each constructor runs initView, which
 * prepares the event and its reminder list, inflates the layout, wires the date and reminder
 * pickers and two text watchers, and then resets the confirm state. The pickers get this view
 * through their listeners, and updateDateText and updateAdvanceText redraw the summaries and mark
 * the form edited. Confirm copies the name and note into the shared event and passes it to
 * EventDealService, with the reminders packed as a bitmask.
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
import app.calendar.reminder.edit.AnniversaryAdvanceListener;
import app.calendar.reminder.edit.AnniversaryDateListener;
import app.calendar.reminder.edit.EditReminderListener;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.RepeatRules;
import app.base.util.ToastUtils;
import shared.common.util.click.PickerClickListener;
import app.device.DeviceUtils;
import lib.calendar.feature.picker.AdvancePicker;

public class EditAnniversaryView extends ScrollView {

    /**
     * Reminder offsets chosen for the event; after initView it is never null or empty, it is shown
     * to the picker as the current selection, and it is saved as a bitmask.
     */
    public List<ReminderStore.ReminderType> reminderTypes;
    /**
     * Event being edited; initView creates one when none is given, and the confirm handler writes
     * name and note into it before saving.
     */
    public CalendarEvent event;
    /**
     * Receives onSaved after each successful save.
     */
    public EditReminderListener listener;
    public TextView confirmView;
    public EditText nameInput, contentInput;
    public TextView tipsView, dateView;
    public TextView advanceView;
    /** Set by a date or reminder change once the form is built. */
    public boolean edited;
    /**
     * Reminder choices offered by the advance picker, in display order.
     */
    public final ReminderStore.ReminderType[] presetReminders = {ReminderStore.ReminderType.RT_EVENT_HAPPEN,
            ReminderStore.ReminderType.RT_BEFORE_1_DAY, ReminderStore.ReminderType.RT_BEFORE_3_DAYS,
            ReminderStore.ReminderType.RT_BEFORE_7_DAYS};

    public EditAnniversaryView(Context context) {
        super(context);
        initView(context);
    }

    public EditAnniversaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditAnniversaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null event is ignored here, so initView builds a new anniversary event instead.
     */
    public EditAnniversaryView(Context context, CalendarEvent event) {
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
            // anniversary event type
            this.event.type = 2;
        }
        // newItem decides whether reminders come from storage, whether a default time is set and
        // whether confirm starts enabled.
        final boolean newItem = this.event.isNew();
        // The repeat rule is forced to yearly for new and existing events alike.
        this.event.setRepeatType(RepeatRules.RepeatType.REPEAT_TYPE_EVERY_YEAR);
        if (!newItem) {
            reminderTypes = ReminderStore.getEventReminders(context, this.event.eventId);
        }
        // Covers a new event and an existing one with no stored reminders: both start with a
        // single one-day-ahead reminder.
        if (reminderTypes == null || reminderTypes.size() <= 0) {
            reminderTypes = new ArrayList<>();
            reminderTypes.add(ReminderStore.ReminderType.RT_BEFORE_1_DAY);
        }

        // A new anniversary defaults to today at 08:00:00.000 local time; an existing event keeps
        // its stored time.
        if (newItem) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.event.setTime(calendar.getTimeInMillis());
        }

        LayoutInflater.from(context).inflate(R.layout.view_reminder_edit_anniversary, this);
        // Hides the keyboard when a touch ends anywhere in the scroll area; returning false leaves
        // the touch to ScrollView so scrolling still works.
        setOnTouchListener((view, event) -> {
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                KeyboardUtils.hide(context, nameInput);
            }
            return false;
        });

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new PickerClickListener(v -> {
            // Disabling first keeps the button off after a successful save; it is turned back on
            // only when the name is empty and nothing was sent.
            confirmView.setEnabled(false);
            final String name = nameInput.getText().toString();
            boolean confirmed = false;
            if (TextUtils.isEmpty(name)) {
                if (listener != null) {
                    ToastUtils.show(R.string.reminder_anniversary_hint);
                }
            } else {
                event.name = name;
                event.content = contentInput.getText().toString();
                // Only a non-empty name reaches this save; ReminderStore.toBitmask packs the whole
                // reminder list into one value.
                EventDealService.startAddOrUpdateReminder(getContext(), event, ReminderStore.toBitmask(reminderTypes));
                confirmed = true;
            }
            if (confirmed) {
                if (listener != null) {
                    listener.onSaved();
                }
            } else {
                confirmView.setEnabled(true);
            }
            // The save statistic is recorded on every tap, including taps rejected for an empty
            // name.
            DeviceUtils.statEventWithName("remindadd_save", "anniversary");
        }));
        nameInput = findViewById(R.id.et_name);
        // The name is captured before the watcher is attached, so setText does not fire it.
        // Confirm stays enabled while the text or the note differs from its loaded value, or a
        // date or reminder change is unsaved.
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
                confirmView.setEnabled(edited || !TextUtils.equals(name, s)
                        || !TextUtils.equals(event.content, contentInput.getText()));
            }
        });
        findViewById(R.id.ll_date).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, nameInput);
            if (this.event != null) {
                CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(getContext(),
                        CalendarDatePickerDialog.PickerMode.YEAR_MONTH_DAY);
                dialog.listener = new AnniversaryDateListener(this);
                // The picker is seeded with the stored start date set to 08:00, the same time
                // updateDateText uses, and opens in lunar or solar mode to match event.lunar.
                Calendar c = Calendar.getInstance();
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
        // Fills the date line; this also enables confirm and sets edited, which the end of
        // initView undoes.
        updateDateText();

        findViewById(R.id.ll_advance).setOnClickListener(new PickerClickListener(v -> {
            KeyboardUtils.hide(context, nameInput);
            AdvancePicker picker = new AdvancePicker(getContext());
            picker.listener = new AnniversaryAdvanceListener(this);
            // The four presets are the options, with the current list preselected; the listener
            // gets this view so it can apply the choice.
            picker.setOptions(presetReminders);
            picker.setSelected(reminderTypes);
            picker.show();
        }));
        advanceView = findViewById(R.id.tv_advance);
        updateAdvanceText();
        contentInput = findViewById(R.id.et_content);
        // Captured before setText and before the watcher is attached, like the name, so loading
        // the note does not fire the watcher and stays the baseline for comparison.
        final String content = event.content;
        contentInput.setText(content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares against the content loaded at start, and the name, as the name watcher
                // does.
                confirmView.setEnabled(edited || !TextUtils.equals(content, s)
                        || !TextUtils.equals(name, nameInput.getText()));
            }
        });
        // updateDateText and updateAdvanceText above both enable confirm and set edited, so this
        // reset must come last: a new item starts with confirm enabled, a loaded one stays
        // disabled until something changes.
        confirmView.setEnabled(newItem);
        edited = false;
    }

    /**
     * Redraws the calendar-type label and the date, then enables confirm and marks the form
     * edited; it does nothing until both text views are bound.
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
                // For a lunar date, the first element of the converted array is printed as the
                // year, followed by "年" and the formatted lunar date.
                if (event.lunar) {
                    int[] dates = LunarConverter.toLunar(c);
                    dateText = dates[0] + "年" + LunarCalendarUtils.formatLunarDate(dates);
                } else {
                    // A solar 5 March 2020 prints as 2020年03月05日.
                    dateText = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(c.getTime());
                }
            }
            dateView.setText(dateText);
            confirmView.setEnabled(true);
            edited = true;
        }
    }

    /**
     * Joins the chosen reminder labels with a full-width comma, so two types give "label1，label2",
     * or shows the no-reminder label when the list is null or empty; like updateDateText it then
     * enables confirm and sets edited.
     */
    public final void updateAdvanceText() {
        // Does nothing before the advance view is bound during initView.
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
     * Setting the listener also decides whether an empty name on confirm shows a toast.
     */
    public void setEditReminderInterface(EditReminderListener listener) {
        this.listener = listener;
    }
}
