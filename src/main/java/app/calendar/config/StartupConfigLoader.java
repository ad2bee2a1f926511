package app.calendar.config;

import android.content.Intent;
import android.content.SharedPreferences;

import com.base.http.bean.Response;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.http.entity.StartupConfig;

import java.lang.reflect.Type;

import app.base.AppGlobals;
import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import app.calendar.support.AppHelper;
import app.device.DeviceUtils;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * The start-up config, fetched at start: the data valid period, the splash skip rules and the
 * notification guide's limits go to preferences_startup_config; newer tabs go to the cache that
 * AppHelper.getTabList reads, and the home screen is told to rebuild its tab bar.
 */
public final class StartupConfigLoader {
    public static final String PT_STARTUP_CONFIG = "preferences_startup_config";
    public static final String CACHE_TAB_DATA = "cache_key_tab_data";
    public static final String KEY_TAB_DATA_VER = "key_tab_data_ver";
    private static final Type STARTUP_CONFIG = TypeToken.getParameterized(Response.class, StartupConfig.class).getType();

    private StartupConfigLoader() {
    }

    public static void load() {
        int tabVer = DeviceUtils.getPreference(PT_STARTUP_CONFIG, KEY_TAB_DATA_VER, 0);
        ApiClient.startupConfig(STARTUP_CONFIG, tabVer).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (HttpResults.isSuccess(response) && response.getData() != null) {
                    save((StartupConfig) response.getData(), tabVer);
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    static void save(StartupConfig config, int tabVer) {
        SharedPreferences.Editor editor = DeviceUtils.getEditor(PT_STARTUP_CONFIG)
                .putInt("key_data_valid_period", config.dataValidPeriod);
        if (config.adConfig != null) {
            editor.putInt("key_splash_can_skip_times", config.adConfig.splashCanSkipTimes)
                    .putInt("key_splash_can_skip_percent", config.adConfig.splashCanSkipPercent);
        }
        StartupConfig.NotiPermGuide guide = config.notiPermGuide;
        if (guide != null) {
            editor.putInt("key_noti_perm_guide_days_not_show_after_activate", guide.daysNotShowAfterActivate)
                    .putInt("key_noti_perm_guide_show_interval", guide.showInterval)
                    .putInt("key_noti_perm_guide_cancel_times_forbid_show", guide.cancelTimesForbidShow);
        }
        boolean newTabs = config.tabs != null && config.tabs.data != null && config.tabs.ver > tabVer;
        if (newTabs) {
            CacheWriter.save(CACHE_TAB_DATA, JsonUtils.toJson(config.tabs.data));
            editor.putInt(KEY_TAB_DATA_VER, config.tabs.ver);
        }
        editor.commit();
        if (newTabs) {
            // The tab bar reads AppHelper's copy first: it is dropped for the new tabs.
            AppHelper.tabCache = null;
            AppGlobals.application.sendBroadcast(new Intent("com.shzf.calendar.action.refresh_home_tab"));
        }
    }
}
