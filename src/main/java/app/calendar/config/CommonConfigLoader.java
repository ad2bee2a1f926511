/*
 * Enqueues the config request; on a successful response with data, save writes the scalar settings
 * into preferences and the upgrade config as JSON into the cache, where the rest of the app reads
 * them.
 */
package app.calendar.config;

import android.content.SharedPreferences;

import com.base.http.bean.Response;
import com.ralrazo.http.entity.CommonConfig;

import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import app.device.DeviceUtils;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * The common config, fetched at start: what the screens read of it is kept in
 * preferences_common_config, its upgrade limits in the cache. A failed fetch keeps the last one.
 */
public final class CommonConfigLoader {
    public static final String PT_COMMON_CONFIG = "preferences_common_config";
    public static final String CACHE_UPGRADE_CONFIG = "cache_key_upgrade_config";

    private CommonConfigLoader() {
    }

    public static void load() {
        ApiClient.commonConfig().enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                // A failed result or empty data saves nothing, so the stored values stay as they
                // were.
                if (HttpResults.isSuccess(response) && response.getData() != null) {
                    save((CommonConfig) response.getData());
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    static void save(CommonConfig config) {
        // A null account text is stored as "" so that readers never see null.
        SharedPreferences.Editor editor = DeviceUtils.getEditor(PT_COMMON_CONFIG)
                .putInt("key_can_traffic_direct_download", config.canTrafficDirectDownload)
                .putInt("key_show_login_entry", config.showLoginEntry)
                .putString("key_wechat_official_account", DeviceUtils.nullToEmpty(config.wechatOfficialAccount));
        CommonConfig.AdConfig ad = config.adConfig;
        // Without an ad config the four ad keys keep their earlier values; the splash interval
        // stored here is what ActivityStack reads at a hot start.
        if (ad != null) {
            editor.putInt("key_hot_start_splash_interval", ad.hotStartSplashInterval)
                    .putInt("key_hot_start_interstitial_interval", ad.hotStartInterstitialInterval)
                    .putInt("key_times_unlock_luckyday", ad.timesUnlockLuckyDay)
                    .putInt("key_times_unlock_dream", ad.timesUnlockDream);
        }
        // commit writes to disk synchronously, before the upgrade config is cached.
        editor.commit();
        // A null upgrade config stores "", which CacheManager reads back as null.
        CacheWriter.save(CACHE_UPGRADE_CONFIG, config.upgradeConfig == null ? "" : JsonUtils.toJson(config.upgradeConfig));
    }
}
