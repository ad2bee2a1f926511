/*
 * onCreate builds an adapter over the shared events list, wires taps and the add button, registers
 * with EventBus and shows guide scene 4. onResume and each RefreshEvent reload the list through
 * refresh, which sorts it and notifies the adapter. The editor's result may swap in a scene-5
 * guide manager, which later resumes then forward to. nextDateText works out the shown date
 * separately from the sort key, asking RepeatRules again with its own current time.
 */
package com.ralrazo.reminder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.notification.NotiPermGuideManager;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.calendar.activity.base.BaseActivity;
import app.calendar.event.RefreshEvent;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.AppUtils;
import lib.calendar.setting.BackClickListener;
import shared.common.util.click.PickerClickListener;

/**
 * The saved reminders (schedules, birthdays, anniversaries), the next to come first, each with its
 * next date. A tap opens one to edit through the reminderdetail link; add opens the editor for
 * request 10001, whose result for a new reminder shows the notification guide's scene 5. Scene 4
 * shows on opening; neither while notifications are on.
 */
public class ReminderListActivity extends BaseActivity {
    /**
     * Tapping a row appends ?key_reminder_id= and the row's event id, which EditReminderActivity
     * reads from the link.
     */
    public static final String DETAIL_LINK = "com.shzf.calendar://reminderdetail/android";

    /**
     * Filled only by refresh, which replaces its whole content; the adapter reads it directly.
     */
    public final List<CalendarEvent> events = new ArrayList<>();
    public BaseAdapter adapter;
    public NotiPermGuideManager guideManager;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, ReminderListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_list);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        ((SimpleTitleBar) findViewById(R.id.activity_title_bar)).setOnBackClickListener(new BackClickListener(this));
        ListView listView = findViewById(R.id.lv_reminder);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return events.size();
            }

            @Override
            public Object getItem(int position) {
                return events.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The event id, which the item click listener receives as id and puts into the
                // detail link.
                return events.get(position).eventId;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // Recycled rows are reused; only their three texts are reset below.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false);
                }
                CalendarEvent event = events.get(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(event.getTitle());
                ((TextView) view.findViewById(R.id.tv_type)).setText(getResources().getStringArray(R.array.reminder_types)[event.type]);
                ((TextView) view.findViewById(R.id.tv_date)).setText(nextDateText(event));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> AppUtils.openLink(this, DETAIL_LINK + "?key_reminder_id=" + id));
        findViewById(R.id.tv_add).setOnClickListener(new PickerClickListener(
                v -> startActivityForResult(new Intent(this, EditReminderActivity.class), 10001)));
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The manager may be null, so onResume checks before forwarding.
        guideManager = NotiPermGuideManager.show(this, 4, true, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load happens here, and again on returning
        // from the editor.
        refresh();
        if (guideManager != null) {
            // Lets the guide check again after the user comes back from notification settings.
            guideManager.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001 && data != null && data.getBooleanExtra("key_show_guide_dialog", false)) {
            // Replaces the scene-4 manager, so later resumes go to the scene-5 one.
            guideManager = NotiPermGuideManager.show(this, 5, true, null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        refresh();
    }

    public void refresh() {
        // One fixed now for the whole sort keeps each event's key stable between comparisons, so
        // the comparator stays consistent.
        long now = System.currentTimeMillis();
        events.clear();
        events.addAll(AppUtils.queryCalendarEvents(this));
        // Those without a next date (past, not repeating) last.
        Collections.sort(events, (a, b) -> Long.compare(next(a, now), next(b, now)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a negative result (no next occurrence) to Long.MAX_VALUE so that such events sort after
     * all others: keys 500, -1 and 200 sort as 200, 500, then the -1 event. Collections.sort is
     * stable, so tied events keep their query order.
     */
    private static long next(CalendarEvent event, long now) {
        long next = RepeatRules.nextOccurrence(event, now);
        return next < 0 ? Long.MAX_VALUE : next;
    }

    /** The next date (a schedule's with its time), with the lunar date for a lunar one; a past one is marked. */
    public static String nextDateText(CalendarEvent event) {
        long next = RepeatRules.nextOccurrence(event, System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        // With no next occurrence the event's start time is shown instead, and the expired mark is
        // added at the end.
        day.setTimeInMillis(next < 0 ? event.startTime : next);
        // Type 0, the schedule, shows hours and minutes; the other types show the date only.
        String text = new SimpleDateFormat(event.type == 0 ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日", Locale.getDefault())
                .format(day.getTime());
        if (event.lunar) {
            // The lunar date of the same shown day, added after the solar one.
            text += " 农历" + LunarCalendarUtils.formatLunarDate(LunarConverter.toLunar(day));
        }
        return next < 0 ? text + " 已过期" : text;
    }
}
