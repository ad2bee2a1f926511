/*
 * Carries one ad card with key, tag, link, image and text fields, and can go through Java
 * serialization because every field is a String or an int. isValid needs a non-blank image URL and
 * a URL that AppUtils.isValidAdUrl accepts. It has no time window or installed-package check.
 * onClick opens the link without recording any event.
 */
package com.ralrazo.http.entity.ad;

import android.content.Context;

import java.io.Serializable;

import app.calendar.util.AppUtils;

import kotlin.text.StringsKt;

public final class AdPray implements Serializable {
    public String   button;

    public String   desc;

    public String   imgUrl;
    public String   key;
    public String   tag;
    public String   title;
    public int urlType;
    public String   url;

    /**
     * Positional order is key, tag, urlType, url, imgUrl, title, desc, button, which differs from
     * the field declarations. Seven of the arguments are Strings, so a misplaced one still
     * compiles.
     */
    public AdPray(String key, String tag, int urlType, String url, String imgUrl, String title, String desc, String button) {
        this.key = key;
        this.tag = tag;
        this.urlType = urlType;
        this.url = url;
        this.imgUrl = imgUrl;
        this.title = title;
        this.desc = desc;
        this.button = button;
    }

    public final String getButton() {
        return this.button;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getKey() {
        return this.key;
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

    public final boolean isValid() {
        String imgUrl = this.imgUrl;
        if (imgUrl != null && !StringsKt.isBlank(imgUrl)) {
            return AppUtils.isValidAdUrl(this.urlType, this.url);
        }
        return false;
    }

    public final void onClick(Context context) {
        // The title argument is null rather than this.title. The context is forwarded without a
        // null check, unlike AdBase.onClick.
        AppUtils.openLink(context, this.urlType, this.url, null);
    }

    public final void setButton(String button) {
        this.button = button;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setKey(String key) {
        this.key = key;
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
