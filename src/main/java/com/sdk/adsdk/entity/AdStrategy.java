/*
 * Describes an ad loading strategy: a rule id, a switch value, a list of AdItem entries, a total
 * timeout, a statistic event name, and a validity period measured from a stored timestamp.
 * isStrategyActive compares the current clock with timestamp to decide whether the strategy still
 * applies. AdItem carries per-source settings such as ad id, style, count, timeout and validity
 * periods. Both classes use a mask constructor to fill defaults, and the constants give style
 * codes and default timeout and period values.
 */
package com.sdk.adsdk.entity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AdStrategy {
   public List<AdStrategy.AdItem> adList;
   public int adRuleId;
   /**
    * Validity length in seconds, compared against elapsed seconds in isStrategyActive; the mask
    * default is 600.
    */
   public int adStrategyPeriod;
   public int adSwitch;
   public String statisticEvent;
   /**
    * Start of validity in milliseconds from System.currentTimeMillis; it defaults to the
    * construction time.
    */
   public long timestamp;
   public long totalTimeout;

   public static final AdStrategy.Companion Companion = new AdStrategy.Companion((DefaultConstructorMarker)null);
   /**
    * Style codes for AdItem.adStyle; AD_STYLE_BIGIMG is AdItem's mask default.
    */
   public static final int AD_STYLE_BIGIMG = 1;
   public static final int AD_STYLE_IMGTEXT = 2;
   /**
    * Default timeouts for feed, interstitial and video loads, each given as a single-ad value and
    * a total.
    */
   public static final long DEFAULT_TIMEOUT_FEED_SINGLE = 5000L;
   public static final long DEFAULT_TIMEOUT_FEED_TOTAL = 10000L;
   public static final long DEFAULT_TIMEOUT_INTERSTITIAL_SINGLE = 5000L;
   public static final long DEFAULT_TIMEOUT_INTERSTITIAL_TOTAL = 10000L;
   public static final long DEFAULT_TIMEOUT_VIDEO_SINGLE = 4000L;
   public static final long DEFAULT_TIMEOUT_VIDEO_TOTAL = 6000L;
   /**
    * Default validity periods per source for refreshing and showing; AdItem's own mask defaults
    * use 0 for both periods instead.
    */
   public static final int DEFAULT_VALID_PERIOD_TO_REFRESH_CSJ = 5400;
   public static final int DEFAULT_VALID_PERIOD_TO_REFRESH_GDT = 5400;
   public static final int DEFAULT_VALID_PERIOD_TO_SHOW_CSJ = 3600;
   public static final int DEFAULT_VALID_PERIOD_TO_SHOW_GDT = 2700;

   public AdStrategy() {
      // Mask 127 sets all seven bits: adRuleId 0, adList null, adSwitch 1, totalTimeout 6000,
      // statisticEvent null, adStrategyPeriod 600 and timestamp the current time.
      this(0, (List)null, 0, 0L, (String)null, 0, 0L, 127, (DefaultConstructorMarker)null);
   }

   /**
    * Stores every argument as given, so a timestamp of 0 makes isStrategyActive compare the full
    * clock value in seconds against the period.
    */
   public AdStrategy(int adRuleId, List<AdStrategy.AdItem> adList, int adSwitch, long totalTimeout, String statisticEvent, int adStrategyPeriod, long timestamp) {
      this.adRuleId = adRuleId;
      this.adList = adList;
      this.adSwitch = adSwitch;
      this.totalTimeout = totalTimeout;
      this.statisticEvent = statisticEvent;
      this.adStrategyPeriod = adStrategyPeriod;
      this.timestamp = timestamp;
   }

   // Each bit set in mask replaces the matching argument with its default value
   public AdStrategy(int adRuleId, List adList, int adSwitch, long totalTimeout, String statisticEvent, int adStrategyPeriod, long timestamp, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : adRuleId,
            (mask & 2) != 0 ? null : adList,
            (mask & 4) != 0 ? 1 : adSwitch,
            (mask & 8) != 0 ? 6000L : totalTimeout,
            (mask & 16) != 0 ? null : statisticEvent,
            (mask & 32) != 0 ? 600 : adStrategyPeriod,
            (mask & 64) != 0 ? System.currentTimeMillis() : timestamp);
   }

   public final List<AdStrategy.AdItem> getAdList() {
      return this.adList;
   }

   public final int getAdRuleId() {
      return this.adRuleId;
   }

   public final int getAdStrategyPeriod() {
      return this.adStrategyPeriod;
   }

   public final int getAdSwitch() {
      return this.adSwitch;
   }

   public final String getStatisticEvent() {
      return this.statisticEvent;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final long getTotalTimeout() {
      return this.totalTimeout;
   }

   // Active while the seconds elapsed since timestamp lie within adStrategyPeriod
   public final boolean isStrategyActive() {
      // Integer division truncates toward zero. With 1,500 ms elapsed this gives 1 s, so with
      // period 600 the strategy stays active up to 600,999 ms. A timestamp 999 ms in the future
      // gives 0 and counts as active, while 1,000 ms ahead gives -1 and does not.
      long elapsedSeconds = (System.currentTimeMillis() - this.timestamp) / 1000;
      // Both bounds are inclusive; the int period is widened to long for the comparison.
      return 0L <= elapsedSeconds && this.adStrategyPeriod >= elapsedSeconds;
   }

   public final void setAdList(List<AdStrategy.AdItem> adList) {
      this.adList = adList;
   }

   public final void setAdRuleId(int adRuleId) {
      this.adRuleId = adRuleId;
   }

   public final void setAdStrategyPeriod(int adStrategyPeriod) {
      this.adStrategyPeriod = adStrategyPeriod;
   }

   public final void setAdSwitch(int adSwitch) {
      this.adSwitch = adSwitch;
   }

   public final void setStatisticEvent(String statisticEvent) {
      this.statisticEvent = statisticEvent;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setTotalTimeout(long totalTimeout) {
      this.totalTimeout = totalTimeout;
   }

   /**
    * Settings for one ad slot from one source; a strategy keeps a list of these in adList.
    */
   public static final class AdItem {
      public int adCount;
      public String adId;
      public int adSource;
      public int adStyle;
      public long timeout;
      public int validPeriodToRefresh;
      public int validPeriodToShow;
      public int videoDurationLimit;

      public AdItem() {
         // Mask 255 applies every default: adSource 0, adId null, adStyle AD_STYLE_BIGIMG, timeout
         // 3000, adCount 1, both valid periods 0 and videoDurationLimit 8.
         this(0, (String)null, 0, 0L, 0, 0, 0, 0, 255, (DefaultConstructorMarker)null);
      }

      /**
       * Stores all values unchecked; an adCount of 0 or a negative timeout is kept as given.
       */
      public AdItem(int adSource, String adId, int adStyle, long timeout, int adCount, int validPeriodToShow, int validPeriodToRefresh, int videoDurationLimit) {
         this.adSource = adSource;
         this.adId = adId;
         this.adStyle = adStyle;
         this.timeout = timeout;
         this.adCount = adCount;
         this.validPeriodToShow = validPeriodToShow;
         this.validPeriodToRefresh = validPeriodToRefresh;
         this.videoDurationLimit = videoDurationLimit;
      }

      // Each bit set in mask replaces the matching argument with its default value
      public AdItem(int adSource, String adId, int adStyle, long timeout, int adCount, int validPeriodToShow, int validPeriodToRefresh, int videoDurationLimit, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? 0 : adSource,
               (mask & 2) != 0 ? null : adId,
               (mask & 4) != 0 ? AD_STYLE_BIGIMG : adStyle,
               (mask & 8) != 0 ? 3000L : timeout,
               (mask & 16) != 0 ? 1 : adCount,
               (mask & 32) != 0 ? 0 : validPeriodToShow,
               (mask & 64) != 0 ? 0 : validPeriodToRefresh,
               (mask & 128) != 0 ? 8 : videoDurationLimit);
      }

      public final int getAdCount() {
         return this.adCount;
      }

      public final String getAdId() {
         return this.adId;
      }

      public final int getAdSource() {
         return this.adSource;
      }

      public final int getAdStyle() {
         return this.adStyle;
      }

      public final long getTimeout() {
         return this.timeout;
      }

      public final int getValidPeriodToRefresh() {
         return this.validPeriodToRefresh;
      }

      public final int getValidPeriodToShow() {
         return this.validPeriodToShow;
      }

      public final int getVideoDurationLimit() {
         return this.videoDurationLimit;
      }

      public final void setAdCount(int adCount) {
         this.adCount = adCount;
      }

      public final void setAdId(String adId) {
         this.adId = adId;
      }

      public final void setAdSource(int adSource) {
         this.adSource = adSource;
      }

      public final void setAdStyle(int adStyle) {
         this.adStyle = adStyle;
      }

      public final void setTimeout(long timeout) {
         this.timeout = timeout;
      }

      public final void setValidPeriodToRefresh(int validPeriodToRefresh) {
         this.validPeriodToRefresh = validPeriodToRefresh;
      }

      public final void setValidPeriodToShow(int validPeriodToShow) {
         this.validPeriodToShow = validPeriodToShow;
      }

      public final void setVideoDurationLimit(int videoDurationLimit) {
         this.videoDurationLimit = videoDurationLimit;
      }
   }

   /**
    * Holds no state or methods; the marker constructor only delegates to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
