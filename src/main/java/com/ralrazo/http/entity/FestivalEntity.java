/*
 * Models festival details as a small tree. FestivalEntity wraps a list of FestivalItem in a
 * VerData, and each FestivalItem holds an int id, a name, a display-date string and a list of
 * FestivalCardItem. Each card is a title and detail pair. Nothing here sorts, filters or checks
 * the data. Every class routes construction through its all-argument constructor, and the
 * no-argument and mask forms supply 0 for the id and null for references.
 */
package com.ralrazo.http.entity;

import com.base.http.bean.VerData;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 节日详情
 */
public final class FestivalEntity {
    
    /**
     * Null by default, so readers must handle a missing fesDetail.
     */
    public VerData<List<FestivalItem>> fesDetail;
    
    public FestivalEntity() {
        this(null);
    }
    
    public FestivalEntity(final VerData<List<FestivalItem>> fesDetail) {
        this.fesDetail = fesDetail;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public FestivalEntity(final VerData<List<FestivalItem>> fesDetail, final int mask, final DefaultConstructorMarker marker) {
        // Only bit 0x1 is tested; any other set bits have no effect.
        this((mask & 1) != 0 ? null : fesDetail);
    }
    
    public final VerData<List<FestivalItem>> getFesDetail() {
        return fesDetail;
    }
    
    public final void setFesDetail(final VerData<List<FestivalItem>> fesDetail) {
        this.fesDetail = fesDetail;
    }
    
    /**
     * 节日类型
     */
    public static final class FestivalItem {
    
        /**
         * Filled from the constructor parameter named id. It is 0 when omitted, so 0 cannot be
         * told apart from a missing id here.
         */
        public int festivalId;
    
        public String name;
    
        public String showDate;
    
        public List<FestivalCardItem> displayCard;
    
        public FestivalItem() {
            this(0, null, null, null);
        }
    
        /**
         * The id argument is stored in festivalId; the two names differ only at this boundary.
         */
        public FestivalItem(final int id, final String name, final String showDate,
                            final List<FestivalCardItem> displayCard) {
            this.festivalId = id;
            this.name = name;
            this.showDate = showDate;
            this.displayCard = displayCard;
        }
    
        // 默认参数构造，mask 中置位的参数使用默认值
        public FestivalItem(final int id, final String name, final String showDate,
                            final List<FestivalCardItem> displayCard, final int mask, final DefaultConstructorMarker marker) {
            // Mask 0x1 sets the id to 0, and bits 0x2 to 0x8 null name, showDate and displayCard.
            // For example, mask 0x9 keeps name and showDate but sets the id to 0 and displayCard
            // to null.
            this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : showDate,
                    (mask & 8) != 0 ? null : displayCard);
        }
    
        public final int getFestivalId() {
            return festivalId;
        }
    
        public final void setFestivalId(final int festivalId) {
            this.festivalId = festivalId;
        }
    
        public final String getName() {
            return name;
        }
    
        public final void setName(final String name) {
            this.name = name;
        }
    
        public final String getShowDate() {
            return showDate;
        }
    
        public final void setShowDate(final String showDate) {
            this.showDate = showDate;
        }
    
        public final List<FestivalCardItem> getDisplayCard() {
            return displayCard;
        }
    
        public final void setDisplayCard(final List<FestivalCardItem> displayCard) {
            this.displayCard = displayCard;
        }
    }
    
    /**
     * Holds one card's title and detail text, both null by default.
     */
    public static final class FestivalCardItem {
    
        public String title;
    
        public String detail;
    
        public FestivalCardItem() {
            this(null, null);
        }
    
        public FestivalCardItem(final String title, final String detail) {
            this.title = title;
            this.detail = detail;
        }
    
        // 默认参数构造，mask 中置位的参数使用默认值
        public FestivalCardItem(final String title, final String detail, final int mask, final DefaultConstructorMarker marker) {
            // Bits 0x1 and 0x2 null title and detail respectively.
            this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : detail);
        }
    
        public final String getTitle() {
            return title;
        }
    
        public final void setTitle(final String title) {
            this.title = title;
        }
    
        public final String getDetail() {
            return detail;
        }
    
        public final void setDetail(final String detail) {
            this.detail = detail;
        }
    }
}
