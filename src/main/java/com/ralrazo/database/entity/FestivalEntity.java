/*
 * Room row for table `festival`: a recurring festival date given by dateType, month and day, with
 * names, a priority, a type and an optional range of years. isValid tests a year against that
 * range, and getShortName falls back to the full name.
 */
package com.ralrazo.database.entity;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "festival")
public final class FestivalEntity {
    public int dateType;
    public int day;
    public int endYear;
    @PrimaryKey
    public int festivalId;
    public int month;
    public String name;
    public int priority;
    public String shortName;
    public int startYear;
    public int type;

    public final int getDateType() {
        return this.dateType;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getEndYear() {
        return this.endYear;
    }

    public final int getFestivalId() {
        return this.festivalId;
    }

    public final int getMonth() {
        return this.month;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Returns name when shortName is null or empty, so callers get a label whenever name is set.
     */
    public final String getShortName() {
        return TextUtils.isEmpty(this.shortName) ? this.name : this.shortName;
    }

    public final int getStartYear() {
        return this.startYear;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * A zero startYear or endYear leaves that side open, and both bounds are inclusive. Example:
     * startYear S with endYear 0 accepts S and every later year, while startYear 0 with endYear E
     * accepts every year up to and including E.
     */
    public final boolean isValid(int year) {
        int startYear = this.startYear;
        if (startYear == 0 || startYear <= year) {
            int endYear = this.endYear;
            if (endYear == 0 || endYear >= year) {
                return true;
            }
        }
        return false;
    }

    public final void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public final void setDay(int day) {
        this.day = day;
    }

    public final void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public final void setFestivalId(int festivalId) {
        this.festivalId = festivalId;
    }

    public final void setMonth(int month) {
        this.month = month;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
