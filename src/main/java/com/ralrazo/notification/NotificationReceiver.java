/*
 * Handles broadcasts from the app's notifications and routes each action string to an event report
 * plus navigation. Notification clicks open the attached link, or fall back to the home screen.
 * Deletions are only counted. Every handled action except deletion then tries to collapse the
 * status bar panel. openMainScreen chooses between resuming HomeActivity on a given page and a
 * cold start through SplashActivity.
 */
package com.ralrazo.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.startup.SplashActivity;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import app.calendar.util.ActivityLauncher;
import app.device.DeviceUtils;
import app.calendar.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Internal codes used only to turn the action string into a switch value; unknown actions map
     * to ACTION_NONE and are ignored.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_OPEN_APP = 0;
    private static final int ACTION_NOTIFICATION_CLICK = 1;
    private static final int ACTION_NOTIFICATION_DELETE = 2;
    private static final int ACTION_OPEN_WEATHER_TAB = 3;
    private static final int ACTION_LOCAL_PUSH_CLICK = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or an empty action, is dropped with no event and no status bar
        // collapse.
        if (context != null && intent != null && !TextUtils.isEmpty(intent.getAction())) {
            int action;
            switch (intent.getAction()) {
                case "com.shzf.calendar.action.open_app":
                    action = ACTION_OPEN_APP;
                    break;
                case "com.shzf.calendar.action.notification_click":
                    action = ACTION_NOTIFICATION_CLICK;
                    break;
                case "com.shzf.calendar.action.notification_delete":
                    action = ACTION_NOTIFICATION_DELETE;
                    break;
                case "com.shzf.calendar.action.open_weather_tab":
                    action = ACTION_OPEN_WEATHER_TAB;
                    break;
                case "com.shzf.calendar.action.local_push_click":
                    action = ACTION_LOCAL_PUSH_CLICK;
                    break;
                default:
                    action = ACTION_NONE;
                    break;
            }

            switch (action) {
                case ACTION_NOTIFICATION_CLICK:
                    DeviceUtils.statEvent("all_notification_click");
                    String jumpUrl = intent.getStringExtra("click");
                    // If the "click" link cannot be opened, the home screen opens on page 0, so a
                    // click always leads somewhere.
                    if (!AppUtils.openLink(context, jumpUrl)) {
                        this.openMainScreen(context, 0);
                    }

                    String notificationCode = intent.getStringExtra("code");
                    // The per-notification code is reported as its own event name, in addition to
                    // the generic click event.
                    if (!TextUtils.isEmpty(notificationCode)) {
                        DeviceUtils.statEvent(notificationCode);
                    }
                    break;
                case ACTION_OPEN_APP:
                    DeviceUtils.statEvent("resident_notification_click");
                    this.openMainScreen(context, 0);
                    break;
                case ACTION_NOTIFICATION_DELETE:
                    DeviceUtils.statEvent("all_notification_delete");
                    // Returns rather than breaks, so a dismissed notification never collapses the
                    // status bar.
                    return;
                case ACTION_OPEN_WEATHER_TAB:
                    // 2 is the weather tab's indicator.
                    this.openMainScreen(context, 2);
                    break;
                case ACTION_LOCAL_PUSH_CLICK:
                    DeviceUtils.statEvent("all_notification_click");
                    String eventParam = intent.getStringExtra("key_local_push_event_param");
                    // Local pushes report the generic click plus a named event carrying the push's
                    // parameter. Unlike ACTION_NOTIFICATION_CLICK, a link that fails to open has
                    // no fallback screen.
                    DeviceUtils.statEventWithName("localpush_click", eventParam);
                    String url = intent.getStringExtra("key_local_push_url");
                    AppUtils.openLink(context, url);
                    break;
                default:
                    return;
            }

            // Reached only by the four handled actions that break out of the switch.
            collapseStatusBar(context);
        }
    }

    /**
     * Looks through up to 10 running tasks for one whose base activity resolves to HomeActivity.
     * If found, HomeActivity opens at screenPage; otherwise the app starts from SplashActivity.
     * Any exception during the lookup leaves the flag false, which also selects the splash path.
     */
    public final void openMainScreen(Context context, int screenPage) {
        boolean homeActivityExists = false;

        try {
            if (context != null) {
                Intent intent = new Intent(context, HomeActivity.class);
                ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                if (componentName != null) {
                    ActivityManager am = (ActivityManager) context.getSystemService("activity");
                    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
                    Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningTaskInfo task = iterator.next();
                        if (task.baseActivity.equals(componentName)) {
                            homeActivityExists = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        if (homeActivityExists) {
            HomeActivity.start(context, screenPage, null, null, null);
        } else {
            // Launch splash screen
            ActivityLauncher.startActivity(context, SplashActivity.class);
        }
    }

    /**
     * Calls the hidden collapsePanels method on the status bar system service by reflection. A
     * missing service or method, or a refused call, is swallowed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse = statusBarService.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Throwable ignored) {
            // Ignore if collapse fails
        }
    }
}
