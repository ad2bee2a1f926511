package lib.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Stands in for the location SDK, which can't be had here (no device and no positioning
 * service): each start reports, on the main thread, the position that a test put in
 * {@link #position}, or fails when none is set or the app lacks the location permission.
 */
public final class LocationClient {
    public static final int ERROR_NO_POSITION = 1;
    public static final int ERROR_NO_PERMISSION = 12;

    /** The device's position as {latitude, longitude}, set by a test; null when it has none. */
    public static double[] position;

    public interface Listener {
        void onLocated(double latitude, double longitude);

        void onFailed(int errorCode);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Listener listener;
    private boolean started;

    public LocationClient(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        MAIN.post(() -> {
            if (!started) {
                return;
            }
            started = false;
            double[] fix = position;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed(ERROR_NO_PERMISSION);
            } else if (fix == null) {
                listener.onFailed(ERROR_NO_POSITION);
            } else {
                listener.onLocated(fix[0], fix[1]);
            }
        });
    }

    /** A report not yet made is dropped. */
    public void stopLocation() {
        started = false;
    }
}
