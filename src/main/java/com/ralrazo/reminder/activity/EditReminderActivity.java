/*
 * onCreate resolves a reminder id and picks edit mode, one form matching the stored event, or add
 * mode, three forms switched by tabs. It then registers the activity as each form's
 * EditReminderListener and shows the first form. When a form reports onSaved, the number of forms
 * tells the two modes apart. Tab position i shows forms[i], so the reminder_types labels have to
 * follow the form order: schedule, birthday, anniversary.
 */
package com.ralrazo.reminder.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.reminder.view.EditAnniversaryView;
import com.ralrazo.reminder.view.EditBirthdayView;
import com.ralrazo.reminder.view.EditScheduleView;
import com.ralrazo.view.SimpleTitleBar;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;

import java.util.Arrays;

import app.calendar.activity.base.BaseActivity;
import app.calendar.reminder.edit.EditReminderListener;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.AppUtils;
import lib.calendar.setting.BackClickListener;

/**
 * Adds a reminder, in the form its tab picks (schedule, birthday, anniversary), or edits the one
 * of key_reminder_id (an extra, or the reminderdetail link's parameter) in the form of its type.
 * It closes once the form has handed the reminder on to be saved, a new one with key_show_guide_dialog
 * on its result.
 */
public class EditReminderActivity extends BaseActivity implements EditReminderListener {
    /**
     * One form in edit mode and three in add mode; onSaved relies on that count.
     */
    public View[] forms;

    public static void start(Context context, long reminderId) {
        Bundle extras = new Bundle();
        extras.putLong("key_reminder_id", reminderId);
        ActivityLauncher.startActivity(context, EditReminderActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reminder);
        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(titleBar);
        titleBar.setOnBackClickListener(new BackClickListener(this));
        // 0 means no id; a link parameter that is present and non-empty overrides the extra.
        long id = getIntent().getLongExtra("key_reminder_id", 0);
        Uri link = getIntent().getData();
        if (link != null && !TextUtils.isEmpty(link.getQueryParameter("key_reminder_id"))) {
            id = AppUtils.parseIntOrDefault(link.getQueryParameter("key_reminder_id"), 0);
        }
        // An id not above 0, or one with no stored event, falls back to adding.
        CalendarEvent event = id > 0 ? AppUtils.queryEvent(this, id) : null;
        ViewGroup container = findViewById(R.id.fl_container);
        TabSelectorView tabs = findViewById(R.id.tab_selector_view);
        if (event != null) {
            titleBar.setTitleText(getString(R.string.reminder_edit_title));
            tabs.setVisibility(View.GONE);
            // Type 1 opens the birthday form, type 2 the anniversary form, and any other type the
            // schedule form.
            forms = new View[]{event.type == 1 ? new EditBirthdayView(this, event)
                    : event.type == 2 ? new EditAnniversaryView(this, event) : new EditScheduleView(this, event)};
        } else {
            forms = new View[]{new EditScheduleView(this), new EditBirthdayView(this), new EditAnniversaryView(this)};
            tabs.setTabArray(Arrays.asList(getResources().getStringArray(R.array.reminder_types)));
            // Tab positions map directly to indexes in forms.
            tabs.setOnTabSelectedListener(this::showForm);
        }
        // Each form is one of the three classes, so the last branch catches the anniversary form;
        // registering this activity makes each form's save reach onSaved.
        for (View form : forms) {
            if (form instanceof EditScheduleView) {
                ((EditScheduleView) form).setEditReminderInterface(this);
            } else if (form instanceof EditBirthdayView) {
                ((EditBirthdayView) form).setEditReminderInterface(this);
            } else {
                ((EditAnniversaryView) form).setEditReminderInterface(this);
            }
            container.addView(form);
        }
        // In edit mode this shows the only form; in add mode it shows the schedule form before any
        // tab is picked.
        showForm(0);
    }

    /**
     * Shows forms[position] and hides the rest with GONE, so hidden forms take no space; a
     * position outside the array hides them all.
     */
    public void showForm(int position) {
        for (int i = 0; i < forms.length; i++) {
            forms[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaved() {
        // A new reminder: a caller that started the editor for request 10001 shows the notification guide.
        if (forms.length > 1) {
            // An edited reminder finishes without setting a result.
            setResult(RESULT_OK, new Intent().putExtra("key_show_guide_dialog", true));
        }
        finish();
    }
}
