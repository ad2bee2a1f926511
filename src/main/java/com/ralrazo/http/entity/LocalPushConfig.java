/*
 * Holds settings for locally scheduled push messages: five int limits and a list of LocalPushMsg
 * entries. Each entry carries an int type, a title, a description, an int urlType and a url. The
 * defaults are nonzero numbers written out in both the no-argument and the mask constructor, so
 * the two must be kept in agreement. LocalPushMsg has no no-argument constructor and never
 * defaults type, so every message needs an explicit type.
 */
package com.ralrazo.http.entity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocalPushConfig {
    
    public int dailyTimes;
    
    public int pushInterval;
    
    public int startTime;
    
    public int endTime;
    
    public int todayTimeLimit;
    
    public List<LocalPushMsg> pushMsgList;
    
    /**
     * The defaults are dailyTimes 3, pushInterval 7200, startTime 28800, endTime 82799,
     * todayTimeLimit 71999 and a null pushMsgList. Numerically startTime < todayTimeLimit <
     * endTime, but no code here enforces that order, so a setter can break it.
     */
    public LocalPushConfig() {
        this(3, 7200, 28800, 82799, 71999, null);
    }
    
    /**
     * Stores values without checks: zero, negative or reversed start and end values are kept as
     * given.
     */
    public LocalPushConfig(final int dailyTimes, final int pushInterval, final int startTime,
                           final int endTime, final int todayTimeLimit,
                           final List<LocalPushMsg> pushMsgList) {
        this.dailyTimes = dailyTimes;
        this.pushInterval = pushInterval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.todayTimeLimit = todayTimeLimit;
        this.pushMsgList = pushMsgList;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public LocalPushConfig(final int dailyTimes, final int pushInterval, final int startTime,
                           final int endTime, final int todayTimeLimit,
                           final List<LocalPushMsg> pushMsgList, final int mask, final DefaultConstructorMarker marker) {
        // Uses the same defaults as the no-argument constructor, chosen per bit from 0x1
        // (dailyTimes) to 0x20 (pushMsgList). Example: mask 0x0C replaces startTime and endTime
        // with 28800 and 82799 and keeps the passed dailyTimes, pushInterval, todayTimeLimit and
        // list. Changing a default means editing both this constructor and the no-argument one.
        this((mask & 1) != 0 ? 3 : dailyTimes, (mask & 2) != 0 ? 7200 : pushInterval,
                (mask & 4) != 0 ? 28800 : startTime, (mask & 8) != 0 ? 82799 : endTime,
                (mask & 0x10) != 0 ? 71999 : todayTimeLimit, (mask & 0x20) != 0 ? null : pushMsgList);
    }
    
    public final void setDailyTimes(final int dailyTimes) {
        this.dailyTimes = dailyTimes;
    }
    
    public final int getDailyTimes() {
        return dailyTimes;
    }
    
    public final void setPushInterval(final int pushInterval) {
        this.pushInterval = pushInterval;
    }
    
    public final int getPushInterval() {
        return pushInterval;
    }
    
    public final void setStartTime(final int startTime) {
        this.startTime = startTime;
    }
    
    public final int getStartTime() {
        return startTime;
    }
    
    public final void setEndTime(final int endTime) {
        this.endTime = endTime;
    }
    
    public final int getEndTime() {
        return endTime;
    }
    
    public final void setTodayTimeLimit(final int todayTimeLimit) {
        this.todayTimeLimit = todayTimeLimit;
    }
    
    public final int getTodayTimeLimit() {
        return todayTimeLimit;
    }
    
    public final void setPushMsgList(final List<LocalPushMsg> pushMsgList) {
        this.pushMsgList = pushMsgList;
    }
    
    public final List<LocalPushMsg> getPushMsgList() {
        return pushMsgList;
    }
    
    /**
     * One message entry; type and urlType are plain ints whose values are not checked here.
     */
    public static final class LocalPushMsg {
        public int type;
        // 标题
        public String title;
        // 主文案
        public String desc;
        // URL 类型
        public int urlType;
        // url 地址
        public String url;
        
        public LocalPushMsg(final int type, final String title, final String desc, final int urlType,
                            final String url) {
            this.type = type;
            this.title = title;
            this.desc = desc;
            this.urlType = urlType;
            this.url = url;
        }
        
        // 默认参数构造，mask 中置位的参数使用默认值（type 无默认值）
        public LocalPushMsg(final int type, final String title, final String desc, final int urlType,
                            final String url, final int mask, final DefaultConstructorMarker marker) {
            // Bit 0x1 is never tested, so type is passed through even when that bit is set. For
            // example, mask 0x9 keeps type, sets urlType to 0 and leaves title, desc and url as
            // passed.
            this(type, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : desc,
                    (mask & 8) != 0 ? 0 : urlType, (mask & 0x10) != 0 ? null : url);
        }
        
        public final void setType(final int type) {
            this.type = type;
        }
        
        public final int getType() {
            return type;
        }
        
        public final void setTitle(final String title) {
            this.title = title;
        }
        
        public final String getTitle() {
            return title;
        }
        
        public final void setDesc(final String desc) {
            this.desc = desc;
        }
        
        public final String getDesc() {
            return desc;
        }
        
        public final void setUrlType(final int urlType) {
            this.urlType = urlType;
        }
        
        public final int getUrlType() {
            return urlType;
        }
        
        public final void setUrl(final String url) {
            this.url = url;
        }
        
        public final String getUrl() {
            return url;
        }
    }
}
