package app.calendar.data;

import com.base.http.bean.Response;
import com.ralrazo.http.entity.HistoryTodayEntity;
import com.ralrazo.http.entity.holiday.StatutoryHolidayEntity;

import java.util.Calendar;

import app.base.cache.CacheManager;
import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * The calendar's data from the server, kept in the cache for its screens: the statutory holidays
 * (replaced only by a newer version) and each day's events in history.
 */
public final class CalendarDataSync {
    public static final String CACHE_STATUTORY_HOLIDAY = "cache_key_statutory_holiday";
    public static final String CACHE_HISTORY_TODAY = "cache_key_history_today_";

    private CalendarDataSync() {
    }

    public static StatutoryHolidayEntity getHolidays() {
        return CacheManager.getObject(CACHE_STATUTORY_HOLIDAY, StatutoryHolidayEntity.class);
    }

    public static void syncHolidays() {
        StatutoryHolidayEntity local = getHolidays();
        int ver = local != null && local.holiday != null ? local.holiday.ver : 0;
        ApiClient.holidays(ver).enqueue(new Saver(CACHE_STATUTORY_HOLIDAY, null) {
            @Override
            boolean isNewer(Object data) {
                StatutoryHolidayEntity entity = (StatutoryHolidayEntity) data;
                return entity.holiday != null && entity.holiday.data != null && entity.holiday.ver > ver;
            }
        });
    }

    /** The events in history on the day of date, as last fetched, or null. */
    public static HistoryTodayEntity getHistoryToday(Calendar date) {
        return CacheManager.getObject(historyKey(date), HistoryTodayEntity.class);
    }

    public static void syncHistoryToday(Calendar date) {
        syncHistoryToday(date, null);
    }

    /** The same, then runs onSaved (if given) once the answer is cached. */
    public static void syncHistoryToday(Calendar date, Runnable onSaved) {
        ApiClient.historyToday(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)).enqueue(new Saver(historyKey(date), onSaved));
    }

    private static String historyKey(Calendar date) {
        return CACHE_HISTORY_TODAY + (date.get(Calendar.MONTH) + 1) + "_" + date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Caches a successful answer's data under key when it is newer, then runs onSaved; a failure
     * keeps the cache.
     */
    private static class Saver implements HttpCallback {
        private final String key;
        private final Runnable onSaved;

        Saver(String key, Runnable onSaved) {
            this.key = key;
            this.onSaved = onSaved;
        }

        boolean isNewer(Object data) {
            return true;
        }

        @Override
        public void onSuccess(HttpCall call, Object result) {
            Response response = (Response) result;
            if (HttpResults.isSuccess(response) && response.getData() != null && isNewer(response.getData())) {
                CacheWriter.save(key, JsonUtils.toJson(response.getData()));
                if (onSaved != null) {
                    onSaved.run();
                }
            }
        }

        @Override
        public void onFailure(HttpCall call, Throwable throwable) {
        }
    }
}
