/*
 * Represents one area's score: an integer index, analysis text, a tag matching the TAG_SUB_INDEX
 * constants, and an optional curve of dated index points. Grades are ordered by index through
 * compareTo. The curve is turned into two parallel lists, the index values and their day labels
 * for an x axis. Both lists skip null nodes, so their positions line up.
 */
package com.ralrazo.http.entity.tab.fortune;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.util.CalendarDateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 评分：财运、健康、事业、爱情
 */
public final class SubGrade implements Comparable<SubGrade> {
    public static final Companion Companion = new Companion(null);
    public static final int TAG_SUB_INDEX_HEALTH = 1;
    public static final int TAG_SUB_INDEX_LOVE = 3;
    public static final int TAG_SUB_INDEX_MONEY = 0;
    public static final int TAG_SUB_INDEX_WORK = 2;
    public String analysis;
    public int index;
    public List<IndexCurveNode> indexCurve;
    public int tag;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class IndexCurveNode {
        public int index;
        /**
         * Treated as seconds since the epoch, since getxAxisList multiplies it by 1000 before
         * using it as milliseconds.
         */
        public long time;

        public IndexCurveNode(int index, long time) {
            this.index = index;
            this.time = time;
        }

        public final int getIndex() {
            return this.index;
        }

        public final long getTime() {
            return this.time;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Compares only DAY_OF_WEEK values (Sunday 1 to Saturday 7), not dates, so a timestamp is
     * labeled 今日 whenever its weekday equals today's. The next weekday gets 明日; for example, with
     * today Tuesday (3), Wednesday (4) gives 明日 and Friday gives the weekday string. The Saturday
     * branch is needed because 7 + 1 is 8, which matches no weekday, so a Sunday point is labeled
     * 明日 there. Every other day gets CalendarDateUtils.getWeekString(calendar, 1).
     */
    private final String getCalendarDay(long time) {
        String str;
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int todayWeek = today.get(Calendar.DAY_OF_WEEK);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == today.get(Calendar.DAY_OF_WEEK)) {
            str = "今日";
        } else if (todayWeek == Calendar.SATURDAY) {
            str = week == Calendar.SUNDAY ? "明日" : CalendarDateUtils.getWeekString(calendar, 1);
        } else if (week == today.get(Calendar.DAY_OF_WEEK) + 1) {
            str = "明日";
        } else {
            str = CalendarDateUtils.getWeekString(calendar, 1);
        }
        return str;
    }

    /**
     * Orders by index alone, ascending, so grades with equal index compare as 0 even if tag or
     * analysis differ. A null other throws NullPointerException at other.index.
     */
    @Override
    public int compareTo(SubGrade other) {
        int thisIndex = this.index;
        int otherIndex = other.index;
        if (thisIndex > otherIndex) {
            return 1;
        }
        return thisIndex < otherIndex ? -1 : 0;
    }

    public final String getAnalysis() {
        return this.analysis;
    }

    public final int getIndex() {
        return this.index;
    }

    public final List<IndexCurveNode> getIndexCurve() {
        return this.indexCurve;
    }

    /**
     * Returns a new list of index values in curve order, skipping null nodes; a null curve gives
     * an empty list, not null. For nodes with index 60, null and 80, the result is [60, 80].
     */
    public final List<Integer> getIndexList() {
        ArrayList arrayList = new ArrayList();
        Iterable<IndexCurveNode> iterable = this.indexCurve;
        if (iterable != null) {
            for (IndexCurveNode indexCurveNode : iterable) {
                if (indexCurveNode != null) {
                    arrayList.add(Integer.valueOf(indexCurveNode.getIndex()));
                }
            }
        }
        return arrayList;
    }

    public final int getTag() {
        return this.tag;
    }

    /**
     * Skips exactly the same null nodes as getIndexList, so entry i here labels entry i there.
     * Each time is multiplied by 1000 to turn seconds into milliseconds before getCalendarDay
     * labels it.
     */
    public final List<String> getxAxisList() {
        ArrayList arrayList = new ArrayList();
        Iterable<IndexCurveNode> iterable = this.indexCurve;
        if (iterable != null) {
            for (IndexCurveNode indexCurveNode : iterable) {
                if (indexCurveNode != null) {
                    arrayList.add(getCalendarDay(indexCurveNode.getTime() * 1000));
                }
            }
        }
        return arrayList;
    }

    public final void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setIndexCurve(List<IndexCurveNode> indexCurve) {
        this.indexCurve = indexCurve;
    }

    public final void setTag(int tag) {
        this.tag = tag;
    }
}
