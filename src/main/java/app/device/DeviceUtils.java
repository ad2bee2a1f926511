/*
 * Static helpers shared across the app: Activity and list guards, SharedPreferences access, device
 * identifiers, storage and cache folders, network state, zip extraction, colour blending,
 * analytics events and Glide image loading. Most helpers read the process-wide
 * AppGlobals.application, catch exceptions and return a default such as "", null, false or -1
 * instead of throwing. The Android ID, IMEI and MAC getters check three places in order: the
 * "preferences_device_info" preferences file, then the hidden properties file in external storage,
 * then the system. A non-empty system value is written back to both stores. getCommonParamsJson
 * gathers these identifiers with app and OS fields into one JSON string, keeping identifiers in
 * DeviceParams fields between calls.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import app.base.AppConfig;
import app.base.AppGlobals;
import app.base.device.DeviceEnv;
import app.base.device.DeviceParams;
import app.base.util.JsonUtils;
import app.base.util.ToastUtils;

import com.base.util.BaseFileProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public class DeviceUtils {

    /* 基础方法 Begin */

    public static final boolean isActivityAlive(Activity activity) {
        // True only for a non-null Activity that is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static final boolean isActivityRunning(Activity activity) {
        // Applies the same three checks as isActivityAlive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static final boolean isAnyEmpty(String... args) {
        // A call with no arguments counts as empty.
        if (args.length == 0) {
            return true;
        } else {
            for (String str : args) {
                // Whitespace-only strings count as empty too, so ("a", "  ") returns true.
                if (str == null || StringsKt.isBlank(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final CharSequence fromHtml(String html) {
        // Null or blank input gives an empty CharSequence rather than null, and a parse exception
        // below also gives "".
        if (html == null || StringsKt.isBlank(html)) return "";
        try {
            return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        } catch (Exception e) {
            return "";
        }
    }

    public static final int sizeOf(List<?> list) {
        // A null list is treated as size 0.
        return list != null ? list.size() : 0;
    }

    public static final <T> T getItem(List<? extends T> list, int index) {
        if (list != null) {
            // getOrNull returns null for any index outside 0..size-1, negative ones included, so a
            // 3-item list with index 3 gives null instead of throwing.
            return CollectionsKt.getOrNull(list, index);
        }
        return null;
    }

    /**
     * Clamps a negative start to 0 and a start or end past the size down to size: on a 5-item
     * list, (-2, 10) becomes subList(0, 5) and (7, 9) an empty subList(5, 5). A null or empty
     * list, or end < start, returns the input list itself. Otherwise the result is a view backed
     * by the input.
     */
    public static final <T> List<T> safeSubList(List<? extends T> list, int fromIndex, int toIndex) {
        return (list == null || list.isEmpty() || toIndex < fromIndex) ? (List<T>) list : (List<T>) list.subList(fromIndex < 0 ? 0 : Math.min(fromIndex, list.size()), toIndex > list.size() ? list.size() : toIndex);
    }

    /**
     * 网络是可用
     */
    public static final boolean isNetworkAvailable() {
        boolean available = false;
        try {
            Context context = AppGlobals.application;
            // The instanceof check turns an unexpected or missing service into null, so the chain
            // below short-circuits to false.
            Object systemService = context != null ? context.getSystemService("connectivity") : null;
            if (!(systemService instanceof ConnectivityManager)) {
                systemService = null;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo != null) {
                // Only the active network is checked; any exception leaves the result false.
                available = activeNetworkInfo.isAvailable();
            }

        } catch (Throwable unused) {
        }
        return available;
    }

    /* 基础方法 end */

    /* SharedPreferences 操作 Begin */

    /**
     * 获取 SharedPreferences
     *
     * @param name SharedPreferences 文件名称。如果为空。则获取默认 SP，即包下+_preferences
     * @return SharedPreferences
     */
    @Nullable
    public static SharedPreferences getSharedPreferences(String name) {
        // An empty name selects the default preferences file. Any failure, such as
        // AppGlobals.application not yet being set, returns null.
        try {
            return TextUtils.isEmpty(name) ? PreferenceManager.getDefaultSharedPreferences(AppGlobals.application) : AppGlobals.application.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Throwable th) {
            return null;
        }
    }

    @Nullable
    public static SharedPreferences.Editor getEditor(String name) {
        // A null preferences file gives a null editor, which savePreference and commitPreference
        // treat as nothing to write.
        SharedPreferences sharedPreferences = getSharedPreferences(name);
        if (sharedPreferences != null) {
            return sharedPreferences.edit();
        }
        return null;
    }

    @Nullable
    public static SharedPreferences.Editor putValueToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // A null editor or an empty key returns the editor untouched, so nothing is staged.
        if (editor == null || TextUtils.isEmpty(key)) {
            return editor;
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type, including a null value (which fails every instanceof), throws.
            // savePreference and commitPreference do not catch it.
            throw new RuntimeException("incorrect type!");
        }
        return editor;
    }

    public static void savePreference(String name, String key, Object value) {
        SharedPreferences.Editor editor = getEditor(name);
        putValueToEditor(editor, key, value);
        if (editor != null) {
            // apply stages the write and returns at once, while commitPreference below blocks on
            // commit and reports the result. It also returns false when no editor exists.
            editor.apply();
        }
    }

    public static boolean commitPreference(String name, String key, Object value) {
        SharedPreferences.Editor editor = getEditor(name);
        putValueToEditor(editor, key, value);
        return editor != null && editor.commit();
    }

    public static <T> T getPreference(String name, String key, T defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(name);
        if (sharedPreferences == null) {
            return defaultValue;
        }
        // The runtime type of defaultValue picks the typed getter, so getPreference(name, "count",
        // 0) reads getInt. A null default matches nothing and throws at the end.
        if (defaultValue instanceof String) {
            return (T) sharedPreferences.getString(key, (String) defaultValue);
        }
        if ((defaultValue instanceof Integer)) {
            return (T) Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
        }
        if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        throw new RuntimeException("incorrect type!");
    }

    /* SharedPreferences 操作 End */

    public static int getScreenWidth() {
        // Resources.getSystem reports the system display metrics, not the metrics of an Activity's
        // window or configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void logInfo(String tag, String msg) {
        // Logging happens only while AppConfig.logEnabled is set.
        if (AppConfig.logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static String getAndroidId() {
        // The "" default makes a missing key read as empty, which moves the lookup to the next
        // step.
        String androidId = getPreference("preferences_device_info", "key_device_android_id", "");

        // 本地读取
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // 文件读取
        androidId = readDeviceInfoFile("key_device_android_id");
        if (!TextUtils.isEmpty(androidId)) {
            // A value found in the file is copied into preferences, so the next call stops at the
            // first step.
            savePreference("preferences_device_info", "key_device_android_id", androidId);
            return androidId;
        }

        String systemAndroidId = null;
        try {
            // A null from getString throws inside the try, leaving systemAndroidId null.
            // Lowercasing with Locale.US keeps the stored form the same whatever the default
            // locale.
            systemAndroidId = Settings.Secure.getString(AppGlobals.application.getContentResolver(), "android_id").toLowerCase(Locale.US);
        } catch (Throwable th) {
        }
        systemAndroidId = nullToEmpty(systemAndroidId);
        if (TextUtils.isEmpty(systemAndroidId)) {
            // An empty system value is returned without being stored, so a later call tries the
            // system again.
            return "";
        }
        savePreference("preferences_device_info", "key_device_android_id", systemAndroidId);
        // writeDeviceInfoFile only adds the key when the file has no value for it yet, so an
        // earlier file value is never replaced.
        writeDeviceInfoFile("key_device_android_id", systemAndroidId);
        return systemAndroidId;

    }

    public static final String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String getImei() {
        // Same three-step lookup as getAndroidId, with the "key_device_imei" key.
        String imei = getPreference("preferences_device_info", "key_device_imei", "");

        // 本地读取
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        //文件中读取
        imei = readDeviceInfoFile("key_device_imei");
        if (!TextUtils.isEmpty(imei)) {
            savePreference("preferences_device_info", "key_device_imei", imei);
            return imei;
        }

        String deviceId = null;
        try {
            // Any exception, such as a SecurityException when the phone-state permission is not
            // granted, leaves deviceId null and the method returns "".
            deviceId = ((TelephonyManager) AppGlobals.application.getSystemService("phone")).getDeviceId();
        } catch (Throwable th) {
        }
        String systemImei = nullToEmpty(deviceId);
        if (TextUtils.isEmpty(systemImei)) {
            return "";
        }

        savePreference("preferences_device_info", "key_device_imei", systemImei);
        writeDeviceInfoFile("key_device_imei", systemImei);
        return systemImei;

    }

    public static String getMacAddress() {

        // Same preference-then-file lookup as the other identifier getters, with the
        // "key_device_mac" key.
        String macAddress = getPreference("preferences_device_info", "key_device_mac", "");
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        //文件中读取
        macAddress = readDeviceInfoFile("key_device_mac");
        if (!TextUtils.isEmpty(macAddress)) {
            savePreference("preferences_device_info", "key_device_mac", macAddress);
            return macAddress;
        }

        String systemMac = "";
        // DeviceEnv.readMacFromInterfaces chooses between scanning network interfaces and asking
        // WifiManager. Either way an empty result falls through to the sysfs read below.
        if (DeviceEnv.readMacFromInterfaces) {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (true) {
                    if (!networkInterfaces.hasMoreElements()) {
                        break;
                    }
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    // Only the interface named "wlan0" is used. When its hardware address is empty
                    // the loop keeps scanning instead of stopping.
                    if ("wlan0".equals(networkInterface.getName())) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null || hardwareAddress.length == 0) {
                            systemMac = "";
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int length = hardwareAddress.length, i = 0; i < length; i++) {
                                // Each byte becomes two uppercase hex digits with no separator,
                                // then the whole string is lowercased: bytes 0x0A, 0x1B give
                                // "0A1B", then "0a1b".
                                stringBuilder.append(String.format("%02X", hardwareAddress[i]));
                            }
                            systemMac = stringBuilder.toString().toLowerCase();
                            break;
                        }
                    }
                }
            } catch (Throwable th) {
            }
        } else {
            String wifiMac = null;
            try {
                // WifiManager reports the address in colon-separated form, which the normalisation
                // below strips.
                wifiMac = ((WifiManager) AppGlobals.application.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress();
            } catch (Throwable th) {
            }
            systemMac = nullToEmpty(wifiMac);
        }
        if (TextUtils.isEmpty(systemMac)) {
            try {
                File file = new File("/sys/class/net/wlan0/address");
                if (file.exists()) {
                    // Only the first line of the sysfs file is used; a missing file or a read
                    // error leaves the value empty.
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        systemMac = reader.readLine();
                    }
                } else {
                    systemMac = "";
                }
            } catch (Throwable th) {
                systemMac = "";
            }
        }
        if (TextUtils.isEmpty(systemMac)) {
            systemMac = "";
        } else {
            // Strips colons and lowercases so every source gives one format, e.g.
            // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
            systemMac = systemMac.replaceAll(":", "").toLowerCase(Locale.US);
        }

        if (TextUtils.isEmpty(systemMac)) {
            return "";
        }

        savePreference("preferences_device_info", "key_device_mac", systemMac);
        writeDeviceInfoFile("key_device_mac", systemMac);
        return systemMac;

    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        // Unlike the identifiers above, the IMSI is read from the system on every call and never
        // stored.
        String subscriberId = null;
        try {
            subscriberId = ((TelephonyManager) AppGlobals.application.getSystemService("phone")).getSubscriberId();
        } catch (Throwable th) {
        }
        return nullToEmpty(subscriberId);
    }

    public static String getCommonParamsJson() {
        // Every value is put in as a String; numeric fields go through String.valueOf.
        HashMap map = new HashMap<>();
        map.put("appVerName", AppConfig.versionName);
        map.put("appVerCode", String.valueOf(AppConfig.versionCode));
        map.put("packageName", AppConfig.packageName);
        map.put("channel", AppConfig.getChannel());
        map.put("osPlatform", "android");
        map.put("osVerName", DeviceParams.getOsVersionName());
        map.put("osVerCode", String.valueOf(DeviceParams.getOsVersionCode()));
        map.put("deviceId", DeviceParams.getDeviceId());
        map.put("oaid", DeviceParams.getOaid());
        // DeviceParams fields hold identifiers in memory for later calls. The getters return "" on
        // failure, which leaves the field empty, so a later call tries again.
        if (TextUtils.isEmpty(DeviceParams.imei)) {
            DeviceParams.imei = getImei();
        }
        map.put("imei", DeviceParams.imei);
        if (TextUtils.isEmpty(DeviceParams.mac)) {
            DeviceParams.mac = getMacAddress();
        }
        map.put("mac", DeviceParams.mac);
        if (TextUtils.isEmpty(DeviceParams.imsi)) {
            DeviceParams.imsi = getImsi();
        }
        map.put("imsi", DeviceParams.imsi);
        if (TextUtils.isEmpty(DeviceParams.androidId)) {
            DeviceParams.androidId = getAndroidId();
        }
        map.put("androidId", DeviceParams.androidId);
        if (TextUtils.isEmpty(DeviceParams.brand)) {
            DeviceParams.brand = Build.BRAND;
        }
        map.put("brand", DeviceParams.brand);
        if (TextUtils.isEmpty(DeviceParams.model)) {
            DeviceParams.model = Build.MODEL;
        }
        map.put("model", DeviceParams.model);
        map.put("resolution", DeviceParams.getResolution());
        map.put("netType", DeviceParams.getNetType());
        map.put("iccid", DeviceParams.getIccid());
        // Current time in whole seconds: 12345 ms becomes "12".
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        // The AppConfig times are divided by 1000 like the current time, which treats them as
        // milliseconds.
        map.put("thisVersionFirstStartTime", String.valueOf(AppConfig.thisVersionFirstStartTime / 1000L));
        map.put("firstInstallTime", String.valueOf(AppConfig.firstInstallTime / 1000L));
        map.put("lastUpdateTime", String.valueOf(AppConfig.lastUpdateTime / 1000L));
        String userAgent = null;
        try {
            // The http.agent system property becomes "userAgent" and is left out entirely when it
            // is null or empty.
            userAgent = System.getProperty("http.agent");
        } catch (Throwable th) {
        }
        if (!TextUtils.isEmpty(userAgent)) {
            map.put("userAgent", userAgent);
        }
        return JsonUtils.toJson(map);
    }

    public static final boolean hasStoragePermission() {
        // Returns before checking permissions when no application is set yet.
        if (AppGlobals.application == null || !"mounted".equals(Environment.getExternalStorageState())) {
            return false;
        }
        try {
            for (String permission : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}) {
                // Both read and write must be granted, and external storage must be mounted.
                if (AppGlobals.application.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    public static File getCacheDirectory(String child) {
        String cachePath = null;
        File file = null;
        // With no application, returns null before touching storage.
        if (AppGlobals.application == null) {
            return null;
        }
        try {
            // External cache is used when storage is mounted or is not removable and the platform
            // gives a non-null directory. Otherwise the internal cache directory is used.
            if (("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && AppGlobals.application.getExternalCacheDir() != null) {
                cachePath = AppGlobals.application.getExternalCacheDir().getPath();
            }
        } catch (Throwable th) {
        }
        try {
            if (cachePath == null) {
                file = AppGlobals.application.getCacheDir();
                if (file == null) {
                    return null;
                }
                cachePath = file.getPath();
            }
            // The child name is appended as one path segment, so "img" gives <cache>/img. The
            // mkdirs result is not checked.
            File cacheDir = new File(cachePath + File.separator + child);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        } catch (Throwable th2) {
            return null;
        }
    }

    public static File getDownloadDir() {
        File file = null;
        if (AppGlobals.application != null) {
            try {
                // External files storage is preferred on the same mounted or non-removable rule as
                // getCacheDirectory, with the internal files directory as fallback.
                if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                    file = AppGlobals.application.getExternalFilesDir(null);
                }
            } catch (Throwable th) {
            }
            if (file == null) {
                file = AppGlobals.application.getFilesDir();
            }
            file = new File(file, "Calendar");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // The final path is <base>/Calendar/download, and each level is created when missing.
        file = new File(file, "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void deleteRecursive(File file) {
        if (file != null) {
            try {
                if (file.exists()) {
                    // Directories are emptied depth-first before deletion, because File.delete
                    // does not remove a non-empty directory.
                    if (!file.isFile()) {
                        File[] listFiles = file.listFiles();
                        // listFiles returns null when the directory cannot be listed; the delete
                        // is then tried directly.
                        if (listFiles == null || listFiles.length <= 0) {
                            file.delete();
                            return;
                        }
                        int length = listFiles.length;
                        int i = 0;
                        while (i < length) {
                            deleteRecursive(listFiles[i]);
                            i++;
                        }
                    }
                    file.delete();
                    return;
                }
                return;
            } catch (Throwable th) {
                return;
            }
        }
    }

    public static void deletePath(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursive(new File(path));
    }

    public static final int getNetworkType() {
        try {
            Context context = AppGlobals.application;
            Object systemService = context != null ? context.getSystemService("connectivity") : null;
            if (!(systemService instanceof ConnectivityManager)) {
                systemService = null;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            if (connectivityManager == null) {
                return -1;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return -1;
            }
            // Returns the ConnectivityManager TYPE_ constant of the active network, such as
            // TYPE_WIFI or TYPE_MOBILE. It returns -1 when there is no manager or active network,
            // when the network is unavailable, or on any exception.
            return activeNetworkInfo.isAvailable() ? activeNetworkInfo.getType() : -1;
        } catch (Throwable th) {
            return -1;
        }
    }

    public static final boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which gives false.
            return AppGlobals.application.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    public static float toSRGB(float value) {
        // sRGB encoding curve for a linear channel in 0..1: a linear segment below 0.0031308, a
        // 1/2.4 power curve above it. For example, 0.5 encodes to about 0.7354.
        return (value <= 0.0031308f)
                ? value * 12.92f
                : (float) (1.055f * Math.pow(value, 1 / 2.4f) - 0.055f);
    }

    public static float toLinear(float value) {
        // Inverse of toSRGB: decodes an sRGB channel in 0..1 to linear light, so 0.7354 gives back
        // about 0.5.
        return (value <= 0.04045f)
                ? value / 12.92f
                : (float) Math.pow((value + 0.055f) / 1.055f, 2.4f);
    }

    public static int blendColor(float value, int sourceColor, int targetColor) {
        // Equal colours return at once without the power calls.
        if (sourceColor == targetColor) return sourceColor;

        // The mask with 0xFF drops the sign bits that >> copies down from a negative ARGB int.
        // Alpha is blended as is, while RGB is converted to linear light first.
        final float sourceAlpha = ((sourceColor >> 24) & 0xFF) / 255.0f;
        final float sourceRed = toLinear(((sourceColor >> 16) & 0xFF) / 255.0f);
        final float sourceGreen = toLinear(((sourceColor >> 8) & 0xFF) / 255.0f);
        final float sourceBlue = toLinear((sourceColor & 0xFF) / 255.0f);
        final float targetAlpha = ((targetColor >> 24) & 0xFF) / 255.0f;
        final float targetRed = toLinear(((targetColor >> 16) & 0xFF) / 255.0f);
        final float targetGreen = toLinear(((targetColor >> 8) & 0xFF) / 255.0f);
        final float targetBlue = toLinear((targetColor & 0xFF) / 255.0f);

        // A value of 0 yields the source channel and 1 the target.
        final float a = sourceAlpha + value * (targetAlpha - sourceAlpha);
        final float r = sourceRed + value * (targetRed - sourceRed);
        final float g = sourceGreen + value * (targetGreen - sourceGreen);
        final float b = sourceBlue + value * (targetBlue - sourceBlue);

        // RGB goes back to sRGB before packing. Blending black and white at 0.5 gives linear 0.5,
        // which encodes to about 0.7354 and then 188 per channel, i.e. 0xFFBCBCBC. A plain sRGB
        // average would give 0x80.
        return (Math.round(a * 255.0f) << 24) |
                (Math.round(toSRGB(r) * 255.0f) << 16) |
                (Math.round(toSRGB(g) * 255.0f) << 8) |
                Math.round(toSRGB(b) * 255.0f);
    }

    public static void installApk(File apkFile) {
        // A null or missing file does nothing, and any failure to start the installer is
        // swallowed.
        if (apkFile != null && apkFile.exists()) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The file's URI comes from BaseFileProvider.getUri and is tagged with the APK
                // MIME type so a package installer can handle the intent.
                intent.setDataAndType(BaseFileProvider.getUri(apkFile), "application/vnd.android.package-archive");
                // The installer gets read and write URI permission. FLAG_ACTIVITY_NEW_TASK is
                // needed because the activity is started from the application context.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppGlobals.application.startActivity(intent);
            } catch (Throwable th) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed so cleanup paths never throw.
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    public static void closeAll(Closeable... ioStreams) {
        if (ioStreams != null) {
            // Each stream is closed in the order given, and null entries are skipped.
            for (Closeable closeable : ioStreams) {
                closeQuietly(closeable);
            }
        }
    }

    public static String readRawResource(int resId) {
        InputStream openRawResource = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The reader uses the default charset. A failure anywhere returns null after closing
            // whatever was opened.
            openRawResource = AppGlobals.application.getResources().openRawResource(resId);
            inputStreamReader = new InputStreamReader(openRawResource);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine drops line terminators, so a resource of "a\nb" comes back as "ab".
                stringBuilder.append(readLine);
            }
            String result = stringBuilder.toString();
            closeAll(bufferedReader, inputStreamReader, openRawResource);
            return result;
        } catch (Throwable th) {
            closeAll(bufferedReader, inputStreamReader, openRawResource);
            return null;
        }
    }

    public static void unzipAsset(String assetName, String destDir, boolean overwrite) {
        FileOutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            File file = new File(destDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            zipInputStream = new ZipInputStream(AppGlobals.application.getAssets().open(assetName));
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            // One 1 MiB buffer is reused for every entry in the archive.
            byte[] buffer = new byte[1048576];
            while (nextEntry != null) {
                if (nextEntry.isDirectory()) {
                    file = new File(destDir + File.separator + nextEntry.getName());
                    // An existing entry is kept unless overwrite is set. isInsideDir skips entries
                    // whose resolved path leaves destDir, such as "../x".
                    if ((overwrite || !file.exists()) && isInsideDir(file, destDir)) {
                        file.mkdir();
                    }
                } else {
                    file = new File(destDir + File.separator + nextEntry.getName());
                    if ((overwrite || !file.exists()) && isInsideDir(file, destDir)) {
                        file.createNewFile();
                        outputStream = new FileOutputStream(file);
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry.
                        for (int read = zipInputStream.read(buffer); read > 0; read = zipInputStream.read(buffer)) {
                            outputStream.write(buffer, 0, read);
                        }
                        closeQuietly(outputStream);
                    }
                }
                nextEntry = zipInputStream.getNextEntry();
            }
        } catch (Throwable th) {
            // Any exception ends extraction silently; entries written before it stay on disk.
            closeAll(outputStream, zipInputStream);
            return;
        }
        closeAll(outputStream, zipInputStream);
    }

    public static boolean unzipFile(File file, String destDir) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipFile zipFile = null;
        try {
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Directory entries are skipped; the parent folders of each file are created just
                // before it is written.
                if (zipEntry.isDirectory()) {
                    continue;
                }
                inputStream = zipFile.getInputStream(zipEntry);
                File target = new File(new String((destDir + File.separator + zipEntry.getName()).getBytes(), "utf-8"));
                // An entry that resolves outside destDir has its stream closed and is skipped, and
                // the remaining entries continue.
                if (!isInsideDir(target, destDir)) {
                    closeQuietly(inputStream);
                    continue;
                }
                if (!target.exists()) {
                    File parentFile = target.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    target.createNewFile();
                }
                // FileOutputStream truncates, so an existing file with the same name is
                // overwritten.
                outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1048576];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                closeAll(inputStream, outputStream);
            }
        } catch (Throwable th) {
            closeAll(inputStream, outputStream, zipFile);
            // Returns false on the first failure and true only after every entry has been handled.
            return false;
        }
        closeAll(inputStream, outputStream, zipFile);
        return true;
    }

    private static boolean isInsideDir(File target, String destDir) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing. A canonicalisation
        // failure throws IOException, which the callers' outer catch turns into the end of
        // extraction.
        String base = new File(destDir + File.separator).getCanonicalPath();
        String path = target.getCanonicalPath();
        // Comparing against base plus a separator stops a sibling such as /data/out2/x from
        // matching base /data/out. path.equals(base) accepts the directory itself.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static void writeDeviceInfoFile(String key, String value) {
        // Writes only when key and value are both non-blank and storage permission is granted.
        if (!isAnyEmpty(key, value) && hasStoragePermission()) {
            Properties properties = new Properties();
            File file = new File(Environment.getExternalStorageDirectory(), ".calendar_unique_device_info");
            FileWriter fileWriter = null;
            if (file.exists()) {
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(file);
                    // The existing properties file in the external storage root is loaded first,
                    // so other keys are written back with the new one.
                    properties.load(fileReader);
                } catch (Throwable th) {
                }
                closeQuietly(fileReader);
            }
            // Only an absent or empty key is set, so the first value stored for a key is kept.
            if (TextUtils.isEmpty(properties.getProperty(key, ""))) {
                properties.setProperty(key, value);
                try {
                    if (file.exists() || file.createNewFile()) {
                        fileWriter = new FileWriter(file);
                        // store rewrites the whole properties file with all loaded keys plus the
                        // new one.
                        properties.store(fileWriter, null);
                        fileWriter.close();
                    }
                } catch (Exception e) {
                } finally {
                    closeQuietly(fileWriter);
                }
            }
        }
    }

    public static String readDeviceInfoFile(String key) {
        String property;
        // Returns "" for an empty key, missing permission, a missing file or a missing key.
        if (!TextUtils.isEmpty(key) && hasStoragePermission()) {
            FileReader fileReader;
            File file = new File(Environment.getExternalStorageDirectory(), ".calendar_unique_device_info");
            if (file.exists()) {
                fileReader = null;
                Properties properties = new Properties();
                try {
                    fileReader = new FileReader(file);
                    // A load error leaves the Properties empty, so the lookup below yields "".
                    properties.load(fileReader);
                } catch (Throwable th1) {
                } finally {
                    closeQuietly(fileReader);
                }
                property = properties.getProperty(key, "");
            } else {
                property = "";
            }
        } else {
            property = "";
        }
        return property;
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && ("content".equals(uri.getScheme()) && "media".equals(uri.getAuthority()));
    }

    public static void statEvent(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                // The event is sent through MobclickAgent, then logged when logging is enabled. A
                // centred toast of the id is shown when AppConfig.eventToastEnabled is set.
                // Exceptions are swallowed.
                MobclickAgent.onEvent(AppGlobals.application, id);
                logInfo("STATISTIC_EVENT", id);
                if (AppConfig.eventToastEnabled) {
                    ToastUtils.show(id, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            } catch (Throwable th) {
            }
        }
    }

    public static void statEventWithName(String eventid, String name) {
        if (!TextUtils.isEmpty(eventid)) {
            // Without a name the event is sent through statEvent with no attributes.
            if (TextUtils.isEmpty(name)) {
                statEvent(eventid);
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            // The name travels as a single "name" attribute of the event.
            map.put("name", name);
            if (!TextUtils.isEmpty(eventid)) {
                try {
                    MobclickAgent.onEventObject(AppGlobals.application, eventid, map);
                    if (AppConfig.logEnabled) {
                        logInfo("STATISTIC_EVENT", eventid + ": " + map.toString());
                    }
                    if (AppConfig.eventToastEnabled) {
                        ToastUtils.show(eventid + ": " + map.toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int pxToDp(float px) {
        // Same rounding in reverse: 100 px at density 2.75 is 36.36, which becomes 36.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, unlike density.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static boolean isValidSize(int width, int height) {
        // Integer.MIN_VALUE in either dimension is rejected. Otherwise the size passes when width
        // is at most 512 and height at most 384, e.g. (512, 384) is true and (513, 10) is false.
        return (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) ? false : width <= 512 && height <= 384;
    }

    public static final void loadImage(Context context, String url, ImageView imageView, RequestListener<GifDrawable> listener) {
        // Does nothing for a null context or view or a blank URL. asGif makes Glide decode the URL
        // as an animated GIF, and the listener is set with listener().
        if (!(context == null || url == null || StringsKt.isBlank(url) || imageView == null)) {
            try {
                Glide.with(context).asGif().load(url).listener(listener).into(imageView);
            } catch (Throwable th) {
            }
        }
    }

    public static final void loadImageWithListener(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        if (!(context == null || url == null || StringsKt.isBlank(url) || imageView == null)) {
            try {
                // addListener adds to any listeners already set on the request instead of
                // replacing them.
                Glide.with(context).load(url).addListener(listener).into(imageView);
            } catch (Throwable th) {
            }
        }
    }

    public static final void loadImageWithListeners(Context context, String url, ImageView imageView, RequestListener<Drawable> listener, RequestOptions options) {
        // A null RequestOptions also skips the load, along with the same context, URL and view
        // checks.
        if (!(context == null || url == null || StringsKt.isBlank(url) || imageView == null || options == null)) {
            try {
                Glide.with(context).load(url).apply(options).addListener(listener).into(imageView);
            } catch (Throwable th) {
            }
        }
    }

    public static final void loadImageRes(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId) {
        // The URL is not checked here. The same resource serves as placeholder and error image, so
        // a null URL or a failed load still shows it.
        if (!(context == null || imageView == null)) {
            try {
                Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
            } catch (Throwable th) {
            }
        }
    }
}
