package com.ralrazo.reminder.alert;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.calendar.util.ServiceLauncher;

/**
 * Receives alarm and system broadcasts and forwards them to AlertService, holding a partial wake
 * lock until the service has handled them.
 */
public class AlertReceiver extends BroadcastReceiver {

    public static final Object lock = new Object();
    /**
     * Created once, and only while holding lock.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Handles an alarm broadcast by starting the alert service with the broadcast's
     * extras and action while holding a wake lock.
     *
     * @param context the context in which the receiver is running
     * @param intent  an intent broadcast by the system
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Intent newIntent = new Intent(context, AlertService.class).putExtras(intent);
        // The handler only gets the extras bundle, so the action must travel as an extra for
        // handleAlertAction to read it.
        newIntent.putExtra("key_alert_action", intent.getAction());
        startWithWakeLock(context, newIntent);
    }

    public static void startWithWakeLock(Context context, Intent intent) {
        synchronized (lock) {
            try {
                if (wakeLock == null) {
                    PowerManager powerManager =
                            (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "CalStartingAlertService");
                    // Not reference counted, so one release() undoes any number of acquire() calls
                    // made for queued starts.
                    wakeLock.setReferenceCounted(false);
                }

                wakeLock.acquire();
            } catch (Throwable e) {
                //if an Exception is thrown, we'll just not WakeLock it, but still try
                // to start the Service
            }

            // Runs even if the wake lock could not be created or acquired.
            ServiceLauncher.startService(context, intent);
        }
    }

    /**
     * Releases the WakeLock after the alerts and alarms have been handled by the service receiving
     * the intent where startWithWakeLock was called.
     *
     * @param context the Context which is responsible for the WakeLock
     * @param startId the start id passed to stopSelfResult
     */
    public static void releaseWakeLock (Service context, int startId) {
        synchronized (lock) {
            try {
                // stopSelfResult is true only for the latest start id, so starts that are still
                // queued keep the lock held.
                if (wakeLock != null && context != null && context.stopSelfResult(startId)) {
                    wakeLock.release();
                }
            } catch (Throwable t) {
                // release() throws RuntimeException if the caller doesn't have the wakelock.
            }
        }
    }
}
