/*
 * Holds the data for the fortune tab: a list of daily FortuneEntity values, single week, month and
 * demo entries, and a nested ExtraConfig with three int lock values. Public fields and final
 * getters and setters give two equal ways to read or write the same state, with no checks, so any
 * field may be null.
 */
package com.ralrazo.http.entity.tab;

import com.ralrazo.http.entity.tab.fortune.FortuneEntity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <pre>
 *     describe: 运势tab
 * </pre>
 */
public final class FortuneTabEntity {

    /**
     * daily is a list, while week, month and demo are single entries. The class has no no-argument
     * constructor, so all four must be passed explicitly.
     */
    public List<FortuneEntity> daily;
    public FortuneEntity week;
    public FortuneEntity month;
    public FortuneEntity demo;
    public ExtraConfig extraConfig;

    public FortuneTabEntity(List<FortuneEntity> daily, FortuneEntity week, FortuneEntity month, FortuneEntity demo, ExtraConfig extraConfig) {
        this.daily = daily;
        this.week = week;
        this.month = month;
        this.demo = demo;
        this.extraConfig = extraConfig;
    }

    // Default-argument constructor; only extraConfig has a default
    public FortuneTabEntity(List daily, FortuneEntity week, FortuneEntity month, FortuneEntity demo,
            ExtraConfig extraConfig, int mask, DefaultConstructorMarker marker) {
        // Bit 0x10 sits at the fifth parameter's position, so only it resets extraConfig to null.
        // Any other mask bits are ignored, and the first four arguments always pass through.
        this(daily, week, month, demo, (mask & 0x10) != 0 ? null : extraConfig);
    }

    public final List<FortuneEntity> getDaily() {
        return daily;
    }

    public final FortuneEntity getDemo() {
        return demo;
    }

    public final ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public final FortuneEntity getMonth() {
        return month;
    }

    public final FortuneEntity getWeek() {
        return week;
    }

    public final void setDaily(List<FortuneEntity> list) {
        daily = list;
    }

    public final void setDemo(FortuneEntity fortuneEntity) {
        demo = fortuneEntity;
    }

    public final void setExtraConfig(ExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public final void setMonth(FortuneEntity fortuneEntity) {
        month = fortuneEntity;
    }

    public final void setWeek(FortuneEntity fortuneEntity) {
        week = fortuneEntity;
    }

    /**
     * The three lock values are required ints, with no default constructor or mask variant, so
     * each must be passed when an instance is built. Nothing here limits their range.
     */
    public static final class ExtraConfig {
        public int tomorrowFortuneLock, weekFortuneLock, monthFortuneLock;

        public ExtraConfig(int tomorrowFortuneLock, int weekFortuneLock, int monthFortuneLock) {
            this.tomorrowFortuneLock = tomorrowFortuneLock;
            this.weekFortuneLock = weekFortuneLock;
            this.monthFortuneLock = monthFortuneLock;
        }

        public final int getMonthFortuneLock() {
            return monthFortuneLock;
        }

        public final int getTomorrowFortuneLock() {
            return tomorrowFortuneLock;
        }

        public final int getWeekFortuneLock() {
            return weekFortuneLock;
        }

        public final void setMonthFortuneLock(int lock) {
            monthFortuneLock = lock;
        }

        public final void setTomorrowFortuneLock(int lock) {
            tomorrowFortuneLock = lock;
        }

        public final void setWeekFortuneLock(int lock) {
            weekFortuneLock = lock;
        }
    }
}
