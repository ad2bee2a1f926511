/*
 * Groups today-in-history entries into four lists: birth, events, commemorate and holiday. All
 * four use the same HistoryEvent type, which holds only a date string and a title. The list an
 * event sits in is the only thing that marks its category, so moving an event between lists
 * changes its category. Construction passes through the four-list constructor, and the no-argument
 * and mask forms fill omitted lists with null, not with empty lists.
 */
package com.ralrazo.http.entity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 历史上的今天
 */
public final class HistoryTodayEntity {
    
    public List<HistoryEvent> birth;
    
    public List<HistoryEvent> events;
    
    public List<HistoryEvent> commemorate;
    
    public List<HistoryEvent> holiday;
    
    /**
     * All four lists start null, so code that iterates them without a null check throws.
     */
    public HistoryTodayEntity() {
        this(null, null, null, null);
    }
    
    public HistoryTodayEntity(final List<HistoryEvent> birth, final List<HistoryEvent> events,
                              final List<HistoryEvent> commemorate, final List<HistoryEvent> holiday) {
        this.birth = birth;
        this.events = events;
        this.commemorate = commemorate;
        this.holiday = holiday;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public HistoryTodayEntity(final List<HistoryEvent> birth, final List<HistoryEvent> events,
                              final List<HistoryEvent> commemorate, final List<HistoryEvent> holiday,
                              final int mask, final DefaultConstructorMarker marker) {
        // Bits 0x1, 0x2, 0x4 and 0x8 null birth, events, commemorate and holiday in that order;
        // mask 0xF gives the same state as the no-argument constructor.
        this((mask & 1) != 0 ? null : birth, (mask & 2) != 0 ? null : events,
                (mask & 4) != 0 ? null : commemorate, (mask & 8) != 0 ? null : holiday);
    }
    
    public final List<HistoryEvent> getBirth() {
        return birth;
    }
    
    public final void setBirth(final List<HistoryEvent> birth) {
        this.birth = birth;
    }
    
    public final List<HistoryEvent> getEvents() {
        return events;
    }
    
    public final void setEvents(final List<HistoryEvent> events) {
        this.events = events;
    }
    
    public final List<HistoryEvent> getCommemorate() {
        return commemorate;
    }
    
    public final void setCommemorate(final List<HistoryEvent> commemorate) {
        this.commemorate = commemorate;
    }
    
    public final List<HistoryEvent> getHoliday() {
        return holiday;
    }
    
    public final void setHoliday(final List<HistoryEvent> holiday) {
        this.holiday = holiday;
    }
    
    /**
     * 历史事件类型
     */
    public static final class HistoryEvent {
    
        /**
         * A plain string; no format is parsed or enforced here.
         */
        public String date;
    
        public String title;
    
        public HistoryEvent() {
            this(null, null);
        }
    
        public HistoryEvent(final String date, final String title) {
            this.date = date;
            this.title = title;
        }
    
        // 默认参数构造，mask 中置位的参数使用默认值
        public HistoryEvent(final String date, final String title, final int mask, final DefaultConstructorMarker marker) {
            // Bit 0x1 nulls date and bit 0x2 nulls title.
            this((mask & 1) != 0 ? null : date, (mask & 2) != 0 ? null : title);
        }
    
        public final String getDate() {
            return date;
        }
    
        public final void setDate(final String date) {
            this.date = date;
        }
    
        public final String getTitle() {
            return title;
        }
    
        public final void setTitle(final String title) {
            this.title = title;
        }
    }
}
