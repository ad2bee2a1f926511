package app.base.device;

import android.os.Build;

/**
 * Facts about the device that decide how its identifiers are read.
 */
public final class DeviceEnv {
    /** From Android 6 on, WifiManager reports a fixed MAC, so the network interfaces are read. */
    public static boolean readMacFromInterfaces = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private DeviceEnv() {
    }
}
