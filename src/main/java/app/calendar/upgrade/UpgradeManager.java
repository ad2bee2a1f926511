package app.calendar.upgrade;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.base.http.bean.Response;
import com.ralrazo.http.entity.CommonConfig;
import com.ralrazo.http.entity.UpgradeInfo;
import com.shzf.calendar.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.base.AppConfig;
import app.base.cache.CacheManager;
import app.base.util.FileUtils;
import app.base.util.ToastUtils;
import app.calendar.config.CommonConfigLoader;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import app.widget.dialog.ConfirmDialog;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;
import lib.calendar.event.UpgradeEvent;

/**
 * The upgrade check: asks the server for a newer version, keeps the answer in
 * preferences_app_record/key_upgrade_has_upgrade and posts an UpgradeEvent; a newer version is
 * offered in a dialog whose confirm downloads it, checks its md5 and hands it to the installer.
 */
public final class UpgradeManager {
    public static final String PT_APP_RECORD = "preferences_app_record";
    public static final String KEY_HAS_UPGRADE = "key_upgrade_has_upgrade";

    private UpgradeManager() {
    }

    /**
     * manual: the user asked, so the dialog always shows and each outcome is told; otherwise the
     * dialog shows within the common config's limits (see mayShowAutoDialog).
     */
    public static void check(Activity activity, boolean manual) {
        ApiClient.upgradeInfo().enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (!HttpResults.isSuccess(response)) {
                    onFailure(call, null);
                    return;
                }
                UpgradeInfo info = (UpgradeInfo) response.getData();
                boolean upgraded = info != null && info.versionCode > AppConfig.versionCode;
                DeviceUtils.savePreference(PT_APP_RECORD, KEY_HAS_UPGRADE, upgraded);
                EventBus.getDefault().post(new UpgradeEvent(upgraded));
                if (!upgraded) {
                    if (manual) {
                        ToastUtils.show(R.string.upgrade_latest);
                    }
                } else if (DeviceUtils.isActivityAlive(activity) && (manual || mayShowAutoDialog(info))) {
                    showDialog(activity, info);
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
                if (manual) {
                    ToastUtils.show(R.string.upgrade_check_failed);
                }
            }
        });
    }

    public static void showDialog(Activity activity, UpgradeInfo info) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.upgrade_dialog_message, info.versionName,
                DeviceUtils.nullToEmpty(info.versionLog)));
        dialog.onConfirmListener = v -> download(info);
        dialog.show();
    }

    /**
     * Downloads the new version (only over Wi-Fi when onlyWifi is 1) into the download folder and
     * installs it once its md5 matches; a copy already there with that md5 is installed at once.
     */
    public static void download(UpgradeInfo info) {
        if (info.onlyWifi == 1 && DeviceUtils.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            ToastUtils.show(R.string.upgrade_wifi_only);
            return;
        }
        File apk = new File(DeviceUtils.getDownloadDir(), info.filename);
        if (info.md5 != null && info.md5.equalsIgnoreCase(FileUtils.md5(apk))) {
            DeviceUtils.installApk(apk);
            return;
        }
        ToastUtils.show(R.string.upgrade_downloading);
        ApiClient.download(info.downloadUrl).download(apk, info.md5, new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                DeviceUtils.installApk((File) result);
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
                ToastUtils.show(R.string.upgrade_download_failed);
            }
        });
    }

    /**
     * The limits of CommonConfig.UpgradeConfig on the dialog of an automatic check: none in the
     * first ignoreAutoCheckDays days of this version; each day the first
     * dailyAutoCheckDialogNotShowTimes checks show none, and at most dailyAutoCheckDialogShowTimes
     * show it; at most totalAutoCheckDialogShowTimes for one new version. No config, no limits.
     */
    static boolean mayShowAutoDialog(UpgradeInfo info) {
        CommonConfig.UpgradeConfig config = CacheManager.getObject(CommonConfigLoader.CACHE_UPGRADE_CONFIG, CommonConfig.UpgradeConfig.class);
        if (config == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        if (CalendarDateUtils.daysBetween(AppConfig.thisVersionFirstStartTime, now) < config.ignoreAutoCheckDays) {
            return false;
        }
        boolean sameDay = CalendarDateUtils.isSameDay(DeviceUtils.getPreference(PT_APP_RECORD, "key_upgrade_auto_check_time", 0L), now);
        int checks = (sameDay ? DeviceUtils.getPreference(PT_APP_RECORD, "key_upgrade_daily_check_times", 0) : 0) + 1;
        int shows = sameDay ? DeviceUtils.getPreference(PT_APP_RECORD, "key_upgrade_daily_show_times", 0) : 0;
        String totalKey = "key_upgrade_total_show_times_" + info.versionCode;
        int total = DeviceUtils.getPreference(PT_APP_RECORD, totalKey, 0);
        boolean show = checks > config.dailyAutoCheckDialogNotShowTimes
                && shows < config.dailyAutoCheckDialogShowTimes && total < config.totalAutoCheckDialogShowTimes;
        DeviceUtils.getEditor(PT_APP_RECORD)
                .putLong("key_upgrade_auto_check_time", now)
                .putInt("key_upgrade_daily_check_times", checks)
                .putInt("key_upgrade_daily_show_times", show ? shows + 1 : shows)
                .putInt(totalKey, show ? total + 1 : total)
                .commit();
        return show;
    }
}
