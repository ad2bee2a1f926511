package app.header.cache;

import com.ralrazo.http.entity.tab.CalendarTabEntity;

import app.base.cache.CacheManager;
import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;

/**
 * The calendar tab's last answer from the server: kept for the next start, and held in memory
 * until the day changes (clear), when it is read again.
 */
public final class CalendarDataCache {
    public static final CalendarDataCache instance = new CalendarDataCache();
    public static final String CACHE_CALENDAR_TAB = "cache_key_calendar_tab";

    private CalendarTabEntity entity;

    private CalendarDataCache() {
    }

    public synchronized CalendarTabEntity get() {
        if (entity == null) {
            entity = CacheManager.getObject(CACHE_CALENDAR_TAB, CalendarTabEntity.class);
        }
        return entity;
    }

    public synchronized void save(CalendarTabEntity answer) {
        entity = answer;
        CacheWriter.save(CACHE_CALENDAR_TAB, JsonUtils.toJson(answer));
    }

    public synchronized void clear() {
        entity = null;
    }
}
