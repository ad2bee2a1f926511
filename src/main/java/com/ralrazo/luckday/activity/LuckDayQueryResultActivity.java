/*
 * Lists the days whose almanac entry matches a given keyword, as either favourable or
 * unfavourable, starting from the current month and scanning 24 months. Entry goes through
 * startActivity, which counts each search and, once the stored limit is reached, shows an unlock
 * ad before launching. loadResults runs the repository query on the IO executor and then posts a
 * main-thread update that refills the list, picks a row to scroll to and refreshes the month and
 * total-days texts. The month text opens a year-month picker whose MonthPickedListener gets this
 * activity, and currentDate, calendarType and isPast are the state shared between that picker
 * flow, the scroll listener and the list update.
 */
package com.ralrazo.luckday.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.view.EmptyView;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.calendar.ad.unlock.UnlockManager;
import app.calendar.activity.base.BaseActivity;
import app.calendar.luckday.adapter.LuckDayResultAdapter;
import app.calendar.luckday.data.LuckDayRepository;
import app.calendar.luckday.listener.MonthPickedListener;
import app.calendar.luckday.listener.ResultScrollListener;
import app.calendar.luckday.model.LuckDayResult;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.lunar.LunarConverter;
import app.calendar.main.fragment.search.SearchFragment;
import app.calendar.util.ActivityLauncher;
import app.calendar.picker.CalendarDatePickerDialog;
import app.base.AppGlobals;
import app.core.thread.AppExecutors;
import app.base.util.ToastUtils;
import app.common.widget.click.ClickUtils;
import shared.common.util.click.PickerClickListener;
import app.device.DeviceUtils;
import common.data.store.prefs.PreferenceReader;
import lib.text.builder.helper.StringBuilders;

public class LuckDayQueryResultActivity extends BaseActivity {

    public String queryKey;
    public boolean isYi = true;
    public boolean isPast = false;

    public Calendar currentDate;
    public List<LuckDayResult> dataList;
    public LuckDayResultAdapter adapter;
    public CalendarDatePickerDialog.CalendarType calendarType = CalendarDatePickerDialog.CalendarType.SOLAR;
    public int selectedPosition = -1;
    /**
     * Formats solar months as year followed by month, with no zero padding on the month.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());

    public String actionLabel;
    public ListView listView;
    public EmptyView emptyView;

    public TextView monthText;
    public TextView totalDaysText;
    public SimpleTitleBar titleBar;

    /**
     * 启动入口
     *
     * @param context  上下文
     * @param key      需要查询的内容
     * @param positive key的正负面，true<Yi>，false<Ji>
     */
    public static void startActivity(final Activity context, final String key, final boolean positive) {
        // The limit passed to reachedLimit comes from preferences and defaults to -1 when the
        // value is not stored.
        boolean reachedLimit = UnlockManager.INSTANCE.reachedLimit(
                "preferences_common_config",
                "key_search_times_luckday",
                ((Number) PreferenceReader.get(
                        -1, "preferences_common_config",
                        "key_times_unlock_luckyday",
                        "SPUtil.get(PREFERENCES_C\u2026NLOCK_LUCKDAY, INT_FALSE)")).intValue());
        if (reachedLimit) {
            // When the limit is reached, the search is only recorded and the screen only opened
            // inside the unlock-ad callback.
            UnlockManager.INSTANCE.showUnlockAd(context, 1401, () -> {
                UnlockManager.INSTANCE.recordSearch("preferences_common_config", "key_search_times_luckday");
                launch(context, key, positive);
            });
        } else {
            // 次数在范围内，照样直接启动
            UnlockManager.INSTANCE.recordSearch("preferences_common_config", "key_search_times_luckday");
            launch(context, key, positive);
        }
    }

    /**
     * Static forwarder to setTotalText, used by the empty-result branch of loadResults.
     */
    public static void updateTotal(LuckDayQueryResultActivity activity, int total) {
        activity.setTotalText(total);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckday_query_result);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        // 标题栏
        titleBar = findViewById(R.id.activity_title_bar);
        titleBar.setOnBackClickListener(view -> finish());

        // 当前日期文本
        monthText = findViewById(R.id.tv_current_month);
        monthText.setOnClickListener(new PickerClickListener(view -> {
            CalendarDatePickerDialog datePickerDialog = new CalendarDatePickerDialog(this,
                    CalendarDatePickerDialog.PickerMode.YEAR_MONTH);
            datePickerDialog.listener = new MonthPickedListener(this);
            datePickerDialog.setDateFromCalendar(currentDate);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Years offered run from last year through 2099.
            datePickerDialog.fillYears(currentYear - 1, 2099);
            if (datePickerDialog.yearPicker != null) {
                // 年份不循环滚动
                datePickerDialog.yearPicker.setWrapSelectorWheel(false);
            }
            datePickerDialog.setCalendarType(calendarType);
            datePickerDialog.show();
        }));
        totalDaysText = findViewById(R.id.tv_total_days);
        // 列表
        listView = findViewById(R.id.lv_lucky_query);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are ignored while the fast-click guard is active, when there is no adapter yet,
            // or when the row has no item or no date.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (adapter == null) {
                return;
            }
            LuckDayResult item = DeviceUtils.getItem(adapter.items, position);
            if (item == null || item.date == null) {
                return;
            }
            // A clone is passed so the shown date does not share its Calendar with the list item.
            SearchFragment.showDate(LuckDayQueryResultActivity.this,
                    (Calendar) item.date.clone());
        });
        listView.setOnScrollListener(new ResultScrollListener(this));
        emptyView = findViewById(R.id.view_empty);

        Intent intent = getIntent();
        // queryKey and isYi are only read when both extras are present; otherwise queryKey stays
        // null and loadResults returns without querying.
        if (intent != null && intent.hasExtra("key_luckday_query_key")) {
            if (intent.hasExtra("key_luckday_query_is_yi")) {
                queryKey = intent.getStringExtra("key_luckday_query_key");
                isYi = intent.getBooleanExtra("key_luckday_query_is_yi", true);
            }
        }
        actionLabel = isYi ? "宜" : "忌";
        String title = actionLabel + queryKey;
        titleBar.setTitleText(title);
        // init
        currentDate = Calendar.getInstance();
        monthText.setText(currentDate == null ? "" : dateFormat.format(currentDate.getTime()));
        dataList = new ArrayList<>();
        adapter = new LuckDayResultAdapter(this, calendarType, dataList);
        listView.setAdapter(adapter);
        // The first load scans 24 months from today, and firstLoad makes the update scroll to the
        // first row with a non-negative day offset.
        loadResults(currentDate, 24, true);
    }

    /**
     * 加载
     */
    public final void loadResults(final Calendar startDate, final int scanMonths, final boolean firstLoad) {
        // Returns without any UI change when the start date, keyword or calendar type is missing.
        if (startDate == null) {
            return;
        }
        if (TextUtils.isEmpty(queryKey)) {
            return;
        }
        if (null == calendarType) {
            return;
        }
        Runnable queryRunnable = () -> {
            // startDate is cloned so the repository works on its own copy; the keyword 搬家 is
            // searched as 入宅, while the title and messages keep the keyword as given.
            List<LuckDayResult> results = LuckDayRepository.query(
                    LuckDayQueryResultActivity.this,
                    (Calendar) startDate.clone(),
                    scanMonths,
                    queryKey.replace("搬家", "入宅"),
                    isYi,
                    calendarType
            );
            Runnable updateRunnable = () -> {
                // An empty or null result shows a total of 0, clears the adapter's items if it has
                // any, and shows the empty view with the label and keyword.
                if (results == null || results.size() == 0) {
                    updateTotal(LuckDayQueryResultActivity.this, 0);
                    List<LuckDayResult> items = LuckDayQueryResultActivity.this.adapter.items;
                    if (items != null) {
                        items.clear();
                        LuckDayQueryResultActivity.this.adapter.notifyDataSetChanged();
                    }
                    emptyView.setText(getString(R.string.luckday_empty, actionLabel, queryKey));
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                dataList.clear();
                dataList.addAll(results);
                LuckDayQueryResultActivity.this.adapter.items = dataList;
                LuckDayQueryResultActivity.this.adapter.notifyDataSetChanged();
                int index = -1;
                LuckDayResult result = null;
                // For offsets [-3, -1, 2, 5] the loop stops at index 2; if every offset is
                // negative the index ends at the list size and is reset to -1, so nothing is
                // scrolled.
                if (firstLoad) {
                    // 首次加载时，定位到第一个偏移不小于 0 的项
                    for (index = 0; index < dataList.size(); index++) {
                        result = dataList.get(index);
                        if (result.dayOffset >= 0) {
                            break;
                        }
                    }
                    if (index >= dataList.size()) {
                        index = -1;
                    }
                } else {
                    // 定位到当前选中的年月
                    int year = currentDate.get(Calendar.YEAR);
                    int month = currentDate.get(Calendar.MONTH);
                    int day = 0;
                    if (calendarType == CalendarDatePickerDialog.CalendarType.LUNAR) {
                        int[] lunarDate = LunarConverter.toLunar(currentDate);
                        year = lunarDate[0];
                        month = lunarDate[1];
                        day = lunarDate[3];
                    }
                    int beforePosition = -1;
                    int afterPosition = -1;
                    Calendar indexCalendar;
                    // beforePosition ends as the last row before currentDate and afterPosition as
                    // the first row after it; the loop stops at the first matching row.
                    for (int i = 0; i < dataList.size(); i++) {
                        indexCalendar = dataList.get(i).date;
                        if (indexCalendar.before(currentDate)) {
                            beforePosition = i;
                        }
                        if (calendarType == CalendarDatePickerDialog.CalendarType.LUNAR) {
                            int[] lunarDate = LunarConverter.toLunar(indexCalendar);
                            if (year == lunarDate[0] && month == lunarDate[1]
                                    && day == lunarDate[3]) {
                                index = i;
                                break;
                            }
                        } else {
                            if (indexCalendar.get(Calendar.YEAR) == year &&
                                    indexCalendar.get(Calendar.MONTH) == month) {
                                index = i;
                                break;
                            }
                        }
                        if (indexCalendar.after(currentDate) && afterPosition == -1) {
                            afterPosition = i;
                        }
                    }
                    // Example in solar mode: target March with rows on Jan 10, Feb 5 and May 2
                    // gives no match, beforePosition 1 and afterPosition 2, so a toast shows and
                    // index becomes 2. Because the list is not empty, every row is either before,
                    // after or at currentDate, and a row at the same instant always matches, so
                    // index is never -1 after this step.
                    if (index == -1) {
                        // 没有匹配的月份，提示后定位到之后最近的一项，没有则定位到之前最近的一项
                        if (isPast) {
                            ToastUtils.show(R.string.luckday_query_past);
                        } else {
                            ToastUtils.show(
                                    AppGlobals.application.getString(R.string.luckday_current_empty, actionLabel
                                    , queryKey)
                            );
                        }
                        if (afterPosition != -1) {
                            index = afterPosition;
                        } else {
                            index = beforePosition;
                        }
                    }
                    result = dataList.get(index);
                }
                if (index == -1 || result == null) {
                    // 没有可以显示的
                    return;
                }
                // 滑动
                int topPx = 0;
                // Rows with a header are placed 35 dp above the list's top edge.
                if (result.hasHeader) {
                    // 有头部时向上偏移
                    topPx = -DeviceUtils.dpToPx(35.0F);
                }
                listView.setSelectionFromTop(index, topPx);
                // 更新当前年月
                updateDateText(result.date);
                // 更新总的天数
                setTotalText(dataList.get(index).totalDays);
            };
            AppExecutors.MAIN.execute(updateRunnable);
        };
        AppExecutors.IO.execute(queryRunnable);
    }

    public final void setTotalText(int total) {
        // The string resource is filled with the label, keyword and count and then rendered as
        // HTML.
        totalDaysText.setText(DeviceUtils.fromHtml(
                getString(R.string.luckday_total, actionLabel, queryKey, String.valueOf(total))));
    }

    public final void updateDateText(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        currentDate = calendar;
        // Any calendar type other than SOLAR is shown through the lunar conversion and its
        // year-month formatting.
        if (calendarType == CalendarDatePickerDialog.CalendarType.SOLAR) {
            monthText.setText(dateFormat.format(calendar.getTime()));
        } else {
            int[] lunarDate = LunarCalendarUtils.solarToLunar(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            monthText.setText(LunarCalendarUtils.formatYearMonth(lunarDate));
        }
    }

    public static void launch(Context context, String key, boolean isYi) {
        // Does nothing for a null context or an empty keyword, so startActivity can record a
        // search that opens no screen.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, Object> extra = StringBuilders.hashMapOf("key_luckday_query_key", key);
        extra.put("key_luckday_query_is_yi", isYi);
        ActivityLauncher.startActivity(context, LuckDayQueryResultActivity.class, extra);
    }
}
