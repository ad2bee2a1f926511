/*
 * Room row for the AdPrivateRecord table: a caller-set id (never generated) with a show count and
 * a last-show time in milliseconds. timestamp starts at construction time, so a new record counts
 * as shown now until set.
 */
package com.sdk.adsdk.database.interstitial;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Keep
@Entity(tableName = "AdPrivateRecord")
public final class AdPrivateRecord {

    /**
     * 主键
     */
    @PrimaryKey(autoGenerate = false)
    public int id;

    /**
     * 展示次数
     */
    public int showTimes;

    /**
     * 上次展示时间
     */
    public long timestamp = System.currentTimeMillis();

    public final int getId() {
        return id;
    }

    public final int getShowTimes() {
        return showTimes;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
