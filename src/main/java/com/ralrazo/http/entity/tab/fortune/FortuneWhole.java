/*
 * Carries the overall fortune reading: a title, an integer index, analysis text with its own
 * title, an evaluation string, an optional ad, and three cover fields (showCover, coverBtn,
 * coverDesc). FortuneEntity reads index, analysisTitle and evaluation from here to answer its
 * FortuneInfo methods.
 */
package com.ralrazo.http.entity.tab.fortune;

/**
 * [整体运势解读]
 */
public final class FortuneWhole {
    public FortuneAd adver;
    public String analysis;
    public String analysisTitle;
    public String coverBtn;
    public String coverDesc;
    public String evaluation;
    /**
     * Returned as the total index by FortuneEntity.getFortuneTotalIndex; no range is enforced on
     * it here.
     */
    public int index;
    public boolean showCover;
    public String title;

    /**
     * The constructor takes none of the three cover fields, so coverBtn and coverDesc start as
     * null and showCover starts as false until they are set through setters or the public fields.
     */
    public FortuneWhole(String title, int index, String analysis, String analysisTitle, String evaluation, FortuneAd adver) {
        this.title = title;
        this.index = index;
        this.analysis = analysis;
        this.analysisTitle = analysisTitle;
        this.evaluation = evaluation;
        this.adver = adver;
    }

    public final FortuneAd getAdver() {
        return this.adver;
    }

    public final String getAnalysis() {
        return this.analysis;
    }

    public final String getAnalysisTitle() {
        return this.analysisTitle;
    }

    public final String getCoverBtn() {
        return this.coverBtn;
    }

    public final String getCoverDesc() {
        return this.coverDesc;
    }

    public final String getEvaluation() {
        return this.evaluation;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean getShowCover() {
        return this.showCover;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAdver(FortuneAd adver) {
        this.adver = adver;
    }

    public final void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public final void setAnalysisTitle(String analysisTitle) {
        this.analysisTitle = analysisTitle;
    }

    public final void setCoverBtn(String coverBtn) {
        this.coverBtn = coverBtn;
    }

    public final void setCoverDesc(String coverDesc) {
        this.coverDesc = coverDesc;
    }

    public final void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
