/*
 * Binds each search result to a row of item_luckday_result. The row's header line shows only for
 * the first result of its month. The chosen calendar decides which date is the main text, and the
 * other calendar's date goes in the secondary line with the weekday and the day's gan-zhi. The
 * list and the calendar type are public fields, so the result screen and its listeners can read
 * them and swap the type in place.
 */
package app.calendar.luckday.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.luckday.model.LuckDayResult;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.picker.CalendarDatePickerDialog;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;

/**
 * The found days: a month header over each month's first, then the date in the chosen calendar
 * with the other calendar's date, the weekday and the day's gan-zhi.
 */
public class LuckDayResultAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Set by the month picker's listener before it reloads, so rows bound after that show the
     * newly picked calendar.
     */
    public CalendarDatePickerDialog.CalendarType calendarType;
    public List<LuckDayResult> items;
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日", Locale.getDefault());

    public LuckDayResultAdapter(Activity activity, CalendarDatePickerDialog.CalendarType calendarType, List<LuckDayResult> items) {
        this.activity = activity;
        this.calendarType = calendarType;
        this.items = items;
    }

    @Override
    public int getCount() {
        return DeviceUtils.sizeOf(items);
    }

    @Override
    public Object getItem(int position) {
        return DeviceUtils.getItem(items, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the state of the result it showed before, so each view below is set
        // both ways rather than only when needed.
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.item_luckday_result, null);
        LuckDayResult item = items.get(position);
        Calendar date = item.date;
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, which is the form LunarCalendarUtils takes for solar months.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        boolean isLunar = calendarType == CalendarDatePickerDialog.CalendarType.LUNAR;
        TextView header = view.findViewById(R.id.tv_luckday_month);
        header.setVisibility(item.hasHeader ? View.VISIBLE : View.GONE);
        // Lunar headers come from the lunar year and month, e.g. 2023年闰二月. Solar headers come from
        // monthFormat, e.g. 2023年5月.
        header.setText(isLunar ? LunarCalendarUtils.formatYearMonth(lunar) : monthFormat.format(date.getTime()));
        String solarText = dayFormat.format(date.getTime());
        String lunarText = LunarCalendarUtils.formatLunarDate(lunar);
        ((TextView) view.findViewById(R.id.tv_luckday_date)).setText(isLunar ? lunarText : solarText);
        ((TextView) view.findViewById(R.id.tv_luckday_other)).setText((isLunar ? solarText : lunarText) + "  "
                + CalendarDateUtils.getWeekString(date, 0) + "  "
                + LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getDayGanZhiIndex(year, month, day)) + "日");
        return view;
    }
}
