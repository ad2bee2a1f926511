/*
 * Saves reminders and refreshes the instances table on the IntentService worker thread, one queued
 * intent at a time. The two static starters put their arguments into intents with separate
 * actions. onHandleIntent saves the reminder, chains an instances update, and shows a toast saying
 * whether the save failed, succeeded, or left only alarm times that have already passed. The
 * instances update then launches AlertService so that reminders now due get checked.
 */
package com.ralrazo.reminder.helper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ralrazo.reminder.alert.AlertService;

import java.util.List;

import app.calendar.reminder.data.CalendarProvider;
import app.calendar.reminder.data.ReminderStore;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import app.calendar.util.ServiceLauncher;
import app.base.util.ToastUtils;

public class EventDealService extends IntentService {

    public EventDealService() {
        super("com.example.calendar.EventDealService");
    }

    /**
     * 启动一个服务，用于更新表（instances）
     */
    public static void startInstancesUpdate(Context context) {
        Intent service = new Intent(context, EventDealService.class);
        service.setAction("com.example.calendar.action.update_instances_table");
        ServiceLauncher.startService(context, service);
    }

    public static void startAddOrUpdateReminder(Context context, CalendarEvent event, int reminderMinute) {
        Intent service = new Intent(context, EventDealService.class);
        service.setAction("com.example.calendar.action.add_update_reminder");
        service.putExtra("com.example.calendar.EXTRA_EVENT", event);
        service.putExtra("com.example.calendar.EXTRA_REMINDER", reminderMinute);
        ServiceLauncher.startService(context, service);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.example.calendar.action.add_update_reminder".equals(intent.getAction())) {
            CalendarEvent event = (CalendarEvent) intent.getSerializableExtra("com.example.calendar.EXTRA_EVENT");
            int reminderMinute = intent.getIntExtra("com.example.calendar.EXTRA_REMINDER", 0);
            // The flag is read before saving, so the toast describes whether the event was new
            // when it was sent.
            boolean update = !event.isNew();
            String content;
            if (AppUtils.saveReminder(this, event, reminderMinute)) {
                // This runs as a separate intent queued on this same service, after the current
                // one finishes.
                startInstancesUpdate(this);
                boolean passed = false;
                // Only non-repeating events with a positive reminder value are checked. Repeating
                // events always get the saved or added message.
                if (reminderMinute > 0 && event.getRepeatType() == RepeatRules.RepeatType.REPEAT_TYPE_NO_REPEAT) {
                    long now = System.currentTimeMillis();
                    List<ReminderStore.Reminder> reminders = ReminderStore.getReminders(reminderMinute);
                    int len = reminders.size();
                    if (len > 0) {
                        long maxAlarmTime = Long.MIN_VALUE;
                        for (ReminderStore.Reminder r : reminders) {
                            // The multiplication is done in long, so large minute values cannot
                            // overflow int. Example: with reminders of 5 and 15 minutes the latest
                            // alarm is startTime minus 300000 ms, and the reminder counts as
                            // passed only if now has reached it.
                            long alarmTime = event.startTime - r.minutes * 1000L * 60;
                            if (maxAlarmTime < alarmTime) {
                                maxAlarmTime = alarmTime;
                            }
                        }
                        passed = now >= maxAlarmTime;
                    }
                }
                if (passed) {
                    // The text says the reminder has already expired. The messages below mean
                    // "edit saved", "reminder added", "reminder update failed" and "reminder
                    // creation failed".
                    content = "您设置的提醒已经过期";
                } else {
                    content = update ? "已保存编辑" : "已添加提醒";
                }
            } else {
                content = update ? "提醒更新失败" : "提醒创建失败";
            }
            ToastUtils.show(content);
        } else if ("com.example.calendar.action.update_instances_table".equals(intent.getAction())) {
            // 1)更新instances表
            CalendarProvider.updateInstances(this);
            // 2)去查看是否有提醒需要处理
            AlertService.launchAlertService(this);
        }
    }
}
