/*
 * Decides its mode in onCreate from whether the festival-id extra is present. start sends a date
 * and type, and startDetail sends only an id. Detail data comes from the database's festival DAO
 * in both modes. Each festival goes through addFestival, which appends a heading and then one row
 * per card into itemsView. The empty-text view is revealed only after both branches have run, so
 * an empty result in either mode shows it.
 */
package com.ralrazo.festival.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.database.CalendarDatabase;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.calendar.activity.base.BaseActivity;
import app.calendar.data.dao.FestivalDao;
import app.calendar.util.ActivityLauncher;
import calendar.dayinfo.DayInfoProvider;

/**
 * A day's festivals (of one type, or all with type 0), each with the cards of its details; or,
 * opened with a festival id, that festival's details alone.
 */
public class FestivalOneDayActivity extends BaseActivity {
    /**
     * KEY_TIME and KEY_TYPE drive date mode; the mere presence of KEY_FESTIVAL_ID switches
     * onCreate to detail mode.
     */
    public static final String KEY_TIME = "key_time_in_millis";
    public static final String KEY_TYPE = "key_festival_type";
    public static final String KEY_FESTIVAL_ID = "key_festival_id";

    public LinearLayout itemsView;

    /**
     * Type 0 shows every festival of the day, because the filter in onCreate lets all festivals
     * through when the type is 0.
     */
    public static void start(Context context, Calendar calendar) {
        start(context, calendar, 0);
    }

    public static void start(Context context, Calendar calendar, int type) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(KEY_TIME, calendar.getTimeInMillis());
        extras.put(KEY_TYPE, type);
        ActivityLauncher.startActivity(context, FestivalOneDayActivity.class, extras);
    }

    /**
     * Sends no time or type, so onCreate's hasExtra check on the id picks detail mode.
     */
    public static void startDetail(Context context, int festivalId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(KEY_FESTIVAL_ID, festivalId);
        ActivityLauncher.startActivity(context, FestivalOneDayActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(titleBar);
        titleBar.setOnBackClickListener(v -> finish());
        itemsView = findViewById(R.id.ll_items);

        FestivalDao dao = CalendarDatabase.Companion.getInstance().festivalDao();
        if (getIntent().hasExtra(KEY_FESTIVAL_ID)) {
            // A missing detail keeps the generic title and adds nothing, which leaves itemsView
            // empty so the empty text appears.
            FestivalDetailEntity detail = dao.getFestivalDetail(getIntent().getIntExtra(KEY_FESTIVAL_ID, 0));
            titleBar.setTitleText(detail != null ? detail.getName() : getString(R.string.festival_title));
            if (detail != null) {
                addFestival(detail.getName(), detail);
            }
        } else {
            Calendar date = Calendar.getInstance();
            // Without a time extra the date falls back to the current moment.
            date.setTimeInMillis(getIntent().getLongExtra(KEY_TIME, date.getTimeInMillis()));
            int type = getIntent().getIntExtra(KEY_TYPE, 0);
            // Calendar.MONTH counts from 0, so January (0) is shown as 1.
            titleBar.setTitleText(getString(R.string.date_title, date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
            // With type 2, only festivals whose getType() is 2 are kept. A festival without a
            // stored detail still gets its name heading, because addFestival accepts a null
            // detail.
            for (FestivalEntity festival : DayInfoProvider.getFestivals(date)) {
                if (type == 0 || festival.getType() == type) {
                    addFestival(festival.getName(), dao.getFestivalDetail(festival.getFestivalId()));
                }
            }
        }
        // Checked after either mode, so a missing detail or a day with no matching festival both
        // end here.
        if (itemsView.getChildCount() == 0) {
            TextView empty = findViewById(R.id.tv_empty);
            empty.setText(R.string.festival_empty);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /** The festival's name (with the date it falls on, when known), then its detail cards. */
    private void addFestival(String name, FestivalDetailEntity detail) {
        TextView section = (TextView) View.inflate(this, R.layout.item_text_section, null);
        // A name "A" with show date "B" becomes "A  B", joined by two spaces; a null detail or an
        // empty show date leaves the name alone.
        section.setText(detail == null || TextUtils.isEmpty(detail.getShowDate()) ? name : name + "  " + detail.getShowDate());
        itemsView.addView(section);
        // A null card list gives the heading with no rows under it.
        if (detail != null && detail.getDisplayCardList() != null) {
            for (FestivalDetailEntity.DisplayCard card : detail.getDisplayCardList()) {
                View row = View.inflate(this, R.layout.item_text_row, null);
                ((TextView) row.findViewById(R.id.tv_row_title)).setText(card.getTitle());
                ((TextView) row.findViewById(R.id.tv_row_detail)).setText(card.getDetail());
                itemsView.addView(row);
            }
        }
    }
}
