/*
 * Room row for table `ad_corner` that describes a dated promotion. It holds a calendar date, which
 * is lunar when dateType is 1 and solar otherwise, plus a show window around that date, a link
 * target and an optional statistics name. getUniqueKey and isInShowPeriod both turn the stored
 * year, month and day into a solar date: the first turns it into a key, the second into a time
 * range compared with the current clock. onClick opens the link and then records a click event
 * through onStatistic.
 */
package com.ralrazo.database.entity;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;
import app.calendar.lunar.LunarCalendarUtils;
import app.device.DeviceUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

@Entity(tableName = "ad_corner")
public final class AdCornerEntity {
    public static final Companion Companion = new Companion(null);
    /**
     * dateType value that marks year, month and day as a lunar date; any other value is treated as
     * solar.
     */
    public static final int LUNAR_CALENDAR = 1;
    /**
     * Added to the date's start so the window covers the whole day, not just its first second.
     */
    public static final int ONE_DAY_UNIT_SECOND = 86400;
    /**
     * Seconds the show window stays open past the end of the date.
     */
    public int after;
    /**
     * Seconds the show window opens before the date's start.
     */
    public int before;
    public int dateType;
    public int day;
    /**
     * With autoGenerate, Room assigns the id when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Stored 1-based; isInShowPeriod subtracts 1 before passing it to Calendar.set.
     */
    public int month;
    public String name;
    public String statisticEvent;
    public String url;
    public int urlType;
    public int year;

    public final int getAfter() {
        return this.after;
    }

    public final int getBefore() {
        return this.before;
    }

    public final int getDateType() {
        return this.dateType;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getId() {
        return this.id;
    }

    public final int getMonth() {
        return this.month;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStatisticEvent() {
        return this.statisticEvent;
    }

    public final int getUniqueKey() {
        // Lunar dates are converted through lunarToSolar before keying. Other dates pass their
        // stored fields straight to toSolarDateKey.
        return this.dateType == LUNAR_CALENDAR ? CalendarDateUtils.toDateKey(LunarCalendarUtils.lunarToSolar(this.year, this.month, this.day, false)) : CalendarDateUtils.toSolarDateKey(this.year, this.month, this.day);
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getUrlType() {
        return this.urlType;
    }

    public final int getYear() {
        return this.year;
    }

    /**
     * Worked example: with before = 3600 and after = 0, a date whose start is T seconds is shown
     * from T - 3600 through T + 86400, with both ends inclusive. Only year, month and day are set
     * on the solar Calendar, so its time of day is whatever newCalendar() supplied.
     */
    public final boolean isInShowPeriod() {
        Calendar calendar;
        if (this.dateType == LUNAR_CALENDAR) {
            calendar = LunarCalendarUtils.lunarToSolar(this.year, this.month, this.day, false);
        } else {
            calendar = CalendarDateUtils.newCalendar();
            calendar.set(this.year, this.month - 1, this.day);
        }
        long dateSeconds = calendar.getTimeInMillis() / 1000L;
        // shown from `before` seconds ahead of the date until `after` seconds past its end
        long showStart = dateSeconds - this.before;
        long showEnd = dateSeconds + ONE_DAY_UNIT_SECOND + this.after;
        long nowSeconds = System.currentTimeMillis() / 1000L;
        return showStart <= nowSeconds && showEnd >= nowSeconds;
    }

    /**
     * A null context skips both the link and the statistic.
     */
    public final void onClick(Context context) {
        if (context != null) {
            AppUtils.openLink(context, this.urlType, this.url, null);
            onStatistic("tabcalendar_calendar_adcorner_click");
        }
    }

    /**
     * A null or blank event records nothing. Otherwise the event is sent on its own when
     * statisticEvent is null or blank, and together with statisticEvent as its name when that
     * field has text.
     */
    public final void onStatistic(String event) {
        boolean noStatisticEvent = true;
        if (!(event == null || StringsKt.isBlank(event))) {
            String statisticEvent = this.statisticEvent;
            if (statisticEvent != null && !StringsKt.isBlank(statisticEvent)) {
                noStatisticEvent = false;
            }
            if (noStatisticEvent) {
                DeviceUtils.statEvent(event);
            } else {
                DeviceUtils.statEventWithName(event, this.statisticEvent);
            }
        }
    }

    public final void setAfter(int after) {
        this.after = after;
    }

    public final void setBefore(int before) {
        this.before = before;
    }

    public final void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public final void setDay(int day) {
        this.day = day;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMonth(int month) {
        this.month = month;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatisticEvent(String statisticEvent) {
        this.statisticEvent = statisticEvent;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
