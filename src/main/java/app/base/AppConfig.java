package app.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.device.DeviceUtils;

/**
 * What the build and the installation say about this app, read once at start.
 */
public final class AppConfig {
    public static boolean logEnabled;
    public static boolean eventToastEnabled;
    public static String versionName = "";
    public static int versionCode;
    public static String packageName = "";
    public static long firstInstallTime;
    public static long lastUpdateTime;
    /** When this version first started, kept per version code in preferences_app_record. */
    public static long thisVersionFirstStartTime;
    /** The resident notification is kept by the foreground ResidentService. */
    public static boolean useForegroundService = true;

    private AppConfig() {
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
        logEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = DeviceUtils.nullToEmpty(info.versionName);
            versionCode = info.versionCode;
            firstInstallTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
        } catch (Exception e) {
        }
        String key = "key_first_start_time_" + versionCode;
        thisVersionFirstStartTime = DeviceUtils.getPreference("preferences_app_record", key, 0L);
        if (thisVersionFirstStartTime == 0L) {
            thisVersionFirstStartTime = System.currentTimeMillis();
            DeviceUtils.savePreference("preferences_app_record", key, thisVersionFirstStartTime);
        }
    }

    /** The distribution channel, from the manifest's CHANNEL meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = AppGlobals.application.getPackageManager()
                    .getApplicationInfo(packageName, android.content.pm.PackageManager.GET_META_DATA);
            return DeviceUtils.nullToEmpty(info.metaData != null ? info.metaData.getString("CHANNEL") : null);
        } catch (Exception e) {
            return "";
        }
    }
}
