/*
 * Holds one notice entry: a type, status, remaining time, display text and link fields, plus an
 * optional lamp in the nested NoticeLamp. Every constructor ends in the eight-argument one, so
 * each instance records its creation moment exactly once. The mask constructors let callers leave
 * out arguments, and each set bit replaces the matching argument with zero or null. Fields are
 * public and mutable, and the getters and setters only read and write them.
 */
package com.ralrazo.http.entity;

import android.os.SystemClock;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoticeItem {

    public int noticeType;
    public int status;
    public int remainTime;
    public String message;

    public String buttonText;
    public String icon;
    public String url;
    public NoticeLamp lamp;

    //对象创建时刻(elapsedRealtime)
    public final long mInitTimeInMillis;

    /**
     * The two named constants give one noticeType code and one status code. Other values are
     * compared against the fields directly.
     */
    public static final int NOTICE_TYPE_LAMP = 2;
    public static final Companion Companion = new Companion(null);
    public static final int NOTICE_STATUS_LAMP_LIGHTING = 4; 	//正在亮灯中

    public NoticeItem() {
        // Mask 255 sets all eight low bits, so every field becomes 0 or null and the passed zeros
        // are ignored. The creation time is still recorded.
        this(0, 0, 0, null, null, null, null, null, 255, null);
    }

    public NoticeItem(int noticeType, int status, int remainTime, String message, String buttonText, String icon, String url, NoticeLamp lamp) {
        this.noticeType = noticeType;
        this.status = status;
        this.remainTime = remainTime;
        this.message = message;
        this.buttonText = buttonText;
        this.icon = icon;
        this.url = url;
        this.lamp = lamp;

        // elapsedRealtime counts milliseconds since boot, including deep sleep, and does not
        // change when the wall clock is changed. The difference between this value and a later
        // reading is therefore the true time elapsed.
        this.mInitTimeInMillis = SystemClock.elapsedRealtime();
    }

    //mask 中置位的参数使用默认值
    public NoticeItem(int noticeType, int status, int remainTime, String message, String buttonText, String icon, String url, NoticeLamp lamp, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order: 1 noticeType, 2 status, 4 remainTime, 8 message, 16
        // buttonText, 32 icon, 64 url, 128 lamp. For example, mask 9 (1 + 8) forces noticeType to
        // 0 and message to null and keeps every other argument.
        this((mask & 1) != 0 ? 0 : noticeType, (mask & 2) != 0 ? 0 : status, (mask & 4) != 0 ? 0 : remainTime, (mask & 8) != 0 ? null : message, (mask & 16) != 0 ? null : buttonText, (mask & 32) != 0 ? null : icon, (mask & 64) != 0 ? null : url, (mask & 128) != 0 ? null : lamp);
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final NoticeLamp getLamp() {
        return this.lamp;
    }

    public final long getMInitTimeInMillis() {
        return this.mInitTimeInMillis;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getNoticeType() {
        return this.noticeType;
    }

    public final int getRemainTime() {
        return this.remainTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setLamp(NoticeLamp noticeLamp) {
        this.lamp = noticeLamp;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public final void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Pairs a lamp id with a wish id in mutable fields. The enclosing notice's lamp field may hold
     * null instead of an instance.
     */
    public static final class NoticeLamp {
        public int lampId;
        public int wishId;

        public NoticeLamp() {
            // Mask 3 covers both bits, so lampId and wishId both start at 0.
            this(0, 0, 3, null);
        }

        //mask 中置位的参数使用默认值
        public NoticeLamp(int lampId, int wishId, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : lampId, (mask & 2) != 0 ? 0 : wishId);
        }

        public NoticeLamp(int lampId, int wishId) {
            this.lampId = lampId;
            this.wishId = wishId;
        }

        public final int getLampId() {
            return this.lampId;
        }

        public final int getWishId() {
            return this.wishId;
        }

        public final void setLampId(int lampId) {
            this.lampId = lampId;
        }

        public final void setWishId(int wishId) {
            this.wishId = wishId;
        }
    }
}
