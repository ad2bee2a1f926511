/*
 * Groups startup settings into one object: a server domain, a data validity period and a versioned
 * tab list. It also holds three nested groups for ad timing, daemon settings and the
 * notification-permission guide. Each nested class is a flat holder whose constructor copies its
 * arguments into public mutable fields. Its getters and setters touch nothing else. No defaults
 * are applied, so any reference field, including a nested group, is null whenever the caller
 * passes null.
 */
package com.ralrazo.http.entity;

import com.base.http.bean.VerData;
import com.ralrazo.home.tab.entity.TabEntity;

import java.util.List;

public final class StartupConfig {

    public String serverDomain;
    public int dataValidPeriod;
    public AdConfig adConfig;
    public VerData<List<TabEntity>> tabs;
    public DaemonConfig daemonConfig;
    public NotiPermGuide notiPermGuide;

    /**
     * Argument order matches field order here. The nested AdConfig and NotiPermGuide constructors
     * take their arguments in a different order from their field declarations.
     */
    public StartupConfig(String serverDomain, int dataValidPeriod, AdConfig adConfig, VerData<List<TabEntity>> tabs, DaemonConfig daemonConfig, NotiPermGuide notiPermGuide) {
        this.serverDomain = serverDomain;
        this.dataValidPeriod = dataValidPeriod;
        this.adConfig = adConfig;
        this.tabs = tabs;
        this.daemonConfig = daemonConfig;
        this.notiPermGuide = notiPermGuide;
    }

    public final AdConfig getAdConfig() {
        return this.adConfig;
    }

    public final DaemonConfig getDaemonConfig() {
        return this.daemonConfig;
    }

    public final int getDataValidPeriod() {
        return this.dataValidPeriod;
    }

    public final NotiPermGuide getNotiPermGuide() {
        return this.notiPermGuide;
    }

    public final String getServerDomain() {
        return this.serverDomain;
    }

    public final VerData<List<TabEntity>> getTabs() {
        return this.tabs;
    }

    public final void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public final void setDaemonConfig(DaemonConfig daemonConfig) {
        this.daemonConfig = daemonConfig;
    }

    public final void setDataValidPeriod(int dataValidPeriod) {
        this.dataValidPeriod = dataValidPeriod;
    }

    public final void setNotiPermGuide(NotiPermGuide notiPermGuide) {
        this.notiPermGuide = notiPermGuide;
    }

    public final void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public final void setTabs(VerData<List<TabEntity>> tabs) {
        this.tabs = tabs;
    }

    public static final class AdConfig {
        public long interstitialDelayTime;
        public int splashCanSkipPercent;
        public int splashCanSkipTimes;

        /**
         * Positional order is splashCanSkipTimes, splashCanSkipPercent, then
         * interstitialDelayTime, which is the reverse of the field declarations. The first two are
         * both int, so swapping them still compiles and silently exchanges the settings. Only
         * interstitialDelayTime is a long.
         */
        public AdConfig(int splashCanSkipTimes, int splashCanSkipPercent, long interstitialDelayTime) {
            this.splashCanSkipTimes = splashCanSkipTimes;
            this.splashCanSkipPercent = splashCanSkipPercent;
            this.interstitialDelayTime = interstitialDelayTime;
        }

        public final long getInterstitialDelayTime() {
            return this.interstitialDelayTime;
        }

        public final int getSplashCanSkipPercent() {
            return this.splashCanSkipPercent;
        }

        public final int getSplashCanSkipTimes() {
            return this.splashCanSkipTimes;
        }

        public final void setInterstitialDelayTime(long interstitialDelayTime) {
            this.interstitialDelayTime = interstitialDelayTime;
        }

        public final void setSplashCanSkipPercent(int splashCanSkipPercent) {
            this.splashCanSkipPercent = splashCanSkipPercent;
        }

        public final void setSplashCanSkipTimes(int splashCanSkipTimes) {
            this.splashCanSkipTimes = splashCanSkipTimes;
        }
    }

    public static final class DaemonConfig {
        /**
         * Kept as an int rather than a boolean, so the values it accepts are decided by the code
         * that reads it.
         */
        public int canKeepByDaemonSDK;

        public long heartbeatInterval;

        /**
         * Both values are copied as given with no range check, so a zero or negative
         * heartbeatInterval passes through unchanged.
         */
        public DaemonConfig(int canKeepByDaemonSDK, long heartbeatInterval) {
            this.canKeepByDaemonSDK = canKeepByDaemonSDK;
            this.heartbeatInterval = heartbeatInterval;
        }

        public final int getCanKeepByDaemonSDK() {
            return this.canKeepByDaemonSDK;
        }

        public final long getHeartbeatInterval() {
            return this.heartbeatInterval;
        }

        public final void setCanKeepByDaemonSDK(int canKeepByDaemonSDK) {
            this.canKeepByDaemonSDK = canKeepByDaemonSDK;
        }

        public final void setHeartbeatInterval(long heartbeatInterval) {
            this.heartbeatInterval = heartbeatInterval;
        }
    }

    public static final class NotiPermGuide {
        public int cancelTimesForbidShow;
        public int daysNotShowAfterActivate;
        public int showInterval;

        /**
         * Order is daysNotShowAfterActivate, showInterval, cancelTimesForbidShow, which differs
         * from the field declarations. All three are int, so a misordered call still compiles and
         * silently swaps the settings.
         */
        public NotiPermGuide(int daysNotShowAfterActivate, int showInterval, int cancelTimesForbidShow) {
            this.daysNotShowAfterActivate = daysNotShowAfterActivate;
            this.showInterval = showInterval;
            this.cancelTimesForbidShow = cancelTimesForbidShow;
        }

        public final int getCancelTimesForbidShow() {
            return this.cancelTimesForbidShow;
        }

        public final int getDaysNotShowAfterActivate() {
            return this.daysNotShowAfterActivate;
        }

        public final int getShowInterval() {
            return this.showInterval;
        }

        public final void setCancelTimesForbidShow(int cancelTimesForbidShow) {
            this.cancelTimesForbidShow = cancelTimesForbidShow;
        }

        public final void setDaysNotShowAfterActivate(int daysNotShowAfterActivate) {
            this.daysNotShowAfterActivate = daysNotShowAfterActivate;
        }

        public final void setShowInterval(int showInterval) {
            this.showInterval = showInterval;
        }
    }
}
