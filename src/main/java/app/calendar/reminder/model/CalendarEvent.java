package app.calendar.reminder.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.calendar.reminder.data.RepeatRules;
import app.calendar.util.CalendarDateUtils;

/**
 * A reminder, a row of the table events: a schedule (type 0, its text in content), a birthday
 * (type 1) or an anniversary (type 2, with a note in content), named by name. startTime is its
 * first occurrence, in solar time also for a lunar date; a lunar one repeats by its lunar month
 * and day (see RepeatRules).
 */
public class CalendarEvent implements Serializable {
    public long eventId;
    public int type;
    public String name;
    public String content;
    /** Now, for a new one. */
    public long startTime = System.currentTimeMillis();
    public boolean lunar;
    /** Only a reminder of status 0 is notified. */
    public int status;
    public String extraInfo;
    private RepeatRules.RepeatType repeatType = RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT;

    /** Not stored yet. */
    public boolean isNew() {
        return eventId <= 0;
    }

    public RepeatRules.RepeatType getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(RepeatRules.RepeatType repeatType) {
        this.repeatType = repeatType == null ? RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT : repeatType;
    }

    public void setTime(long startTime) {
        this.startTime = startTime;
    }

    /** What the list and the calendar show: a schedule's text, else the name. */
    public String getTitle() {
        return type == 0 ? content : name;
    }

    /** The notification's text for the alarm at alarmTime: the day of the occurrence it is for, and what it is. */
    public String buildAlarmContent(long alarmTime) {
        long begin = RepeatRules.nextOccurrence(this, alarmTime);
        if (begin < 0) {
            begin = startTime;
        }
        int days = CalendarDateUtils.daysBetween(alarmTime, begin);
        String day = days <= 0 ? "今天" : days == 1 ? "明天" : days + "天后";
        if (type == 1) {
            return day + "是" + name + "的生日";
        }
        if (type == 2) {
            return day + "是" + name;
        }
        return day + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(begin) + " " + content;
    }
}
