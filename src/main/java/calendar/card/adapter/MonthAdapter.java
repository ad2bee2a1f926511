package calendar.card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.shzf.calendar.R;

import java.util.Calendar;

import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import calendar.text.TextProvider;
import calendar.weekview.WeekView;

/**
 * One month page of the calendar: a week row (WeekView) for each week of the month, from the
 * first day of the week on or before its first. A tap selects a day and tells the listener.
 * It shows no rows until the tab makes it ready.
 */
public class MonthAdapter extends BaseAdapter {
    private static Bitmap rest, work, restToday, workToday, badge1, badge2;

    public final Context context;
    public final Calendar today;
    public TextProvider textProvider;
    public OnDaySelectListener daySelectListener;
    public boolean isReady;
    public Calendar firstDay;
    public int weeks;
    public int focusMonth;
    public Calendar selectedDate;

    public interface OnDaySelectListener {
        void onDayClicked(Calendar day, SelectSource source);
    }

    /** Where a day was picked: a month page, the floating week row, or a jump by the tab. */
    public enum SelectSource {
        TAPPED, FLOAT, JUMP
    }

    public MonthAdapter(Context context, Calendar today, TextProvider textProvider) {
        this.context = context;
        this.today = today;
        this.textProvider = textProvider;
    }

    public static int getRowHeight(Context context) {
        return DeviceUtils.dpToPx(64f);
    }

    /** Gives a week row the day-type icons (0 a day off, 1 a working day) and the badge backgrounds. */
    public static void setIcons(WeekView view) {
        if (rest == null) {
            rest = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_holiday_rest);
            work = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_holiday_work);
            restToday = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_holiday_rest_today);
            workToday = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_holiday_work_today);
            badge1 = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_adcorner_bg1);
            badge2 = BitmapFactory.decodeResource(view.getResources(), R.drawable.calendar_adcorner_bg2);
        }
        view.mBitmap0 = rest;
        view.mBitmap1 = work;
        view.mBitmap0_today = restToday;
        view.mBitmap1_today = workToday;
        view.adcornerBg1 = badge1;
        view.adcornerBg2 = badge2;
        view.adcornerBitmapWidth1 = badge1.getWidth();
        view.adcornerBitmapHeight1 = badge1.getHeight();
        view.adcornerBitmapWidth2 = badge2.getWidth();
        view.adcornerBitmapHeight2 = badge2.getHeight();
    }

    /** The day under x in a week row that starts on firstDay. */
    public static Calendar dayAt(WeekView view, Calendar firstDay, float x) {
        int width = view.getWidth() - view.sidePadding * 2;
        int column = width <= 0 ? 0 : (int) ((x - view.sidePadding) * 7 / width);
        Calendar day = CalendarDateUtils.copyOf(firstDay);
        day.add(Calendar.DATE, Math.max(0, Math.min(6, column)));
        return day;
    }

    public void setSelectedDate(Calendar date, boolean notify) {
        selectedDate = CalendarDateUtils.copyOf(date);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Shows the month of month; days of focusMonth (0-based) show as the month's own. */
    public void bindMonth(Calendar month, int firstDayOfWeek, int focusMonth, Calendar selected) {
        firstDay = CalendarDateUtils.getDayStart(month);
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.add(Calendar.DATE, -((firstDay.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        weeks = CalendarDateUtils.weekRowsOfMonth(month.getTimeInMillis(), firstDayOfWeek);
        this.focusMonth = focusMonth;
        setSelectedDate(selected, true);
    }

    @Override
    public int getCount() {
        return isReady && firstDay != null ? weeks : 0;
    }

    @Override
    public Calendar getItem(int position) {
        Calendar day = CalendarDateUtils.copyOf(firstDay);
        day.add(Calendar.DATE, position * 7);
        return day;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekView view = convertView instanceof WeekView ? (WeekView) convertView : newWeekView();
        Calendar weekStart = getItem(position);
        view.setTag(weekStart);
        view.setWeek(textProvider, weekStart, selectedDate, getRowHeight(context), focusMonth, true);
        view.invalidate();
        return view;
    }

    private WeekView newWeekView() {
        WeekView view = new WeekView(context);
        setIcons(view);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Calendar day = dayAt(view, (Calendar) view.getTag(), event.getX());
                setSelectedDate(day, true);
                if (daySelectListener != null) {
                    daySelectListener.onDayClicked(day, SelectSource.TAPPED);
                }
            }
            return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP;
        });
        return view;
    }
}
