/*
 * Fills the almanac card from the DateCard's selected day. It works out the day and month
 * stem-branch indexes, then uses their difference and the day index to look up the day's suits and
 * avoids. The text has four lines: the lunar date with the weekday, the year, month and day
 * stem-branch names, then the suits line and the avoids line.
 */
package calendar.card.binder;

import android.content.Context;

import com.shzf.calendar.R;

import java.util.Calendar;

import app.calendar.data.AlmanacHelper;
import app.calendar.lunar.LunarCalendarUtils;
import app.calendar.util.CalendarDateUtils;
import calendar.card.model.DateCard;

/** The almanac card: the selected day's lunar date, year, month and day stems, and what suits it. */
public class DateCardBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        Context context = holder.context();
        Calendar date = ((DateCard) value).selectedDate;
        // Calendar.MONTH is zero-based (January is 0), and this same value goes to every lunar
        // call below.
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH), day = date.get(Calendar.DAY_OF_MONTH);
        int dayIndex = LunarCalendarUtils.getDayGanZhiIndex(year, month, day);
        int monthIndex = LunarCalendarUtils.getMonthGanZhiIndex(year, month, day);
        // The first argument is the day index minus the month index plus 2. For example, day index
        // 10 and month index 3 give 9. The value is passed without wrapping, so it ranges as the
        // difference does.
        String[] yiJi = AlmanacHelper.getYiJi(context, dayIndex - monthIndex + 2, dayIndex);
        holder.setTitle(context.getString(R.string.calendar_card_almanac), null, null);
        holder.setText(LunarCalendarUtils.formatLunarDate(LunarCalendarUtils.solarToLunar(year, month, day))
                + "  " + CalendarDateUtils.getWeekString(date, 0)
                + "\n" + LunarCalendarUtils.getGanZhiName(LunarCalendarUtils.getYearGanZhiIndex(year, month, day)) + "年 "
                + LunarCalendarUtils.getGanZhiName(monthIndex) + "月 " + LunarCalendarUtils.getGanZhiName(dayIndex) + "日"
                + "\n" + context.getString(R.string.calendar_card_yi, yiJi == null ? "" : yiJi[0])
                + "\n" + context.getString(R.string.calendar_card_ji, yiJi == null ? "" : yiJi[1]));
    }
}
