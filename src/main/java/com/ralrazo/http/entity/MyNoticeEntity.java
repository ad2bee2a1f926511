/*
 * Carries one reminder card: a title string and a list of NoticeItem. Both are public, null by
 * default, and have getters and setters that store references unchanged.
 */
package com.ralrazo.http.entity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 我的提醒卡片
 */
public final class MyNoticeEntity {
    
    // 卡片标题
    public String cardTitle;
    // 提醒列表
    public List<NoticeItem> noticeList;
    
    public MyNoticeEntity() {
        this(null, null);
    }
    
    public MyNoticeEntity(final String cardTitle, final List<NoticeItem> noticeList) {
        this.cardTitle = cardTitle;
        this.noticeList = noticeList;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public MyNoticeEntity(final String cardTitle, final List<NoticeItem> noticeList, final int mask,
                          final DefaultConstructorMarker marker) {
        // Bit 0x1 nulls cardTitle and bit 0x2 nulls noticeList; mask 0x3 gives the same state as
        // the no-argument constructor.
        this((mask & 1) != 0 ? null : cardTitle, (mask & 2) != 0 ? null : noticeList);
    }
    
    public final String getCardTitle() {
        return cardTitle;
    }
    
    public final void setCardTitle(final String cardTitle) {
        this.cardTitle = cardTitle;
    }
    
    /**
     * May return null; nothing here replaces a missing list with an empty one.
     */
    public final List<NoticeItem> getNoticeList() {
        return noticeList;
    }
    
    public final void setNoticeList(final List<NoticeItem> noticeList) {
        this.noticeList = noticeList;
    }
}
