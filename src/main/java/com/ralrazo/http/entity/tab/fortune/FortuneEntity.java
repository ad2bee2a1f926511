/*
 * Adapts a fortune response to the FortuneInfo interface. It holds three parts, per-area grades in
 * index, tips, and the overall reading in whole, and forwards each interface getter to the
 * matching part. Every forwarding method returns null, or 0 for the total index, when its part is
 * absent, so FortuneInfo callers must handle null results. The tips part is used by none of the
 * interface methods and is reached only through its own getter.
 */
package com.ralrazo.http.entity.tab.fortune;

import app.common.ui.fortune.model.FortuneInfo;

public final class FortuneEntity implements FortuneInfo {
    public FortuneGrade index;
    public FortuneLuck tips;
    public FortuneWhole whole;

    @Override // FortuneInfo
    public SubGrade getFortuneHealth() {
        // Reading the field into a local first means the null check and the following call see the
        // same reference, even if setIndex replaces the field in between.
        FortuneGrade fortuneGrade = this.index;
        if (fortuneGrade != null) {
            return fortuneGrade.getHealth();
        }
        return null;
    }

    @Override // FortuneInfo
    public SubGrade getFortuneLove() {
        FortuneGrade fortuneGrade = this.index;
        if (fortuneGrade != null) {
            return fortuneGrade.getLove();
        }
        return null;
    }

    @Override // FortuneInfo
    public SubGrade getFortuneMoney() {
        FortuneGrade fortuneGrade = this.index;
        if (fortuneGrade != null) {
            return fortuneGrade.getMoney();
        }
        return null;
    }

    @Override // FortuneInfo
    public String getFortuneTotalAnalysisTitle() {
        FortuneWhole fortuneWhole = this.whole;
        if (fortuneWhole != null) {
            return fortuneWhole.getAnalysisTitle();
        }
        return null;
    }

    @Override // FortuneInfo
    public String getFortuneTotalEvaluation() {
        FortuneWhole fortuneWhole = this.whole;
        if (fortuneWhole != null) {
            return fortuneWhole.getEvaluation();
        }
        return null;
    }

    /**
     * Returns 0 when whole is null, which a caller cannot tell apart from a real total index of 0.
     */
    @Override // FortuneInfo
    public int getFortuneTotalIndex() {
        FortuneWhole fortuneWhole = this.whole;
        if (fortuneWhole != null) {
            return fortuneWhole.getIndex();
        }
        return 0;
    }

    @Override // FortuneInfo
    public SubGrade getFortuneWork() {
        FortuneGrade fortuneGrade = this.index;
        if (fortuneGrade != null) {
            return fortuneGrade.getWork();
        }
        return null;
    }

    /**
     * Returns the per-area FortuneGrade object, not a number; the numeric total comes from
     * getFortuneTotalIndex via whole.
     */
    public final FortuneGrade getIndex() {
        return this.index;
    }

    public final FortuneLuck getTips() {
        return this.tips;
    }

    public final FortuneWhole getWhole() {
        return this.whole;
    }

    public final void setIndex(FortuneGrade fortuneGrade) {
        this.index = fortuneGrade;
    }

    public final void setTips(FortuneLuck fortuneLuck) {
        this.tips = fortuneLuck;
    }

    public final void setWhole(FortuneWhole fortuneWhole) {
        this.whole = fortuneWhole;
    }
}
