/*
 * Shows twelve two-hour periods for one date, each with its name, a luck flag, a GanZhi hour
 * label, chong and sha text, yi and ji text from the huanglihour table, and a line of god
 * directions. The date comes from the key_time_in_millis extra that start puts in; a missing extra
 * or one for today keeps the current time. refreshHourList turns selectedDate into a fresh list
 * through buildHourList, writes it into the adapter, and highlights and scrolls to the current
 * period when the date is today. The title's date picker hands its choice to VelberenDateListener.
 */
package com.ralrazo.velberen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.calendar.activity.base.BaseActivity;
import app.calendar.lunar.BelnetorData;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.CalendarDatePickerDialog;
import velberen.VelberenAdapter;
import app.calendar.velberen.VelberenDateListener;
import app.calendar.velberen.model.VelberenItem;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.CalendarDateUtils;
import app.common.util.DrawableUtils;
import app.device.DeviceUtils;
import shared.common.util.click.PickerClickListener;
import com.ralrazo.view.SimpleTitleBar;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.calendar.data.DatabaseProvider;

public class VelbeRenActivity extends BaseActivity {

    public TextView titleDateView;
    public ListView hourListView;
    public VelberenAdapter hourAdapter;
    public Calendar selectedDate;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_velberen);
        setupTitleBar(findViewById(R.id.activity_title_bar));

        // Keeping the current time when the extra is for today matters: refreshHourList takes the
        // highlighted period from selectedDate's hour, so the highlight follows the clock rather
        // than the passed time of day.
        Calendar selectedDate = Calendar.getInstance();
        final Intent startIntent = this.getIntent();
        if (startIntent != null) {
            final long millis = startIntent.getLongExtra(
                    "key_time_in_millis",
                    Long.MIN_VALUE);
            if (millis != Long.MIN_VALUE && !CalendarDateUtils.isSameDay(
                    millis,
                    System.currentTimeMillis())) {
                selectedDate.setTimeInMillis(millis);
            }
        }
        this.selectedDate = selectedDate;

        final SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        titleBar.setDividerVisibility(View.GONE);
        titleBar.setOnBackClickListener(v -> finish());

        findViewById(R.id.ll_title_date).setOnClickListener(new PickerClickListener(v -> {
            CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(VelbeRenActivity.this,
                    CalendarDatePickerDialog.PickerMode.YEAR_MONTH_DAY);
            dialog.listener = new VelberenDateListener(this);
            // Seeds the picker with the date now shown.
            dialog.setDateFromCalendar(this.selectedDate);
            dialog.show();
        }));
        titleDateView = findViewById(R.id.tv_title_date);
        DrawableUtils.applyStyle(findViewById(R.id.iv_title_date_arrow));

        hourListView = findViewById(R.id.lv_hour_yiji);
        hourAdapter = new VelberenAdapter(this);
        hourListView.setAdapter(hourAdapter);

        // Must come after titleDateView, hourListView and hourAdapter are assigned, or
        // refreshHourList returns early.
        refreshHourList();

        DeviceUtils.savePreference("preferences_local_push",
                "key_user_action_time_" + 3,
                System.currentTimeMillis());
        DeviceUtils.statEvent("velberen_show");
    }

    public final void refreshHourList() {
        if (selectedDate == null) {
            return;
        }
        final List<VelberenItem> hourList = buildHourList(selectedDate);
        if (hourList == null) {
            return;
        }
        // Periods start at 23:00, so ((hour + 1) / 2) % 12 maps 23 and 0 to 0, 1 and 2 to 1, and
        // 13 to 7. The value stays -1 for any other day, which leaves no row selected.
        int currentPeriod = -1;
        if (CalendarDateUtils.isSameDay(selectedDate,
                Calendar.getInstance())) {
            final int nowHour = selectedDate.get(Calendar.HOUR_OF_DAY);
            currentPeriod = ((nowHour + 1) / 2) % 12;
        }
        if ((titleDateView == null ||
                hourAdapter == null ||
                hourListView == null)) {
            return;
        }
        titleDateView.setText(dateFormat.format(selectedDate.getTime()));
        if (DeviceUtils.sizeOf(hourList) > 0) {
            // An existing adapter list is emptied and refilled in place; otherwise the adapter
            // takes the new list itself.
            if (hourAdapter.items != null) {
                hourAdapter.items.clear();
                hourAdapter.items.addAll(hourList);
            } else {
                hourAdapter.items = hourList;
            }
        }
        hourAdapter.selectedPosition = currentPeriod;
        hourAdapter.notifyDataSetChanged();
        // With no current period the list scrolls to the top.
        if (currentPeriod < 0) {
            hourListView.setSelection(0);
        } else {
            hourListView.setSelection(currentPeriod);
        }
    }

    /**
     * Returns null only for a null calendar. The luck string is read at positions 0 to 11, one
     * character per period.
     */
    private List<VelberenItem> buildHourList(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(year, month, day);
        final List<VelberenItem> hourList = new ArrayList<>();
        final String hourLuck = BelnetorData.getHourLuck(dayIndex);
        for (int i = 0; i < 12; i++) {
            final VelberenItem hourItem = new VelberenItem();
            // Each period i is looked up by its even starting hour, 0, 2 and so on up to 22.
            final int hour = LunarCalendarUtils.getHourIndex(dayIndex, i * 2);
            hourItem.hourName = BelnetorData.hourNames[i];
            hourItem.lucky = String.valueOf(hourLuck.charAt(i)).equals("吉");
            hourItem.ganZhiHour = LunarCalendarUtils.getGanZhiName(hour) + "时";
            hourItem.chongSha = BelnetorData.getChong(hour, false) + BelnetorData.getSha(hour);

            // A day index is reduced modulo 60 and matched with the period number sc. Only the
            // first matching row is read; a query failure or no row leaves yi and ji unset on the
            // item.
            final int gz = dayIndex % 60;
            String[] yiJi = null;
            final SQLiteDatabase db = DatabaseProvider.getHelper(this).getReadableDatabase();
            if (db != null) {
                final String sql = "SELECT * FROM " + "huanglihour" +
                        " " + "WHERE" + " " + "sc" + "=" + i + " " +
                        "AND" + " " + "gz" + "=" + gz;
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        final int yiIndex = cursor.getColumnIndex("yi");
                        final int jiIndex = cursor.getColumnIndex("ji");
                        yiJi = new String[]{
                                cursor.getString(yiIndex),
                                cursor.getString(jiIndex)};
                        break;
                    }
                } catch (final Exception ignore) {
                } finally {
                    DeviceUtils.closeQuietly(cursor);
                }
            }
            if (yiJi != null && yiJi.length == 2) {
                // Empty values are replaced with "无", so a matching row never leaves a blank
                // field.
                hourItem.yi = TextUtils.isEmpty(yiJi[0]) ? "无" : yiJi[0];
                hourItem.ji = TextUtils.isEmpty(yiJi[1]) ? "无" : yiJi[1];
            }

            // Each table is indexed from the same hour value. For hour 37: wealth gods use 7 / 2 =
            // 3, fortune gods 7, life gates 37 and joy gods 7 % 5 = 2.
            final int index = hour % 10;
            final StringBuilder cs = new StringBuilder();
            cs.append("财神");
            cs.append("-");
            cs.append(BelnetorData.wealthGods[index / 2]);
            cs.append("  ");
            cs.append("福神");
            cs.append("-");
            cs.append(BelnetorData.fortuneGods[hour % 10]);
            cs.append("  ");
            cs.append("生门");
            cs.append("-");
            cs.append(BelnetorData.lifeGates[hour % 60]);
            cs.append("  ");
            cs.append("喜神");
            cs.append("-");
            cs.append(BelnetorData.joyGods[hour % 10 % 5]);
            hourItem.godDirections = cs.toString();

            hourList.add(hourItem);
        }
        return hourList;
    }

    /**
     * Does nothing for a null context or calendar. It passes the time under the same key that
     * onCreate reads.
     */
    public static void start(Context ctx, Calendar calendar) {
        if (ctx == null || calendar == null) {
            return;
        }
        final Map<String, Object> startMap =
                new HashMap<>();
        startMap.put("key_time_in_millis",
                calendar.getTimeInMillis());
        ActivityLauncher.startActivity(ctx, VelbeRenActivity.class, startMap);
    }
}
