/*
 * start packs the date, the type and the source into extras. onCreate reads them back and builds
 * one row per title from three parallel arrays: titles and meanings come from resources, and
 * entries are computed for the date. It then scrolls to the opened row once layout has run. The
 * day's and the month's ganzhi indexes computed in entries feed every lookup except 星宿, which
 * takes the calendar itself.
 */
package com.ralrazo.interpret;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.calendar.activity.base.BaseActivity;
import app.calendar.data.AlmanacHelper;
import app.calendar.lunar.BelnetorData;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.util.ActivityLauncher;
import app.common.lunar.LunarFormatUtils;

/**
 * The almanac of a date read term by term: 宜, 忌, 冲煞, 五行, 星宿, 值神, 胎神 and 彭祖百忌, each with
 * the day's entry and what the term means. It opens at the term the detail view's field asked
 * for (type 0 宜, or 忌 from the ji field, 1 冲煞, 2 五行, 3 星宿, 4 值神, 5 胎神, 6 彭祖百忌).
 */
public class BelneTorInterpretActivity extends BaseActivity {
    /**
     * Milliseconds of the date to read; if it is absent, onCreate uses the current time.
     */
    public static final String KEY_TIME = "key_time_in_millis";
    public static final String KEY_TYPE = "key_interpret_type";
    public static final String KEY_SOURCE = "key_interpret_source";
    /**
     * Only read when type is 0, where it picks 忌 over 宜.
     */
    public static final String SOURCE_JI = "belnetor_trans_ji";

    public LinearLayout itemsView;
    /** The section opened at: 0 宜, 1 忌, then the types 1..6 one place on. */
    public int openedSection;

    /**
     * A null calendar means today; a null context starts nothing.
     */
    public static void start(Context context, Calendar calendar, int type, String source) {
        if (context == null) {
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put(KEY_TIME, (calendar != null ? calendar : Calendar.getInstance()).getTimeInMillis());
        extras.put(KEY_TYPE, type);
        extras.put(KEY_SOURCE, source);
        ActivityLauncher.startActivity(context, BelneTorInterpretActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belnetor_interpret);
        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(titleBar);
        titleBar.setOnBackClickListener(v -> finish());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getIntent().getLongExtra(KEY_TIME, calendar.getTimeInMillis()));
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        // Maps the request to a row index: type 0 gives 0, or 1 when the source is SOURCE_JI, and
        // type n gives n + 1 because 宜 and 忌 share type 0. For example, type 3 (星宿) opens row 4.
        openedSection = type == 0 ? (SOURCE_JI.equals(getIntent().getStringExtra(KEY_SOURCE)) ? 1 : 0) : type + 1;
        ((TextView) findViewById(R.id.tv_interpret_date)).setText(
                new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(calendar.getTime()));

        String[] titles = getResources().getStringArray(R.array.belnetor_interpret_titles);
        String[] meanings = getResources().getStringArray(R.array.belnetor_interpret_meanings);
        // entries always has eight items, so the titles and meanings arrays need at least as many
        // items as the loop runs over, and no more than eight titles.
        String[] entries = entries(calendar);
        itemsView = findViewById(R.id.ll_interpret_items);
        for (int i = 0; i < titles.length; i++) {
            View item = View.inflate(this, R.layout.item_belnetor_interpret, null);
            TextView title = item.findViewById(R.id.tv_interpret_title);
            title.setText(titles[i]);
            // Only the opened section's title takes the main colour.
            title.setTextColor(ContextCompat.getColor(this, i == openedSection ? R.color.main_color : R.color.common_text_title));
            ((TextView) item.findViewById(R.id.tv_interpret_entry)).setText(entries[i]);
            ((TextView) item.findViewById(R.id.tv_interpret_meaning)).setText(meanings[i]);
            itemsView.addView(item);
        }
        ScrollView scrollView = findViewById(R.id.sv_interpret);
        // Posted so that it runs after layout, when the row's getTop is measured; before layout
        // every top would read 0. openedSection must index an added row.
        scrollView.post(() -> scrollView.scrollTo(0, itemsView.getChildAt(openedSection).getTop()));
    }

    /** The day's entries, in the order of the sections. */
    private String[] entries(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both indexes are computed from the solar year, month (Calendar's zero-based value) and
        // day.
        int monthIndex = LunarCalendarUtils.getMonthGanZhiIndex(year, month, day);
        int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(year, month, day);
        // The first argument combines both indexes; a null result fills both 宜 and 忌 with the
        // belnetor_none text.
        String[] yiJi = AlmanacHelper.getYiJi(this, dayIndex - monthIndex + 2, dayIndex);
        String none = getString(R.string.belnetor_none);
        return new String[]{
                yiJi == null ? none : yiJi[0],
                yiJi == null ? none : yiJi[1],
                BelnetorData.getChong(dayIndex, true) + " " + BelnetorData.getSha(dayIndex),
                LunarFormatUtils.getWuxing(LunarCalendarUtils.solarToLunar(year, month, day)[1], dayIndex),
                LunarFormatUtils.getXingXiu(calendar).replace("-", " "),
                LunarFormatUtils.getHuangDao(monthIndex, dayIndex) + "(" + LunarFormatUtils.getDayType(monthIndex, dayIndex) + ")",
                LunarFormatUtils.getTaiShen(dayIndex),
                LunarFormatUtils.getPengZu(dayIndex)};
    }
}
