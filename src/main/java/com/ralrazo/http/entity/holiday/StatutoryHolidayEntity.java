/*
 * Models a holiday dataset as plain mutable fields. The top-level holiday field holds a VerData
 * wrapper around a list of YearHoliday records, and each YearHoliday carries a year, a publish
 * value and its list of SingleHoliday entries. Every date-like value in SingleHoliday is kept as a
 * String or a list of Strings, with no parsing or checking here. SingleHoliday and the outer class
 * each have a mask constructor that fills unset arguments with null, and their no-argument
 * constructors use it. YearHoliday has only its full constructor, so all three fields are given
 * when it is created.
 */
package com.ralrazo.http.entity.holiday;

import com.base.http.bean.VerData;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 节假日实体
 *
 */
public final class StatutoryHolidayEntity {

    /**
     * One named holiday entry. The innerNames and innerDates lists are separate, and their sizes
     * and pairing are not checked here. The hStart, hEnd and eData values are stored exactly as
     * given.
     */
    public static final class SingleHoliday {
        public String hEnd;
        public String hStart;
        public List<String> innerDates;
        public List<String> innerNames;
        public String name;
        public String holiday;

        public final List<String> getEData() {
            return eData;
        }

        /**
         * The field is declared between its accessors, which has no effect on behaviour, and those
         * accessors are named getEData and setEData.
         */
        public List<String> eData;

        public final void setEData(List<String> eData) {
            this.eData = eData;
        }

        public final void setHEnd(String hEnd) {
            this.hEnd = hEnd;
        }

        public final void setHStart(String hStart) {
            this.hStart = hStart;
        }

        public final String getHoliday() {
            return this.holiday;
        }

        public final List<String> getInnerDates() {
            return this.innerDates;
        }

        public final List<String> getInnerNames() {
            return this.innerNames;
        }

        public final String getName() {
            return this.name;
        }

        public final String getHEnd() {
            return this.hEnd;
        }

        public final String getHStart() {
            return this.hStart;
        }

        public final void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public final void setInnerDates(List<String> innerDates) {
            this.innerDates = innerDates;
        }

        public final void setInnerNames(List<String> innerNames) {
            this.innerNames = innerNames;
        }

        public final void setName(String name) {
            this.name = name;
        }


        public SingleHoliday(String name, String holiday, List<String> innerNames, List<String> innerDates, String hStart, String hEnd, List<String> eData) {
            this.name = name;
            this.holiday = holiday;
            this.innerNames = innerNames;
            this.innerDates = innerDates;
            this.hStart = hStart;
            this.hEnd = hEnd;
            this.eData = eData;
        }

        // mask 中置位的参数使用默认值
        public SingleHoliday(String name, String holiday, List innerNames, List innerDates, String hStart, String hEnd, List eData, int mask, DefaultConstructorMarker marker) {
            // All seven defaults are null, so any set bit simply drops that argument. For example,
            // mask 48 (16+32) clears hStart and hEnd and keeps the other five.
            this((mask & 1) != 0 ? null : name,
                    (mask & 2) != 0 ? null : holiday,
                    (mask & 4) != 0 ? null : innerNames,
                    (mask & 8) != 0 ? null : innerDates,
                    (mask & 16) != 0 ? null : hStart,
                    (mask & 32) != 0 ? null : hEnd,
                    (mask & 64) != 0 ? null : eData);
        }

        public SingleHoliday() {
            // Mask 127 covers all seven bits, so the new instance starts with every field null.
            this(null, null, null, null, null, null, null, 127, null);
        }

    }

    public static final class YearHoliday {


        public int year;

        public int publish;

        public List<SingleHoliday> data;

        public final int getPublish() {
            return this.publish;
        }

        public final int getYear() {
            return this.year;
        }

        public final List<SingleHoliday> getData() {
            return this.data;
        }

        public final void setData(List<SingleHoliday> data) {
            this.data = data;
        }

        public final void setPublish(int publish) {
            this.publish = publish;
        }

        public final void setYear(int year) {
            this.year = year;
        }

        /**
         * The year and publish values are plain ints with no range check, and data may be null or
         * empty.
         */
        public YearHoliday(int year, int publish, List<SingleHoliday> data) {

            this.year = year;

            this.publish = publish;

            this.data = data;
        }
    }

    public StatutoryHolidayEntity(VerData<List<YearHoliday>> verData) {

        this.holiday = verData;
    }

    // mask 中置位的参数使用默认值
    public StatutoryHolidayEntity(VerData verData, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 is tested. Any odd mask replaces verData with null, and an even mask keeps
        // it.
        this((mask & 1) != 0 ? null : verData);
    }

    /**
     * 整体数据结构
     */
    public VerData<List<YearHoliday>> holiday;

    public final VerData<List<YearHoliday>> getHoliday() {
        return this.holiday;
    }

    public final void setHoliday(VerData<List<YearHoliday>> verData) {
        this.holiday = verData;
    }


    public StatutoryHolidayEntity() {
        // Mask 1 discards the argument, so the holiday field starts null and getHoliday returns
        // null until setHoliday is called.
        this(null,1,null);

    }

}
