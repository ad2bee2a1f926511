/*
 * Runs alert broadcasts, plus a catch-up pass for missed reminders, on one background thread.
 * onStartCommand queues each start's extras and start id to a ServiceHandler bound to a
 * HandlerThread that ensureHandler creates. handleMessage first dispatches the action through
 * handleAlertAction, which posts reminder notifications, refreshes the resident notification and
 * reschedules alarms. Unless a check ran in the last five minutes, it then scans calendar
 * instances up to now for events with no current alarmed row and notifies them. Each message ends
 * by passing its start id to AlertReceiver.releaseWakeLock, which stops the service and drops the
 * wake lock only when that id is the latest start.
 */
package com.ralrazo.reminder.alert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceUtils;
import app.calendar.event.RefreshEvent;
import app.calendar.reminder.data.CalendarProvider;
import app.calendar.reminder.data.EventAlarmStore;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;
import app.calendar.util.Prefs;
import app.calendar.util.ServiceLauncher;
import app.calendar.support.AppHelper;

public class AlertService extends Service {
    public ServiceHandler handler;
    public Looper looper;

    /**
     * Sends ACTION_VIEW with no extras, so handleAlertAction finds no action to dispatch and only
     * reschedules alarms, and the handler still runs its catch-up check.
     */
    public static void launchAlertService(Context context) {
        Intent service = new Intent();
        service.setAction(Intent.ACTION_VIEW);
        service.setClass(context, AlertService.class);
        ServiceLauncher.startService(context, service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ensureHandler();
    }

    /**
     * Quitting the looper ends the HandlerThread, and any messages still queued on it are never
     * handled.
     */
    @Override
    public void onDestroy() {
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The handler is rebuilt here as well, in case it was not ready after onCreate.
        ensureHandler();
        if (intent != null && handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent.getExtras();
            handler.sendMessage(msg);
        }
        // If the process dies before stopSelfResult accepts the start id, the system restarts the
        // service and delivers the same intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Handles the alert action carried in the message extras.
     */
    public static void handleAlertAction(AlertService service, Message msg) {
        // Callers must pass the running service, because it is the Context for queries,
        // notifications and alarm scheduling.
        if (service == null) {
            throw new NullPointerException();
        }
        if (msg != null && msg.obj != null) {
            Bundle extras = (Bundle) msg.obj;
            // AlertReceiver copies the original broadcast action into this extra, so the system
            // action and the extras travel in one Bundle.
            String action = extras.getString("key_alert_action");
            if (action != null) {
                switch (action) {
                    case "com.example.calendar.EVENT_REMINDER_APP":
                        long eventId = extras.getLong("event_id", -1L);
                        // 20201000 is only a fallback notification id, used when the broadcast
                        // carries no request id.
                        int requestId = extras.getInt("request_id", 20201000);
                        long alarmTime = extras.getLong("event_time", -1L);
                        CalendarEvent event = AppUtils.queryEvent(service, eventId);
                        // Notifications are posted only for events that still exist and have
                        // status 0; the resident notification and refresh below run either way.
                        if (event != null && event.status == 0) {
                            String extraInfo = event.extraInfo;
                            extraInfo = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
                            AppUtils.showNotification(requestId,
                                    EventAlarmStore.buildContentIntent(service, eventId, requestId),
                                    event.buildAlarmContent(alarmTime), extraInfo);
                            EventAlarmStore.saveAlarmed(service, event, alarmTime);
                            DeviceUtils.statEventWithName("localpush_send", "reminder");
                        }
                        // sync resident notification
                        AppHelper.updateResidentNotification(service.getApplicationContext());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        break;
                    // These system time, date, locale and time zone changes, the city change and
                    // the resident action only rebuild the resident notification; alarms are
                    // rescheduled after the switch.
                    case "android.intent.action.TIME_SET":
                    case "android.intent.action.DATE_CHANGED":
                    case "android.intent.action.LOCALE_CHANGED":
                    case "android.intent.action.TIMEZONE_CHANGED":
                    case "com.shzf.calendar.action.city_changed":
                    case "com.example.calendar.EVENT_RESIDENT_APP":
                        // toggle resident notification
                        AppHelper.updateResidentNotification(service.getApplicationContext());
                        break;
                }
            }
        }
        // This runs for every message, including ones with null extras or an unknown action.
        AppUtils.scheduleAlarms(service);
    }

    /**
     * If a looper exists without a handler, that looper is quit and a fresh thread is started, so
     * no more than one looper is kept.
     */
    public final void ensureHandler() {
        if (handler != null && looper != null) {
            return;
        }
        if (looper != null) {
            looper.quit();
            looper = null;
        }
        HandlerThread thread = new HandlerThread("CalAlertService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper waits until the new thread has prepared its looper. It returns null only if
        // the thread is not alive, and in that case no handler is set.
        looper = thread.getLooper();
        if (looper != null) {
            handler = new ServiceHandler(looper);
        }
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            // The alert action is handled first, so a notification posted there has already saved
            // its alarmed row before the catch-up query looks for such rows.
            handleAlertAction(AlertService.this, message);
            Context applicationContext = AlertService.this.getApplicationContext();
            boolean shouldDealWithPassed;
            try {
                // 判断距离上次是否已经超过300*1000毫秒
                long lastCheckTime = Prefs.getLong(applicationContext, "sp_check_passed_events_time_key", 0L);
                // Math.abs also triggers a check when the clock has moved backwards by more than
                // five minutes. If reading the preference fails, the check runs anyway.
                shouldDealWithPassed = Math.abs(System.currentTimeMillis() - lastCheckTime) > 300000;
            } catch (Exception e) {
                shouldDealWithPassed = true;
            }
            if (shouldDealWithPassed) {
                long startTime = CalendarDateUtils.newCalendar().getTimeInMillis();
                long endTime = System.currentTimeMillis();
                // The timestamp is stored before the query runs, so messages in the next five
                // minutes skip the scan even if this one finds nothing or fails.
                Prefs.putLong(applicationContext, "sp_check_passed_events_time_key", endTime);
                Cursor cursor = CalendarProvider.queryInstances(applicationContext, startTime, endTime);
                if (cursor != null) {
                    HashMap<Integer, Long> eventBeginMap = new HashMap<>();
                    StringBuilder ids = new StringBuilder();
                    ids.append('(');
                    Long tempId;
                    try {
                        cursor.moveToPosition(-1);
                        int eventIdIndex = cursor.getColumnIndex("eventId");
                        int beginIndex = cursor.getColumnIndex("begin");
                        // For each event id, the map keeps the latest instance begin time. The id
                        // is added to the list only once, for example rows (7, 100), (7, 300), (9,
                        // 50) give {7=300, 9=50} and "(7,9,".
                        while (!cursor.isAfterLast() && cursor.moveToNext()) {
                            int eventId = cursor.getInt(eventIdIndex);
                            long eventBegin = cursor.getLong(beginIndex);
                            tempId = eventBeginMap.get(eventId);
                            if (tempId != null) {
                                // 保证最后一个能被记录到
                                if (eventBegin > tempId) {
                                    eventBeginMap.put(eventId, eventBegin);
                                }
                            } else {
                                eventBeginMap.put(eventId, eventBegin);
                                ids.append(eventId).append(",");
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        DeviceUtils.closeQuietly(cursor);
                    }
                    // The trailing comma is dropped, so "(7,9," becomes "(7,9)". With no rows the
                    // string becomes "()", but the map is then empty and the string is never used.
                    if (ids.charAt(ids.length() - 1) == ',') {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    ids.append(')');
                    boolean hasOutdated = eventBeginMap.size() > 0;
                    if (hasOutdated) {
                        String eventIds = ids.toString();
                        cursor = null;
                        if (applicationContext != null && eventIds != null) {
                            SQLiteDatabase writableDatabase = AppHelper.openWritableDatabase(applicationContext);
                            if (writableDatabase != null) {
                                try {
                                    StringBuilder eventQuery = new StringBuilder();
                                    // The query matches alarmed rows for these events whose time
                                    // is at or before now and whose expiry is at or after now.
                                    eventQuery.append("SELECT * FROM alarmed WHERE eventId IN ")
                                            .append(eventIds)
                                            .append(" AND time<=")
                                            .append(endTime)
                                            .append(" AND expiry>=")
                                            .append(endTime);
                                    cursor = writableDatabase.rawQuery(eventQuery.toString(), null);
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                        // If the database cannot be opened or the query fails, the cursor stays
                        // null and no catch-up notification is posted.
                        if (cursor != null) {
                            try {
                                cursor.moveToPosition(-1);
                                int eventIdIndex = cursor.getColumnIndex("eventId");
                                while (!cursor.isAfterLast() && cursor.moveToNext()) {
                                    int alarmedEventId = cursor.getInt(eventIdIndex);
                                    // Events that already have such a row are removed, so each
                                    // remaining entry is an instance that has begun without a
                                    // current alarmed row.
                                    eventBeginMap.remove(alarmedEventId);
                                }
                            } catch (Exception e) {
                                // ignored
                            } finally {
                                DeviceUtils.closeQuietly(cursor);
                            }
                            hasOutdated = eventBeginMap.size() > 0;
                            if (hasOutdated) {
                                for (Map.Entry<Integer, Long> entry : eventBeginMap.entrySet()) {
                                    long key = entry.getKey();
                                    // 请求ID在20180001到20180005之间循环使用
                                    int nextRequestId = 20180001;
                                    int currRequestId;
                                    if (applicationContext != null) {
                                        currRequestId = Prefs.getInstance(applicationContext).preferences
                                                .getInt("SP_ALARMED_REQUEST_ID_KEY", 20180001);
                                    } else {
                                        currRequestId = 20180001;
                                    }
                                    // A stored id outside 20180001 to 20180005 is reset to
                                    // 20180001. The current id is used for this notification and
                                    // the next one is saved.
                                    if (currRequestId < 20180001 || currRequestId > 20180005) {
                                        currRequestId = 20180001;
                                    }
                                    // Example: a current id of 20180005 gives 20180006, which is
                                    // out of range, so 20180001 is stored and the ids wrap around.
                                    int candidateRequestId = currRequestId + 1;
                                    if (candidateRequestId >= 20180001 && candidateRequestId <= 20180005) {
                                        nextRequestId = candidateRequestId;
                                    }
                                    // The rotation advances even when the event lookup below finds
                                    // nothing or the event's status is not 0.
                                    Prefs.putInt(applicationContext, "SP_ALARMED_REQUEST_ID_KEY", nextRequestId);
                                    // The value is the latest instance begin time. It serves as
                                    // the alarm time for the notification text and for the saved
                                    // alarmed row.
                                    long expiry = entry.getValue();
                                    CalendarEvent event = AppUtils.queryEvent(applicationContext, key);
                                    if (event != null && event.status == 0) {
                                        String extraInfo = event.extraInfo;
                                        extraInfo = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
                                        AppUtils.showNotification(currRequestId,
                                            EventAlarmStore.buildContentIntent(applicationContext, key,
                                                currRequestId),
                                            event.buildAlarmContent(expiry), extraInfo);
                                        // Saving the row makes the next scan remove this event
                                        // while that row is still within its time and expiry.
                                        EventAlarmStore.saveAlarmed(applicationContext, event, expiry);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The wake lock is released only when stopSelfResult accepts this start id, so a newer
            // queued start keeps it held until that start is handled.
            AlertReceiver.releaseWakeLock(AlertService.this, message.arg1);
        }
    }
}
