/*
 * Gathers device facts for requests: the OS version, resolution, network type and SIM serial are
 * read on each call, and the id comes from DeviceUtils. A failed read ends in an empty string
 * rather than null.
 */
package app.base.device;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.base.AppGlobals;
import app.device.DeviceUtils;

/**
 * The device's identifiers sent with each request; DeviceUtils fills the cached ones lazily.
 */
public final class DeviceParams {
    public static String imei;
    public static String mac;
    public static String imsi;
    public static String androidId;
    public static String brand;
    public static String model;

    private DeviceParams() {
    }

    public static String getOsVersionName() {
        return DeviceUtils.nullToEmpty(Build.VERSION.RELEASE);
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId();
    }

    /** The advertising id needs a vendor SDK that the app doesn't ship, so it is empty. */
    public static String getOaid() {
        return "";
    }

    public static String getResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Full display size in pixels, width first, for example "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getNetType() {
        int type = DeviceUtils.getNetworkType();
        // -1 means no network; Wi-Fi gives "wifi", and every other connection type, Ethernet
        // included, gives "mobile".
        return type == -1 ? "none" : type == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccid() {
        String iccid = null;
        try {
            // "phone" is the telephony service; without the phone-state permission or a SIM the
            // call can throw, and any Throwable leaves iccid null, which is returned as "".
            iccid = ((TelephonyManager) AppGlobals.application.getSystemService("phone")).getSimSerialNumber();
        } catch (Throwable th) {
        }
        return DeviceUtils.nullToEmpty(iccid);
    }
}
