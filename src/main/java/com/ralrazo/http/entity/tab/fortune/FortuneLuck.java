/*
 * Holds the tips section of a fortune: a title, an optional FortuneAd, and four FortuneTipsItem
 * slots for color, number, food and position. Each item carries an icon resource id plus title,
 * value and description strings. getTipsList and isEmpty look at the same four slots, so isEmpty
 * is true exactly when getTipsList would return an empty list.
 */
package com.ralrazo.http.entity.tab.fortune;

import java.util.List;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

/**
 * 运势小贴士
 */
public final class FortuneLuck {
    public FortuneAd adver;
    public FortuneTipsItem color;
    public FortuneTipsItem food;
    public FortuneTipsItem number;
    public FortuneTipsItem position;
    public String title;

    /**
     * One tip entry, built from all four values at once; every field stays public and can be
     * changed afterwards.
     */
    public static final class FortuneTipsItem {
        public String desc;
        public int iconResId;
        public String title;
        public String value;

        public FortuneTipsItem(int iconResId, String title, String value, String desc) {
            this.iconResId = iconResId;
            this.title = title;
            this.value = value;
            this.desc = desc;
        }

        public final String getDesc() {
            return this.desc;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getValue() {
            return this.value;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The argument order (title, color, number, food, position, adver) differs from the field
     * declaration order, so positional calls must follow this signature.
     */
    public FortuneLuck(String title, FortuneTipsItem color, FortuneTipsItem number, FortuneTipsItem food, FortuneTipsItem position, FortuneAd adver) {
        this.title = title;
        this.color = color;
        this.number = number;
        this.food = food;
        this.position = position;
        this.adver = adver;
    }

    public final FortuneAd getAdver() {
        return this.adver;
    }

    public final FortuneTipsItem getColor() {
        return this.color;
    }

    public final FortuneTipsItem getFood() {
        return this.food;
    }

    public final FortuneTipsItem getNumber() {
        return this.number;
    }

    public final FortuneTipsItem getPosition() {
        return this.position;
    }

    /**
     * Collects the slots in the order color, number, food, position and removes nulls. With only
     * number and position set, it returns those two in that order. A fresh list is returned on
     * each call.
     */
    public final List<FortuneTipsItem> getTipsList() {
        return CollectionsKt.filterNotNull(ArraysKt.asList(new FortuneTipsItem[]{this.color, this.number, this.food, this.position}));
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Ignores title and adver, so an instance with a title or an ad but no tip items still counts
     * as empty.
     */
    public final boolean isEmpty() {
        return this.color == null && this.number == null && this.food == null && this.position == null;
    }

    public final void setAdver(FortuneAd adver) {
        this.adver = adver;
    }

    public final void setColor(FortuneTipsItem color) {
        this.color = color;
    }

    public final void setFood(FortuneTipsItem food) {
        this.food = food;
    }

    public final void setNumber(FortuneTipsItem number) {
        this.number = number;
    }

    public final void setPosition(FortuneTipsItem position) {
        this.position = position;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
