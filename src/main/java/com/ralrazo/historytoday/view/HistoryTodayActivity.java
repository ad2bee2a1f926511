/*
 * onCreate first draws whatever CalendarDataSync already holds for today, then starts a sync. The
 * sync's callback reads the same cache again and redraws it. show always clears itemsView before
 * filling it, so the second draw replaces the first instead of adding to it. It also recomputes
 * the empty view each time.
 */
package com.ralrazo.historytoday.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.http.entity.HistoryTodayEntity;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.calendar.activity.base.BaseActivity;
import app.calendar.data.CalendarDataSync;

/**
 * What happened on this day in history: the events, births, commemorations and holidays, each
 * under its heading. It shows what was last fetched, then the server's answer once it arrives.
 */
public class HistoryTodayActivity extends BaseActivity {
    /**
     * Fixed when the activity is created, so the cached read and the sync both ask about the same
     * day.
     */
    public final Calendar today = Calendar.getInstance();
    public LinearLayout itemsView;
    public TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(titleBar);
        titleBar.setTitleText(getString(R.string.history_title));
        titleBar.setOnBackClickListener(v -> finish());
        itemsView = findViewById(R.id.ll_items);
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.history_empty);

        show(CalendarDataSync.getHistoryToday(today));
        CalendarDataSync.syncHistoryToday(today, () -> {
            // Skips the redraw when the sync finishes after the user has left, since the views
            // would no longer be on screen.
            if (!isFinishing() && !isDestroyed()) {
                show(CalendarDataSync.getHistoryToday(today));
            }
        });
    }

    public void show(HistoryTodayEntity history) {
        itemsView.removeAllViews();
        if (history != null) {
            // Headings pair by index with the four lists below. The loop runs over
            // headings.length, so the array must have at most four entries; any list beyond the
            // array's length is never shown.
            String[] headings = getResources().getStringArray(R.array.history_sections);
            List<List<HistoryTodayEntity.HistoryEvent>> sections = Arrays.asList(history.events, history.birth, history.commemorate, history.holiday);
            for (int i = 0; i < headings.length; i++) {
                // A null or empty section is skipped together with its heading.
                if (sections.get(i) == null || sections.get(i).isEmpty()) {
                    continue;
                }
                TextView heading = (TextView) View.inflate(this, R.layout.item_text_section, null);
                heading.setText(headings[i]);
                itemsView.addView(heading);
                for (HistoryTodayEntity.HistoryEvent event : sections.get(i)) {
                    View row = View.inflate(this, R.layout.item_text_row, null);
                    ((TextView) row.findViewById(R.id.tv_row_title)).setText(event.date);
                    ((TextView) row.findViewById(R.id.tv_row_detail)).setText(event.title);
                    itemsView.addView(row);
                }
            }
        }
        // Also covers a null history, which adds nothing and so shows the empty text.
        emptyView.setVisibility(itemsView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
