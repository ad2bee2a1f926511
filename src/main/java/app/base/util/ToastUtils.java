/*
 * Builds and shows toasts with the application context, on the main thread whichever thread calls.
 */
package app.base.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.base.AppGlobals;

/**
 * Toasts from any thread; an empty text shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT, 0);
    }

    public static void show(@StringRes int resId) {
        // Without the application set, the resource id can't be resolved, so nothing shows.
        if (AppGlobals.application != null) {
            show(AppGlobals.application.getString(resId));
        }
    }

    /** A gravity of 0 keeps the toast's default position. */
    public static void show(String text, int duration, int gravity) {
        if (TextUtils.isEmpty(text) || AppGlobals.application == null) {
            return;
        }
        Runnable task = () -> {
            Toast toast = Toast.makeText(AppGlobals.application, text, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        // Toasts need a Looper thread: on the main thread the toast shows at once, and from any
        // other thread it is posted to the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
