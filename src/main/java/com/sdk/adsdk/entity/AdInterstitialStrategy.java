/*
 * Adds interstitial limits to AdStrategy: a daily show limit, daily and total forbid counts, a
 * forced show duration, a list of integers and a versioned list of AdPrivate entries. Only the
 * mask constructor supplies defaults. The main constructor stores its own fields as given and lets
 * the parent default its period and timestamp.
 */
package com.sdk.adsdk.entity;

import com.base.http.bean.VerData;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdInterstitialStrategy extends AdStrategy {
   public VerData<List<AdPrivate>> adPrivate;
   public int forbidTimesDaily;
   public int forbidTimesTotal;
   public int forceShowDuration;
   public int timesLimitDaily;
   /**
    * Defaults to an empty list, not null, when built through the mask constructor.
    */
   public List<Integer> timesShowPrivate;

   public AdInterstitialStrategy() {
      // Mask 2047 sets all eleven bits, so every argument takes its default: for example adSwitch
      // 1, totalTimeout 6000, timesLimitDaily 5, forceShowDuration 3 and an empty
      // timesShowPrivate.
      this(0, (List)null, 0, 0L, (String)null, 0, 0, 0, (List)null, 0, (VerData)null, 2047, (DefaultConstructorMarker)null);
   }

   public AdInterstitialStrategy(int adRuleId, List<AdItem> adList, int adSwitch, long totalTimeout, String statisticEvent, int timesLimitDaily, int forbidTimesDaily, int forbidTimesTotal, List<Integer> timesShowPrivate, int forceShowDuration, VerData<List<AdPrivate>> adPrivate) {
      // Mask 96 is bits 32 and 64, so the parent ignores the 0 and 0L passed here and sets
      // adStrategyPeriod to 600 and timestamp to the current time; the other five arguments pass
      // through.
      super(adRuleId, adList, adSwitch, totalTimeout, statisticEvent, 0, 0L, 96, (DefaultConstructorMarker)null);
      this.timesLimitDaily = timesLimitDaily;
      this.forbidTimesDaily = forbidTimesDaily;
      this.forbidTimesTotal = forbidTimesTotal;
      this.timesShowPrivate = timesShowPrivate;
      this.forceShowDuration = forceShowDuration;
      this.adPrivate = adPrivate;
   }

   // Each bit set in mask replaces the matching argument with its default value
   public AdInterstitialStrategy(int adRuleId, List adList, int adSwitch, long totalTimeout, String statisticEvent, int timesLimitDaily, int forbidTimesDaily, int forbidTimesTotal, List timesShowPrivate, int forceShowDuration, VerData adPrivate, int mask, DefaultConstructorMarker marker) {
      // The first five defaults match the parent's own, for example adSwitch 1 and totalTimeout
      // 6000, so this class and AdStrategy agree when fields are omitted.
      this((mask & 1) != 0 ? 0 : adRuleId,
            (mask & 2) != 0 ? null : adList,
            (mask & 4) != 0 ? 1 : adSwitch,
            (mask & 8) != 0 ? 6000L : totalTimeout,
            (mask & 16) != 0 ? null : statisticEvent,
            (mask & 32) != 0 ? 5 : timesLimitDaily,
            (mask & 64) != 0 ? 0 : forbidTimesDaily,
            (mask & 128) != 0 ? 0 : forbidTimesTotal,
            (mask & 256) != 0 ? EmptyList.INSTANCE : timesShowPrivate,
            (mask & 512) != 0 ? 3 : forceShowDuration,
            (mask & 1024) != 0 ? null : adPrivate);
   }

   public final VerData<List<AdPrivate>> getAdPrivate() {
      return this.adPrivate;
   }

   public final int getForbidTimesDaily() {
      return this.forbidTimesDaily;
   }

   public final int getForbidTimesTotal() {
      return this.forbidTimesTotal;
   }

   public final int getForceShowDuration() {
      return this.forceShowDuration;
   }

   public final int getTimesLimitDaily() {
      return this.timesLimitDaily;
   }

   public final List<Integer> getTimesShowPrivate() {
      return this.timesShowPrivate;
   }

   public final void setAdPrivate(VerData<List<AdPrivate>> adPrivate) {
      this.adPrivate = adPrivate;
   }

   public final void setForbidTimesDaily(int forbidTimesDaily) {
      this.forbidTimesDaily = forbidTimesDaily;
   }

   public final void setForbidTimesTotal(int forbidTimesTotal) {
      this.forbidTimesTotal = forbidTimesTotal;
   }

   public final void setForceShowDuration(int forceShowDuration) {
      this.forceShowDuration = forceShowDuration;
   }

   public final void setTimesLimitDaily(int timesLimitDaily) {
      this.timesLimitDaily = timesLimitDaily;
   }

   public final void setTimesShowPrivate(List<Integer> timesShowPrivate) {
      this.timesShowPrivate = timesShowPrivate;
   }
}
