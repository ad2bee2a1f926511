/*
 * Keeps the resident notification shown from a daemon-based service running in the foreground.
 * Each start command carries the notification model; the first one creates the controller and
 * promotes the service with its notification. Every start then stores the latest model and
 * refreshes the notification.
 */
package com.ralrazo.notification;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ralrazo.notification.model.ResidentNotificationModel;
import com.sdk.daemon.component.DaemonBaseService;

import common.app.notice.ResidentNotificationController;

import app.calendar.support.AppHelper;

public final class ResidentService extends DaemonBaseService {
    public ResidentNotificationController residentNotification;

    public ResidentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a service restart, leaves the model null, and that null is still
        // stored below.
        ResidentNotificationModel notificationModel = null;
        if (intent != null) {
            notificationModel = intent.getParcelableExtra("key_resident_notification_model");
        }

        // The controller and the startForeground call happen only once per service instance. Later
        // starts only update and refresh. A failing startForeground is ignored and the service
        // continues in the background.
        if (this.residentNotification == null) {
            this.residentNotification = new ResidentNotificationController(notificationModel);
            Notification notification = this.residentNotification.notification;
            if (notification != null) {
                try {
                    this.startForeground(ResidentNotificationController.NOTIFICATION_ID, notification);
                } catch (Throwable ignored) {
                }
            }
        }

        if (this.residentNotification != null) {
            // Replaces the model on every start, including the first, so refresh always renders
            // the model from the latest intent.
            this.residentNotification.model = notificationModel;
        }

        if (this.residentNotification != null) {
            // Refreshes using this service as the context, passing true.
            this.residentNotification.refresh(this, true);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in onCreate, which Android calls before onStartCommand, so it precedes the first
        // startForeground call.
        AppHelper.createNotificationChannel();
    }
}
