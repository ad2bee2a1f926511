/*
 * Holds one display card as plain mutable fields: a title, a description, a "more" link with its
 * urlType, a cardType code and a list of CardItem entries. Callers read the items either raw
 * through getItems or filtered through getValidItems, which builds a fresh list on each call and
 * leaves the stored list unchanged. Each CardItem carries its own link and statistic event name.
 * Its onClick method hands the link to AppUtils.openLink, and its onStatistic method reports the
 * event under a page name. The nine-argument constructor fills unset fields from a bit mask, and
 * the no-argument constructor calls it with every bit set.
 */
package com.ralrazo.http.entity.card;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * 通用卡片实体
 *
 */
public final class CardCommon {

    /**
     * The Companion instance has no fields or methods beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The calendar-tab codes run from 1 to 5 and the other tab's codes start at 101, matching the
     * list on the cardType field.
     */
    public static final int CARD_TYPE_CALENDARTAB_TOOLS = 1;
    public static final int CARD_TYPE_CALENDARTAB_LUCKYDAY = 2;
    public static final int CARD_TYPE_CALENDARTAB_MALL = 3;
    public static final int CARD_TYPE_CALENDARTAB_PRAY = 4;
    public static final int CARD_TYPE_CALENDARTAB_CHARGETOOLS = 5;
    public static final int CARD_TYPE_HUANGLITAB_TOOLS = 101;
    public static final int CARD_TYPE_HUANGLITAB_IMGTEXTLIST = 102;

    /**
     * 卡片一级标题
     */
    public String cardTitle;

    /**
     * 卡片描述
     */
    public String cardDesc;

    /**
     * 二级标题,更多按钮文字
     */
    public String moreText;

    /**
     * url类型
     */
    public int urlType;

    /**
     * 更多按钮的链接地址
     */
    public String moreLink;

    /**
     * 条目列表
     */
    public List<CardItem> items;

    /**
     * 卡片类型
     * 101: 黄历工具卡片
     * 102: 图文列表
     * 1: 日历工具卡片
     * 2: 黄道吉日
     * 3: 商城
     * 4: 祈福
     * 5: 充值工具卡片
     */
    public int cardType;

    public final String getCardDesc() {
        return this.cardDesc;
    }

    public final String getCardTitle() {
        return this.cardTitle;
    }

    public final int getCardType() {
        return this.cardType;
    }

    public final List<CardItem> getItems() {
        return this.items;
    }

    public final String getMoreLink() {
        return this.moreLink;
    }

    public final String getMoreText() {
        return this.moreText;
    }

    public final int getUrlType() {
        return this.urlType;
    }

    /**
     * Returns null when items is null. Otherwise it returns a new list that keeps, in the original
     * order, each non-null item whose start and end times pass CalendarDateUtils.isSameDay. Null
     * entries are dropped, and an empty or fully rejected list gives an empty list rather than
     * null.
     */
    public final List<CardItem> getValidItems() {
        List<CardItem> items = this.items;
        List<CardItem> validItems;
        if (items != null) {
            validItems = new ArrayList<>();
            Iterator<CardItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                CardItem item = iterator.next();
                if (item != null && CalendarDateUtils.isSameDay(item.getStartTime(), item.getEndTime())) {
                    validItems.add(item);
                }
            }
        } else {
            validItems = null;
        }
        return validItems;
    }

    public final void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public final void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public final void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public final void setItems(List<CardItem> items) {
        this.items = items;
    }

    public final void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public final void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public final void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Mask 127 sets all seven low bits (1+2+4+8+16+32+64), so every argument is replaced. The
     * strings and items become null, cardType becomes 0, and urlType becomes 1 rather than the 0
     * passed here.
     */
    public CardCommon() {
        this(null, null, null, 0, null, null, 0, 127, null);
    }

    public CardCommon(String cardTitle, String cardDesc, String moreText, int urlType, String moreLink, List<CardItem> items, int cardType) {
        this.cardTitle = cardTitle;
        this.cardDesc = cardDesc;
        this.moreText = moreText;
        this.urlType = urlType;
        this.moreLink = moreLink;
        this.items = items;
        this.cardType = cardType;
    }

    // mask 中置位的参数使用默认值
    public CardCommon(String cardTitle, String cardDesc, String moreText, int urlType, String moreLink, List items, int cardType, int mask, DefaultConstructorMarker marker) {
        // Bit 8 selects urlType, whose default is 1 while the cardType default is 0. For example,
        // mask 40 (8+32) keeps cardTitle, cardDesc, moreText, moreLink and cardType, but sets
        // urlType to 1 and items to null.
        this((mask & 1) != 0 ? null : cardTitle,
                (mask & 2) != 0 ? null : cardDesc,
                (mask & 4) != 0 ? null : moreText,
                (mask & 8) != 0 ? 1 : urlType,
                (mask & 16) != 0 ? null : moreLink,
                (mask & 32) != 0 ? null : items,
                (mask & 64) != 0 ? 0 : cardType);
    }

    /**
     * One entry of a card, with its own link (urlType and url), display text and image address.
     * Its startTime and endTime pair is what getValidItems checks. The id and tag are only stored
     * and returned here.
     */
    public static final class CardItem {
        public int id;
        public long endTime;
        public int urlType;
        public String desc;
        public String imgUrl;
        public String url;
        public long startTime;
        public String title;
        public String statisticEvent;
        public String tag;

        public final String getDesc() {
            return this.desc;
        }

        public final long getEndTime() {
            return this.endTime;
        }

        public final int getId() {
            return this.id;
        }

        public final String getImgUrl() {
            return this.imgUrl;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final String getStatisticEvent() {
            return this.statisticEvent;
        }

        public final String getTag() {
            return this.tag;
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

        public final void onClick(Context applicationContext) {
            // A null context makes the click a no-op, so no link opens.
            if (applicationContext == null) {
                return;
            }
            // The item's urlType, url and title are passed to AppUtils.openLink as they are, with
            // no check here for a null or empty url.
            AppUtils.openLink(applicationContext, urlType, url, title);
        }

        public final void onStatistic(String pageName) {
            // A null, empty or whitespace-only page name skips reporting, because
            // StringsKt.isBlank treats an empty or whitespace-only string as blank. The
            // statisticEvent value is passed on unchecked, even when it is null.
            if (pageName == null || StringsKt.isBlank(pageName))
                return;
            DeviceUtils.statEventWithName(pageName, this.statisticEvent);
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public final void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public final void setStatisticEvent(String statisticEvent) {
            this.statisticEvent = statisticEvent;
        }

        public final void setTag(String tag) {
            this.tag = tag;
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

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored, and this overload just delegates to the no-argument
         * constructor. The static Companion field is created through this overload.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
