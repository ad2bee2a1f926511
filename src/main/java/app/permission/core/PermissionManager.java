package app.permission.core;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.main.permission.PermissionResultAdapter;
import app.permission.request.config.PermissionConfig;

/**
 * Runs one permission request at a time: for each config, the explanation dialog, the system
 * request, then the denied dialog after a refusal; at the end the callback gets the result.
 * Requests made while one runs wait in the queue, by key, and start when it ends.
 */
public final class PermissionManager {
    public static final LinkedHashMap<String, ArrayList<PermissionConfig>> pendingRequests = new LinkedHashMap<>();
    public static final LinkedHashMap<String, PermissionResultAdapter> pendingCallbacks = new LinkedHashMap<>();
    private static final HashMap<String, WeakReference<AppCompatActivity>> pendingActivities = new HashMap<>();
    /** The screen of the request that runs now, if any. */
    private static WeakReference<Activity> current;

    private PermissionManager() {
    }

    /** True when no request is running, or the screen that made it is gone. */
    public static boolean canRequestDirectly() {
        Activity activity = current == null ? null : current.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Starts a request. The descriptions, one line each, explain a config whose request style has
     * no content; cancelable lets back close the dialogs; the request code keys the system request.
     */
    public static void request(AppCompatActivity activity, PermissionResultAdapter callback, PermissionConfig[] configs,
                               String[] descriptions, boolean cancelable, int requestCode) {
        current = new WeakReference<>(activity);
        new PermissionRequest(activity, callback, configs, descriptions, cancelable, requestCode).next();
    }

    /** Queues a request under its key, replacing one queued under the same key, and runs it when free. */
    public static void requestQueued(AppCompatActivity activity, String key, PermissionResultAdapter callback,
                                     ArrayList<PermissionConfig> configs) {
        pendingRequests.put(key, configs);
        pendingCallbacks.put(key, callback);
        pendingActivities.put(key, new WeakReference<>(activity));
        if (canRequestDirectly()) {
            runNext();
        }
    }

    static void finished(PermissionResultAdapter callback, String[] granted, String[] denied, boolean requestAgain) {
        current = null;
        if (callback != null) {
            callback.onResult(granted, denied, requestAgain);
        }
        if (canRequestDirectly()) {
            runNext();
        }
    }

    /** Starts the oldest queued request whose screen is still open; the others before it are dropped. */
    private static void runNext() {
        Iterator<String> keys = pendingRequests.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            ArrayList<PermissionConfig> configs = pendingRequests.get(key);
            keys.remove();
            PermissionResultAdapter callback = pendingCallbacks.remove(key);
            WeakReference<AppCompatActivity> ref = pendingActivities.remove(key);
            AppCompatActivity activity = ref == null ? null : ref.get();
            if (activity != null && !activity.isFinishing() && configs != null) {
                request(activity, callback, configs.toArray(new PermissionConfig[0]), null, true, 1);
                return;
            }
        }
    }
}
