/*
 * Describes an available app update: type, version name and code, change log, file name, MD5
 * checksum, download URL and a Wi-Fi-only flag, all as public mutable fields. It implements
 * Serializable, and every field is a String or an int. Instances can therefore go through Java
 * serialization as long as any new field is also serializable.
 */
package com.ralrazo.http.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpgradeInfo implements Serializable {

    public int type;
    public String versionName;
    public int versionCode;
    public String versionLog;
    public String filename;
    public String md5;
    public String downloadUrl;
    public int onlyWifi;

    public UpgradeInfo(int type, String versionName, int versionCode, String versionLog, String filename, String md5, String downloadUrl, int onlyWifi) {
        this.type = type;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.versionLog = versionLog;
        this.filename = filename;
        this.md5 = md5;
        this.downloadUrl = downloadUrl;
        this.onlyWifi = onlyWifi;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final int getOnlyWifi() {
        return this.onlyWifi;
    }

    public final int getType() {
        return this.type;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionLog() {
        return this.versionLog;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final void setOnlyWifi(int onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public UpgradeInfo() {
        // Mask 255 sets all eight bits, so type and onlyWifi become -1 and every other field
        // becomes 0 or null. The zeros passed here are ignored.
        this(0, null, 0, null, null, null, null, 0, 255, null);
    }

    //mask 中置位的参数使用默认值
    public UpgradeInfo(int type, String versionName, int versionCode, String versionLog, String filename, String md5, String downloadUrl, int onlyWifi, int mask, DefaultConstructorMarker marker) {
        // Unlike the other defaults, bit 1 (type) and bit 128 (onlyWifi) yield -1 rather than 0. A
        // defaulted value can therefore be told apart from an explicit 0. For example, mask 3
        // gives type -1 and versionName null and keeps the rest.
        this((mask & 1) != 0 ? -1 : type, (mask & 2) != 0 ? null : versionName, (mask & 4) != 0 ? 0 : versionCode, (mask & 8) != 0 ? null : versionLog, (mask & 16) != 0 ? null : filename, (mask & 32) != 0 ? null : md5, (mask & 64) != 0 ? null : downloadUrl, (mask & 128) != 0 ? -1 : onlyWifi);
    }
}
