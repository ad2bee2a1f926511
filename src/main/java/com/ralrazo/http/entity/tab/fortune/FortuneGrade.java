/*
 * Groups four SubGrade scores with a title and an optional FortuneAd. They are set through the
 * single all-argument constructor or through the public fields and setters, and getIndexList turns
 * the four scores into a list for iteration.
 */
package com.ralrazo.http.entity.tab.fortune;

import java.util.List;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

/**
 * 运势分项评分
 */
public final class FortuneGrade {
    public FortuneAd adver;
    public SubGrade health;
    public SubGrade love;
    public SubGrade money;
    public String title;
    public SubGrade work;

    public FortuneGrade(String title, SubGrade money, SubGrade health, SubGrade work, SubGrade love, FortuneAd adver) {
        this.title = title;
        this.money = money;
        this.health = health;
        this.work = work;
        this.love = love;
        this.adver = adver;
    }

    public final FortuneAd getAdver() {
        return this.adver;
    }

    public final SubGrade getHealth() {
        return this.health;
    }

    /**
     * Builds the list in the fixed order money, health, work, love, which matches TAG_SUB_INDEX
     * values 0 to 3 in SubGrade, and drops null entries. With only health and love set the result
     * is [health, love]. With all four null it is an empty list, not null. A new list is built on
     * each call, so editing it leaves the fields untouched.
     */
    public final List<SubGrade> getIndexList() {
        return CollectionsKt.filterNotNull(ArraysKt.asList(new SubGrade[]{this.money, this.health, this.work, this.love}));
    }

    public final SubGrade getLove() {
        return this.love;
    }

    public final SubGrade getMoney() {
        return this.money;
    }

    public final String getTitle() {
        return this.title;
    }

    public final SubGrade getWork() {
        return this.work;
    }

    public final void setAdver(FortuneAd adver) {
        this.adver = adver;
    }

    public final void setHealth(SubGrade health) {
        this.health = health;
    }

    public final void setLove(SubGrade love) {
        this.love = love;
    }

    public final void setMoney(SubGrade money) {
        this.money = money;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setWork(SubGrade work) {
        this.work = work;
    }
}
