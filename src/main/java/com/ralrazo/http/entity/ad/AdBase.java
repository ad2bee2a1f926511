/*
 * Holds one advertisement's display and link data and decides whether it may be shown. isValid
 * requires, in order, a non-blank image URL, a URL that AppUtils.isValidAdUrl accepts for the URL
 * type, and an optional time window. It then rejects ads whose target package is already
 * installed. onShow and onClick report events by appending a suffix to statisticEvent. onStatistic
 * reports a caller-supplied key with statisticEvent as its value.
 */
package com.ralrazo.http.entity.ad;

import android.content.Context;

import app.calendar.util.AppUtils;
import app.device.DeviceUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class AdBase {
    public long startTime;
    public long endTime;
    public int urlType;
    public String   url;
    public String   packageName;
    public String   title;

    public int duration;
    public String   imgUrl;
    public String   statisticEvent;

    public final void onStatistic(String key) {
        // A null or blank key is dropped silently. statisticEvent may itself be null here and is
        // passed through as it is.
        if (key != null && !StringsKt.isBlank(key)) {
            DeviceUtils.statEventWithName(key, this.statisticEvent);
        }
    }

    /**
     * Only urlType 3 triggers the package check. Any other type, or a blank packageName, counts as
     * not installed.
     */
    private final boolean hasInstalled() {
        if (this.urlType != 3) {
            return false;
        } else {
            String packageName = this.packageName;
            if (packageName != null && !StringsKt.isBlank(packageName)) {
                return DeviceUtils.isPackageInstalled(this.packageName);
            }
            return false;
        }
    }

    /**
     * 具备相应参数
     */
    public final boolean isValid() {
        String imgUrl = this.imgUrl;
        if (imgUrl == null || StringsKt.isBlank(imgUrl)) {
            return false;
        }
        if (!AppUtils.isValidAdUrl(this.urlType, this.url)) {
            return false;
        } else {
            /*已安装也认为无效*/
            boolean inWindow;
            // When both bounds are zero there is no window and the ad is always in time. Otherwise
            // the bounds are compared as epoch seconds and must satisfy startTime < endTime and
            // startTime <= now <= endTime. For example, start 100 and end 200 pass at now 150,
            // while start 200 and end 0 fail because start is not below end.
            if (this.startTime != 0 || this.endTime != 0) {
                if (this.startTime < this.endTime) {
                    long nowSeconds = System.currentTimeMillis() / 1000;
                    if (this.startTime <= nowSeconds && this.endTime >= nowSeconds) {
                        inWindow = true;
                    } else {
                        inWindow = false;
                    }
                } else {
                    inWindow = false;
                }
            } else {
                inWindow = true;
            }
            // The && short-circuits, so the package lookup runs only when the time window check
            // has passed.
            return inWindow && !hasInstalled();
        }
    }

    public final int getDuration() {
        return this.duration;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final String getStatisticEvent() {
        return this.statisticEvent;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getUrlType() {
        return this.urlType;
    }

    private final void onStatisticSuffix(String suffix) {
        String event = this.statisticEvent;
        if (event != null && !StringsKt.isBlank(event)) {
            // With statisticEvent "home" and suffix "_show", the event sent is "home_show". A
            // blank suffix sends "home" alone, and a blank statisticEvent sends nothing at all.
            if (suffix == null || StringsKt.isBlank(suffix)) {
                suffix = this.statisticEvent;
            } else {
                suffix = Intrinsics.stringPlus(this.statisticEvent, suffix);
            }
            DeviceUtils.statEvent(suffix);
        }
    }

    public final void onClick(Context context, boolean isPreBuriedPoint) {
        // A null context skips both the link and the click event. The click is recorded only after
        // openLink returns, and only when isPreBuriedPoint is true.
        if (context != null) {
            AppUtils.openLink(context, this.urlType, this.url, this.title);
            if (isPreBuriedPoint) {
                onStatisticSuffix("_click");
            }
        }
    }

    public final void onShow() {
        onStatisticSuffix("_show");
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStatisticEvent(String statisticEvent) {
        this.statisticEvent = statisticEvent;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
