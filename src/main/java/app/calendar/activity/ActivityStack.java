/*
 * Tracks activities and foreground state through lifecycle callbacks. Creation and destruction
 * keep the list. A count of started activities marks when the whole app goes to the background and
 * when it returns. The background moment is kept in preferences so that a later start can measure
 * the time away.
 */
package app.calendar.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;
import app.calendar.event.HotStartEvent;
import app.device.DeviceUtils;

/**
 * The app's activities from their creation to their destruction, the oldest first; and when the
 * app leaves the foreground and comes back (a hot start: HotStartEvent, and the splash ad again
 * once the configured interval has passed).
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static final ActivityStack instance = new ActivityStack();
    private static final String SPLASH = "com.ralrazo.startup.SplashActivity";

    public final List<Activity> activities = new ArrayList<>();
    private int started;

    private ActivityStack() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1, the first visible activity, goes on; a second
        // activity starting while one is visible sees 1 and returns.
        if (started++ > 0) {
            return;
        }
        long background = DeviceUtils.getPreference("preferences_app_record", "key_switch_to_background_time", 0L);
        // With no recorded background time, as at a cold start, there is nothing to report.
        if (background <= 0L) {
            return;
        }
        // Cleared so that the same background moment is reported only once.
        DeviceUtils.savePreference("preferences_app_record", "key_switch_to_background_time", 0L);
        long elapsed = System.currentTimeMillis() - background;
        EventBus.getDefault().post(new HotStartEvent(elapsed));
        int splashInterval = DeviceUtils.getPreference("preferences_common_config", "key_hot_start_splash_interval", 0);
        // The interval is in seconds and elapsed is in ms: with 30, being away 45000 ms gives
        // 45000 >= 30000 and the splash opens, unless the splash is the activity starting.
        if (AppGlobals.privacyAgreed && splashInterval > 0 && elapsed >= splashInterval * 1000L
                && !SPLASH.equals(activity.getClass().getName())) {
            activity.startActivity(new Intent().setClassName(activity, SPLASH).putExtra("key_is_hot_start", true));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The last stop leaves no activity visible and stamps the background time.
        if (--started == 0) {
            DeviceUtils.savePreference("preferences_app_record", "key_switch_to_background_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
