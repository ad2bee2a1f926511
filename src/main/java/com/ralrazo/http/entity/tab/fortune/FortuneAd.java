/*
 * Extends AdBase with two public text fields, a button label and a description, each also
 * reachable through a plain getter and setter.
 */
package com.ralrazo.http.entity.tab.fortune;

import com.ralrazo.http.entity.ad.AdBase;

/**
 * 运势广告
 */
public final class FortuneAd extends AdBase {
    public String btnText;
    public String desc;

    public final String getBtnText() {
        return this.btnText;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }
}
