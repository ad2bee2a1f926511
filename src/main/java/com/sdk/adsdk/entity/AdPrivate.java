/*
 * Describes one entry with an id, image URL, URL and URL type, start and end times, a statistic
 * event name and a daily limit. It is a plain holder: the full constructor and setters store
 * values unchecked, and the mask constructor fills defaults.
 */
package com.sdk.adsdk.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdPrivate {
   public int dailyLimit;
   /**
    * Both time fields default to 0L through the mask constructor.
    */
   public long endTime;
   public int id;
   public String imgUrl;
   public long startTime;
   public String statisticEvent;
   public String url;
   /**
    * Defaults to 1, not 0, unlike the other numeric fields.
    */
   public int urlType;

   public AdPrivate() {
      // Mask 255 sets all eight bits, so every field takes its default: urlType becomes 1 and
      // every other field 0, 0L or null.
      this(0, (String)null, 0, (String)null, 0L, 0L, (String)null, 0, 255, (DefaultConstructorMarker)null);
   }

   /**
    * Nothing here checks that startTime is not after endTime or that dailyLimit is positive.
    */
   public AdPrivate(int id, String imgUrl, int urlType, String url, long startTime, long endTime, String statisticEvent, int dailyLimit) {
      this.id = id;
      this.imgUrl = imgUrl;
      this.urlType = urlType;
      this.url = url;
      this.startTime = startTime;
      this.endTime = endTime;
      this.statisticEvent = statisticEvent;
      this.dailyLimit = dailyLimit;
   }

   // Each bit set in mask replaces the matching argument with its default value
   public AdPrivate(int id, String imgUrl, int urlType, String url, long startTime, long endTime, String statisticEvent, int dailyLimit, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : id,
            (mask & 2) != 0 ? null : imgUrl,
            (mask & 4) != 0 ? 1 : urlType,
            (mask & 8) != 0 ? null : url,
            (mask & 16) != 0 ? 0L : startTime,
            (mask & 32) != 0 ? 0L : endTime,
            (mask & 64) != 0 ? null : statisticEvent,
            (mask & 128) != 0 ? 0 : dailyLimit);
   }

   public final int getDailyLimit() {
      return this.dailyLimit;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final int getId() {
      return this.id;
   }

   public final String getImgUrl() {
      return this.imgUrl;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final String getStatisticEvent() {
      return this.statisticEvent;
   }

   public final String getUrl() {
      return this.url;
   }

   public final int getUrlType() {
      return this.urlType;
   }

   public final void setDailyLimit(int dailyLimit) {
      this.dailyLimit = dailyLimit;
   }

   public final void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setImgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final void setStatisticEvent(String statisticEvent) {
      this.statisticEvent = statisticEvent;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final void setUrlType(int urlType) {
      this.urlType = urlType;
   }
}
