/*
 * Holds the settings for one tab: two card payloads and an overlay card list, each wrapped in
 * VerData, two integer counters, and a nested ExtraConfig of three integer switches. Both classes
 * share one constructor pattern. A full constructor stores its arguments unchanged. A mask
 * constructor replaces the chosen arguments with defaults and then delegates to the full one. The
 * no-argument constructor calls the mask constructor with every bit set. The fields are public, so
 * they can be written directly or through the setters, and nothing validates or links the values.
 */
package com.ralrazo.http.entity.tab;

import com.base.http.bean.VerData;
import com.ralrazo.http.entity.ad.AdPray;
import com.ralrazo.http.entity.card.CardCommon;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 黄历：tab 卡片类型
 */
public final class BelneTorTabEntity {

    public VerData<CardCommon> cardTool; // 工具卡片
    public int timesUnlockBelneTorInterpret; // 解锁黄历解读所需次数
    public int switchMultipleToRefreshAd; // 刷新广告的倍数，默认 4
    public VerData<CardCommon> cardImgTextList; // 图文卡片
    public VerData<List<AdPray>> adPraySideList; // 祈福浮层卡片集合
    public ExtraConfig extraConfig; // 额外配置

    public BelneTorTabEntity() {
        // Mask 63 (binary 111111) sets all six bits, so every passed argument is ignored.
        // cardTool, cardImgTextList, adPraySideList and extraConfig become null,
        // timesUnlockBelneTorInterpret becomes 0 and switchMultipleToRefreshAd becomes 4. Callers
        // must therefore null-check extraConfig, because a default-built entity has no ExtraConfig
        // object.
        this(null, 0, 0, null, null, null, 63, null);
    }

    /**
     * Stores each argument as given, with no null or range checks. Unlike the mask constructor it
     * applies no defaults, so passing 0 for switchMultipleToRefreshAd keeps 0 rather than 4.
     */
    public BelneTorTabEntity(VerData<CardCommon> cardTool, int timesUnlockBelneTorInterpret, int switchMultipleToRefreshAd, VerData<CardCommon> cardImgTextList, VerData<List<AdPray>> adPraySideList, ExtraConfig extraConfig) {
        this.cardTool = cardTool;
        this.timesUnlockBelneTorInterpret = timesUnlockBelneTorInterpret;
        this.switchMultipleToRefreshAd = switchMultipleToRefreshAd;
        this.cardImgTextList = cardImgTextList;
        this.adPraySideList = adPraySideList;
        this.extraConfig = extraConfig;
    }

    // 默认参数构造：mask 中置位的参数取默认值
    public BelneTorTabEntity(VerData cardTool, int timesUnlockBelneTorInterpret, int switchMultipleToRefreshAd, VerData cardImgTextList, VerData adPraySideList, ExtraConfig extraConfig, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order: 1 cardTool, 2 timesUnlockBelneTorInterpret, 4
        // switchMultipleToRefreshAd, 8 cardImgTextList, 0x10 adPraySideList, 0x20 extraConfig. For
        // example, mask 4 keeps the passed values but replaces switchMultipleToRefreshAd with 4.
        // The marker is never read.
        this((mask & 1) != 0 ? null : cardTool, (mask & 2) != 0 ? 0 : timesUnlockBelneTorInterpret, (mask & 4) != 0 ? 4 : switchMultipleToRefreshAd, (mask & 8) != 0 ? null : cardImgTextList,
                (mask & 0x10) != 0 ? null : adPraySideList, (mask & 0x20) != 0 ? null : extraConfig);
    }

    public final void setAdPraySideList(VerData<List<AdPray>> adPraySideList) {
        this.adPraySideList = adPraySideList;
    }

    public final void setCardImgTextList(VerData<CardCommon> cardImgTextList) {
        this.cardImgTextList = cardImgTextList;
    }

    public final void setCardTool(VerData<CardCommon> cardTool) {
        this.cardTool = cardTool;
    }

    /**
     * The object is stored by reference, so later changes made through the caller's own reference
     * to it also show up through getExtraConfig.
     */
    public final void setExtraConfig(ExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public final void setSwitchMultipleToRefreshAd(int switchMultipleToRefreshAd) {
        this.switchMultipleToRefreshAd = switchMultipleToRefreshAd;
    }

    public final void setTimesUnlockBelneTorInterpret(int timesUnlockBelneTorInterpret) {
        this.timesUnlockBelneTorInterpret = timesUnlockBelneTorInterpret;
    }

    public final VerData<List<AdPray>> getAdPraySideList() {
        return adPraySideList;
    }

    public final VerData<CardCommon> getCardImgTextList() {
        return cardImgTextList;
    }

    public final VerData<CardCommon> getCardTool() {
        return cardTool;
    }

    public final ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public final int getSwitchMultipleToRefreshAd() {
        return switchMultipleToRefreshAd;
    }

    public final int getTimesUnlockBelneTorInterpret() {
        return timesUnlockBelneTorInterpret;
    }


    /**
     * Three integer switches for the prayer overlay, built with the same three-constructor pattern
     * as the enclosing class. Defaults come in only through the mask constructor; the
     * three-argument constructor stores its values as given, including zeros.
     */
    public static final class ExtraConfig {

        public int showAdPraySide; // 是否展示祈福浮层，默认 1
        public int showAdPrayAnimTimes; // 祈福浮层动画展示次数，默认 1
        public int closeTimesToHideAdPrayAnim; // 关闭祈福浮层动画的次数，用于隐藏动画，默认 3

        public ExtraConfig() {
            // Mask 7 sets bits 1, 2 and 4, so the three zero arguments are replaced.
            // showAdPraySide becomes 1, showAdPrayAnimTimes becomes 1 and
            // closeTimesToHideAdPrayAnim becomes 3.
            this(0, 0, 0, 7, null);
        }

        public ExtraConfig(int showAdPraySide, int showAdPrayAnimTimes, int closeTimesToHideAdPrayAnim) {
            this.showAdPraySide = showAdPraySide;
            this.showAdPrayAnimTimes = showAdPrayAnimTimes;
            this.closeTimesToHideAdPrayAnim = closeTimesToHideAdPrayAnim;
        }

        // 默认参数构造：mask 中置位的参数取默认值
        public ExtraConfig(int showAdPraySide, int showAdPrayAnimTimes, int closeTimesToHideAdPrayAnim, int mask, DefaultConstructorMarker marker) {
            // Bit 1 selects showAdPraySide, bit 2 showAdPrayAnimTimes and bit 4
            // closeTimesToHideAdPrayAnim. For example, mask 2 with arguments 0, 5, 9 yields 0, 1,
            // 9. The marker is not read.
            this((mask & 1) != 0 ? 1 : showAdPraySide, (mask & 2) != 0 ? 1 : showAdPrayAnimTimes, (mask & 4) != 0 ? 3 : closeTimesToHideAdPrayAnim);
        }

        public final int getCloseTimesToHideAdPrayAnim() {
            return closeTimesToHideAdPrayAnim;
        }

        public final int getShowAdPraySide() {
            return showAdPraySide;
        }

        public final void setCloseTimesToHideAdPrayAnim(int closeTimesToHideAdPrayAnim) {
            this.closeTimesToHideAdPrayAnim = closeTimesToHideAdPrayAnim;
        }

        public final void setShowAdPraySide(int showAdPraySide) {
            this.showAdPraySide = showAdPraySide;
        }

        public final int getShowAdPrayAnimTimes() {
            return showAdPrayAnimTimes;
        }

        public final void setShowAdPrayAnimTimes(int showAdPrayAnimTimes) {
            this.showAdPrayAnimTimes = showAdPrayAnimTimes;
        }
    }
}
