package lib.app.push.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.http.bean.Response;
import com.ralrazo.http.entity.LocalPushConfig;

import java.util.Calendar;
import java.util.List;

import app.base.AppGlobals;
import app.base.util.JsonUtils;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * The app's own pushes, as the server's LocalPushConfig sets them: at most dailyTimes a day,
 * pushInterval seconds apart, planned for a day until its todayTimeLimit and shown between its
 * startTime and endTime (seconds of the day). Each push is the next of the messages whose feature,
 * the message's type, wasn't used that day (key_user_action_time_&lt;type&gt;).
 */
public final class LocalPushScheduler {
    public static final String PT_LOCAL_PUSH = "preferences_local_push";
    public static final String ACTION_LOCAL_PUSH = "com.shzf.calendar.action.local_push";
    private static final String KEY_CONFIG = "key_local_push_config";
    private static final String KEY_LAST_PUSH_TIME = "key_last_push_time";
    private static final String KEY_TODAY_PUSH_TIMES = "key_today_push_times";
    private static final String KEY_NEXT_MSG_INDEX = "key_next_msg_index";

    private LocalPushScheduler() {
    }

    /** Fetches the config, keeps it and plans the next push; a failed fetch keeps the last one. */
    public static void load() {
        ApiClient.localPushConfig().enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response response = (Response) result;
                if (HttpResults.isSuccess(response) && response.getData() != null) {
                    DeviceUtils.savePreference(PT_LOCAL_PUSH, KEY_CONFIG, JsonUtils.toJson(response.getData()));
                    schedule(AppGlobals.application);
                }
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
            }
        });
    }

    /** Sets the alarm of the next push; without messages there is none. */
    public static void schedule(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_PUSH).setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        LocalPushConfig config = getConfig();
        if (config == null) {
            alarmManager.cancel(operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextPushTime(config, System.currentTimeMillis()), operation);
        }
    }

    /** The next push after now (the app's start or the last push): an interval on, within a day's limits. */
    static long nextPushTime(LocalPushConfig config, long now) {
        long today = dayStart(now, 0);
        long time = Math.max(now + config.pushInterval * 1000L, today + config.startTime * 1000L);
        if (todayPushTimes(now) >= config.dailyTimes || time > today + config.todayTimeLimit * 1000L) {
            time = Math.max(now + config.pushInterval * 1000L, dayStart(now, 1) + config.startTime * 1000L);
        }
        return time;
    }

    /**
     * The message to push at now, counted as pushed; null outside the day's window, once the day's
     * pushes are done, or when each message's feature was used that day.
     */
    public static LocalPushConfig.LocalPushMsg nextMessage(long now) {
        LocalPushConfig config = getConfig();
        long today = dayStart(now, 0);
        int times = todayPushTimes(now);
        if (config == null || times >= config.dailyTimes
                || now < today + config.startTime * 1000L || now > today + config.endTime * 1000L) {
            return null;
        }
        List<LocalPushConfig.LocalPushMsg> messages = config.pushMsgList;
        int next = DeviceUtils.getPreference(PT_LOCAL_PUSH, KEY_NEXT_MSG_INDEX, 0);
        for (int i = 0; i < messages.size(); i++) {
            int index = (next + i) % messages.size();
            LocalPushConfig.LocalPushMsg message = messages.get(index);
            long used = DeviceUtils.getPreference(PT_LOCAL_PUSH, "key_user_action_time_" + message.type, 0L);
            if (CalendarDateUtils.daysBetween(used, now) != 0) {
                DeviceUtils.getEditor(PT_LOCAL_PUSH).putLong(KEY_LAST_PUSH_TIME, now)
                        .putInt(KEY_TODAY_PUSH_TIMES, times + 1).putInt(KEY_NEXT_MSG_INDEX, index + 1).commit();
                return message;
            }
        }
        return null;
    }

    /** The kept config, or null when there is none or it has no messages. */
    private static LocalPushConfig getConfig() {
        String json = DeviceUtils.getPreference(PT_LOCAL_PUSH, KEY_CONFIG, "");
        LocalPushConfig config = TextUtils.isEmpty(json) ? null : (LocalPushConfig) JsonUtils.fromJson(json, LocalPushConfig.class);
        return config == null || config.pushMsgList == null || config.pushMsgList.isEmpty() ? null : config;
    }

    private static int todayPushTimes(long now) {
        long last = DeviceUtils.getPreference(PT_LOCAL_PUSH, KEY_LAST_PUSH_TIME, 0L);
        return CalendarDateUtils.daysBetween(last, now) == 0 ? DeviceUtils.getPreference(PT_LOCAL_PUSH, KEY_TODAY_PUSH_TIMES, 0) : 0;
    }

    private static long dayStart(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar = CalendarDateUtils.getDayStart(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
