package com.sdk.adsdk.database.report;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.base.AppConfig;

/**
 * One row per ad event, with reported marking whether it has been sent. id is generated on insert
 * when left at 0. The version fields and channel are filled from AppConfig and the fixed values 1.1
 * and 2 when the object is constructed. Each row therefore records the versions in effect at
 * creation, not at reporting time. appVerName and channel can be null, and their columns allow it.
 */
@Keep
@Entity(tableName = "AdEvent")
public final class AdEvent {

    /**
     * 自增主键
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * 本次调起的唯一ID
     */
    public String invokeUniqueId;

    /**
     * 应用ID，可为空
     */
    public String appId;

    /**
     * 广告位ID
     */
    public int adPos;

    /**
     * 广告所在规则ID
     */
    public int adRuleId;

    /**
     * 广告来源
     */
    public int adSource;

    /**
     * 广告 id
     */
    public String adId;

    /**
     * 事件类型
     */
    public int eventType;

    /**
     * 事件的时间戳
     */
    public long eventTime;

    /**
     * 附加数据
     */
    public String extra;

    /**
     * 是否已上报
     */
    public boolean reported;

    /**
     * 宿主应用的版本名
     */
    public String appVerName = AppConfig.versionName;

    /**
     * 宿主应用的VersionCode
     */
    public int appVerCode = AppConfig.versionCode;


    /**
     * sdk版本名
     */
    public String sdkVerName = "1.1";

    /**
     * sdk版本号
     */
    public int sdkVerCode = 2;

    /**
     * 渠道名
     */
    public String channel = AppConfig.getChannel();

    public final String getAdId() {
        return adId;
    }

    public final int getAdPos() {
        return adPos;
    }

    public final int getAdRuleId() {
        return adRuleId;
    }

    public final int getAdSource() {
        return adSource;
    }

    public final String getAppId() {
        return appId;
    }

    public final int getAppVerCode() {
        return appVerCode;
    }

    public final String getAppVerName() {
        return appVerName;
    }

    public final String getChannel() {
        return channel;
    }

    public final long getEventTime() {
        return eventTime;
    }

    public final int getEventType() {
        return eventType;
    }

    public final String getExtra() {
        return extra;
    }

    public final int getId() {
        return id;
    }

    public final String getInvokeUniqueId() {
        return invokeUniqueId;
    }

    /**
     * The reported flag is stored as a NOT NULL INTEGER column holding 0 or 1.
     */
    public final boolean getReported() {
        return reported;
    }

    public final int getSdkVerCode() {
        return sdkVerCode;
    }

    public final String getSdkVerName() {
        return sdkVerName;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public final void setAdRuleId(int adRuleId) {
        this.adRuleId = adRuleId;
    }

    public final void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public final void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A nonzero id set before insert is used as the key instead of a generated one.
     */
    public final void setId(int id) {
        this.id = id;
    }

    public final void setInvokeUniqueId(String invokeUniqueId) {
        this.invokeUniqueId = invokeUniqueId;
    }

    public final void setReported(boolean reported) {
        this.reported = reported;
    }

    public final void setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    public final void setSdkVerName(String sdkVerName) {
        this.sdkVerName = sdkVerName;
    }
}
