/*
 * Holds the app-wide configuration as a mutable bean with ten public fields, each with a plain
 * getter and setter, plus three nested holder types (SolarTerm, AdConfig and UpgradeConfig) that
 * some fields point to. Most reference fields wrap their payload in VerData, and almanac keeps a
 * raw Gson JsonObject rather than a typed class. The no-argument and mask constructors both
 * delegate to the ten-argument constructor, so that constructor is the single place where fields
 * are assigned. No method here validates or copies its input, and getters return the stored
 * references.
 */
package com.ralrazo.http.entity;

import com.base.http.bean.VerData;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 全局通用配置
 */
public final class CommonConfig {
    // 是否可以不经wifi下载文件
    public int canTrafficDirectDownload;
    // deeplink白名单
    public VerData<List<String>> deepLinkWhiteList;
    // 节气日配置
    public VerData<List<SolarTerm>> solarTerms;
    // 农历日配置
    public VerData<List<Integer>> lunar;
    /**
     * Kept as a raw JsonObject inside VerData, so readers must pick out members by key themselves;
     * no typed class is defined for it here.
     */
    public VerData<JsonObject> almanac;
    // 广告配置
    public AdConfig adConfig;
    // 微信公众号
    public String wechatOfficialAccount;
    // 是否展示登录入口
    public int showLoginEntry;
    // lamp H5地址列表
    public VerData<List<String>> lampH5Urls;
    // 版本升级配置
    public UpgradeConfig upgradeConfig;
    
    /**
     * The defaults are canTrafficDirectDownload 1, showLoginEntry -1 and null for every reference
     * field. The mask constructor substitutes the same two numbers, so changing one without the
     * other makes the two ways of omitting an argument disagree.
     */
    public CommonConfig() {
        this(1, null, null, null, null,
                null, null, -1, null, null);
    }
    
    /**
     * The other two constructors delegate here, so a new field needs a parameter here and a
     * matching default in both of them. References are stored as given, null included.
     */
    public CommonConfig(final int canTrafficDirectDownload, final VerData<List<String>> deepLinkWhiteList,
                        final VerData<List<SolarTerm>> solarTerms, final VerData<List<Integer>> lunar,
                        final VerData<JsonObject> almanac, final AdConfig adConfig, final String wechatOfficialAccount,
                        final int showLoginEntry, final VerData<List<String>> lampH5Urls,
                        final UpgradeConfig upgradeConfig) {
        this.canTrafficDirectDownload = canTrafficDirectDownload;
        this.deepLinkWhiteList = deepLinkWhiteList;
        this.solarTerms = solarTerms;
        this.lunar = lunar;
        this.almanac = almanac;
        this.adConfig = adConfig;
        this.wechatOfficialAccount = wechatOfficialAccount;
        this.showLoginEntry = showLoginEntry;
        this.lampH5Urls = lampH5Urls;
        this.upgradeConfig = upgradeConfig;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public CommonConfig(final int canTrafficDirectDownload, final VerData<List<String>> deepLinkWhiteList,
                        final VerData<List<SolarTerm>> solarTerms, final VerData<List<Integer>> lunar,
                        final VerData<JsonObject> almanac, final AdConfig adConfig, final String wechatOfficialAccount,
                        final int showLoginEntry, final VerData<List<String>> lampH5Urls,
                        final UpgradeConfig upgradeConfig, final int mask, final DefaultConstructorMarker marker) {
        // Each bit of mask, from 0x1 for the first parameter to 0x200 for the tenth, replaces that
        // argument with its default; the marker is never read and only sets this signature apart.
        // Example: mask 0x82 sets bits 0x2 and 0x80, so deepLinkWhiteList becomes null and
        // showLoginEntry becomes -1, while the other eight keep the passed values. Mask 0 keeps
        // every argument, and mask 0x3FF gives the same state as the no-argument constructor. The
        // last test is written as == 0 with its branches swapped, which selects the same way as
        // the others.
        this((mask & 1) != 0 ? 1 : canTrafficDirectDownload, (mask & 2) != 0 ? null : deepLinkWhiteList,
                (mask & 4) != 0 ? null : solarTerms, (mask & 8) != 0 ? null : lunar,
                (mask & 0x10) != 0 ? null : almanac, (mask & 0x20) != 0 ? null : adConfig,
                (mask & 0x40) != 0 ? null : wechatOfficialAccount, (mask & 0x80) != 0 ? -1 : showLoginEntry,
                (mask & 0x100) != 0 ? null : lampH5Urls, (mask & 0x200) == 0 ? upgradeConfig : null);
    }
    
    public final void setCanTrafficDirectDownload(final int canTrafficDirectDownload) {
        this.canTrafficDirectDownload = canTrafficDirectDownload;
    }
    
    /**
     * Returns the raw int; the class gives it no meaning beyond the default of 1, so callers
     * decide how to read it.
     */
    public final int getCanTrafficDirectDownload() {
        return canTrafficDirectDownload;
    }
    
    public final void setDeepLinkWhiteList(final VerData<List<String>> deepLinkWhiteList) {
        this.deepLinkWhiteList = deepLinkWhiteList;
    }
    
    public final VerData<List<String>> getDeepLinkWhiteList() {
        return deepLinkWhiteList;
    }
    
    public final void setSolarTerms(final VerData<List<SolarTerm>> solarTerms) {
        this.solarTerms = solarTerms;
    }
    
    public final VerData<List<SolarTerm>> getSolarTerms() {
        return solarTerms;
    }
    
    public final void setLunar(final VerData<List<Integer>> lunar) {
        this.lunar = lunar;
    }
    
    public final VerData<List<Integer>> getLunar() {
        return lunar;
    }
    
    public final void setAlmanac(final VerData<JsonObject> almanac) {
        this.almanac = almanac;
    }
    
    /**
     * Returns null when no almanac was supplied, as happens under both defaulting constructors.
     */
    public final VerData<JsonObject> getAlmanac() {
        return almanac;
    }
    
    public final void setAdConfig(final AdConfig adConfig) {
        this.adConfig = adConfig;
    }
    
    public final AdConfig getAdConfig() {
        return adConfig;
    }
    
    public final void setWechatOfficialAccount(final String wechatOfficialAccount) {
        this.wechatOfficialAccount = wechatOfficialAccount;
    }
    
    public final String getWechatOfficialAccount() {
        return wechatOfficialAccount;
    }
    
    public final void setShowLoginEntry(final int showLoginEntry) {
        this.showLoginEntry = showLoginEntry;
    }
    
    /**
     * Returns -1 when the value was left at its default rather than supplied.
     */
    public final int getShowLoginEntry() {
        return showLoginEntry;
    }
    
    public final void setLampH5Urls(final VerData<List<String>> lampH5Urls) {
        this.lampH5Urls = lampH5Urls;
    }
    
    public final VerData<List<String>> getLampH5Urls() {
        return lampH5Urls;
    }
    
    public final void setUpgradeConfig(final UpgradeConfig upgradeConfig) {
        this.upgradeConfig = upgradeConfig;
    }
    
    public final UpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }
    
    /**
     * Pairs a string key with a list of integers; both default to null and are stored without
     * checks.
     */
    public static final class SolarTerm {
    
        public String key;
    
        public List<Integer> value;
    
        public SolarTerm() {
            this(null, null);
        }
    
        public SolarTerm(final String key, final List<Integer> value) {
            this.key = key;
            this.value = value;
        }
    
        // 默认参数构造，mask 中置位的参数使用默认值
        public SolarTerm(final String key, final List<Integer> value, final int mask, final DefaultConstructorMarker marker) {
            // Bit 0x1 nulls key and bit 0x2 nulls value; mask 0x3 gives the same state as the
            // no-argument constructor.
            this((mask & 1) != 0 ? null : key, (mask & 2) != 0 ? null : value);
        }
    
        public final String getKey() {
            return key;
        }
    
        public final List<Integer> getValue() {
            return value;
        }
    
        public final void setKey(final String key) {
            this.key = key;
        }
    
        public final void setValue(final List<Integer> value) {
            this.value = value;
        }
    }
    
    /**
     * Holds six int settings. The class has no no-argument constructor and no defaults, so every
     * value must be passed explicitly, and zero or negative values are kept as given.
     */
    public static final class AdConfig {
    
        public int hotStartSplashInterval;
    
        public int hotStartInterstitialInterval;
    
        public int exitDialogShowTimes;
    
        public int exitDialogShowInterval;
        
        public int timesUnlockLuckyDay;
        
        public int timesUnlockDream;
    
        /**
         * Arguments are assigned in declaration order. All six share the int type, so swapping two
         * at a call site still compiles.
         */
        public AdConfig(final int hotStartSplashInterval, final int hotStartInterstitialInterval,
                        final int exitDialogShowTimes, final int exitDialogShowInterval,
                        final int timesUnlockLuckyDay, final int timesUnlockDream) {
            this.hotStartSplashInterval = hotStartSplashInterval;
            this.hotStartInterstitialInterval = hotStartInterstitialInterval;
            this.exitDialogShowTimes = exitDialogShowTimes;
            this.exitDialogShowInterval = exitDialogShowInterval;
            this.timesUnlockLuckyDay = timesUnlockLuckyDay;
            this.timesUnlockDream = timesUnlockDream;
        }
    
        public final void setHotStartSplashInterval(final int hotStartSplashInterval) {
            this.hotStartSplashInterval = hotStartSplashInterval;
        }
    
        public final int getHotStartSplashInterval() {
            return hotStartSplashInterval;
        }
    
        public final void setHotStartInterstitialInterval(final int hotStartInterstitialInterval) {
            this.hotStartInterstitialInterval = hotStartInterstitialInterval;
        }
    
        public final int getHotStartInterstitialInterval() {
            return hotStartInterstitialInterval;
        }
    
        public final void setExitDialogShowTimes(final int exitDialogShowTimes) {
            this.exitDialogShowTimes = exitDialogShowTimes;
        }
    
        public final int getExitDialogShowTimes() {
            return exitDialogShowTimes;
        }
    
        public final void setExitDialogShowInterval(final int exitDialogShowInterval) {
            this.exitDialogShowInterval = exitDialogShowInterval;
        }
    
        public final int getExitDialogShowInterval() {
            return exitDialogShowInterval;
        }
        
        public final int getTimesUnlockLuckyDay() {
            return timesUnlockLuckyDay;
        }
        
        public final void setTimesUnlockLuckyDay(final int timesUnlockLuckyDay) {
            this.timesUnlockLuckyDay = timesUnlockLuckyDay;
        }
        
        public final int getTimesUnlockDream() {
            return timesUnlockDream;
        }
        
        public final void setTimesUnlockDream(final int timesUnlockDream) {
            this.timesUnlockDream = timesUnlockDream;
        }
    }
    
    /**
     * Like AdConfig, holds four int counters with a single all-argument constructor and no
     * defaults or range checks.
     */
    public static final class UpgradeConfig {
        
        /* 忽略自动检查更新的天数 */
        public int ignoreAutoCheckDays;
        
        /* 每日自动检查弹窗不显示次数 */
        public int dailyAutoCheckDialogNotShowTimes;
        
        /* 每日自动弹窗显示次数 */
        public int dailyAutoCheckDialogShowTimes;
        
        /* 自动弹窗显示总次数 */
        public int totalAutoCheckDialogShowTimes;
    
        /**
         * All four parameters are ints assigned in order, so a call site that swaps two of them
         * still compiles.
         */
        public UpgradeConfig(final int ignoreAutoCheckDays,
                             final int dailyAutoCheckDialogNotShowTimes, final int dailyAutoCheckDialogShowTimes,
                             final int totalAutoCheckDialogShowTimes) {
            this.ignoreAutoCheckDays = ignoreAutoCheckDays;
            this.dailyAutoCheckDialogNotShowTimes = dailyAutoCheckDialogNotShowTimes;
            this.dailyAutoCheckDialogShowTimes = dailyAutoCheckDialogShowTimes;
            this.totalAutoCheckDialogShowTimes = totalAutoCheckDialogShowTimes;
        }
    
        public final void setIgnoreAutoCheckDays(final int ignoreAutoCheckDays) {
            this.ignoreAutoCheckDays = ignoreAutoCheckDays;
        }
    
        public final int getIgnoreAutoCheckDays() {
            return ignoreAutoCheckDays;
        }
    
        public final void setDailyAutoCheckDialogNotShowTimes(final int dailyAutoCheckDialogNotShowTimes) {
            this.dailyAutoCheckDialogNotShowTimes = dailyAutoCheckDialogNotShowTimes;
        }
    
        public final int getDailyAutoCheckDialogNotShowTimes() {
            return dailyAutoCheckDialogNotShowTimes;
        }
    
        public final void setDailyAutoCheckDialogShowTimes(final int dailyAutoCheckDialogShowTimes) {
            this.dailyAutoCheckDialogShowTimes = dailyAutoCheckDialogShowTimes;
        }
    
        public final int getDailyAutoCheckDialogShowTimes() {
            return dailyAutoCheckDialogShowTimes;
        }
    
        public final void setTotalAutoCheckDialogShowTimes(final int totalAutoCheckDialogShowTimes) {
            this.totalAutoCheckDialogShowTimes = totalAutoCheckDialogShowTimes;
        }
    
        public final int getTotalAutoCheckDialogShowTimes() {
            return totalAutoCheckDialogShowTimes;
        }
    }
}
