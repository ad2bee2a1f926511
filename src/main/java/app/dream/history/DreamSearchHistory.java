/*
 * Keeps a shared in-memory list of recently opened dream entries, backed by a JSON array string
 * that CacheWriter stores under one key. getHistory and loadFromStorage fill the list from that
 * string when it is empty. addToHistory puts an item at the front, keeps at most ten entries and
 * raises historyChanged. saveHistory writes the list back only while that flag is set. The list
 * and flag are public, so any outside change must also set the flag to be saved.
 */
package app.dream.history;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.database.entity.DreamEntity;

import java.util.ArrayList;
import java.util.List;

import app.calendar.util.AppUtils;
import app.calendar.util.CalendarDateUtils;
import app.base.cache.CacheWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DreamSearchHistory {
    /**
     * Shared by every caller; getHistory returns this same list, not a copy.
     */
    public static List<DreamEntity> history = new ArrayList<>();
    private static final Object lock = "search_dream_history_lock";
    private static final String storageKey = "lru_search_dream_history_data_key";
    /**
     * Set after each in-memory change and cleared only after a successful save, so a failed write
     * leaves it set and a later saveHistory tries again.
     */
    public static boolean historyChanged = false;

    public static List<DreamEntity> getHistory() {
        if (history == null) {
            history = new ArrayList<>();
        }
        // A non-empty list counts as already loaded, so storage is parsed only while the list is
        // empty.
        if (history.size() > 0) {
            return history;
        }
        String data = CacheWriter.read(storageKey);
        if (TextUtils.isEmpty(data)) {
            return history;
        }
        synchronized (lock) {
            try {
                // Clearing first means a reload never duplicates entries. Entries that parse to
                // null are skipped. A malformed string ends parsing and keeps what was read so
                // far.
                history.clear();
                JSONArray jsonArray = new JSONArray(data);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = AppUtils.optJsonObject(jsonArray, i);
                    DreamEntity entity = DreamEntity.Companion.parse(jsonObject);
                    if (entity != null) {
                        history.add(entity);
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return history;
    }

    public static void addToHistory(Context context, DreamEntity item) {
        if (context == null || item == null) {
            return;
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        // Loading first makes the new item join the stored entries, so the next save does not
        // replace them with this one item.
        if(history.size() <= 0){
            loadFromStorage();
        }
        CalendarDateUtils.removeDuplicates(history, item, true);
        history.add(0, item);
        // Newest entries sit at index 0, so trimming from the tail keeps the ten most recent; an
        // eleventh add drops the oldest.
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        historyChanged = true;
    }

    public static void loadFromStorage() {
        String data = CacheWriter.read(storageKey);
        if (TextUtils.isEmpty(data)) {
            return ;
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        synchronized (lock) {
            try {
                history.clear();
                JSONArray jsonArray = new JSONArray(data);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = AppUtils.optJsonObject(jsonArray, i);
                    DreamEntity entity = DreamEntity.Companion.parse(jsonObject);
                    if (entity != null) {
                        history.add(entity);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    public static void saveHistory() {
        if (!historyChanged) {
            return;
        }
        synchronized (lock) {
            // Checked again inside the lock so that two callers racing past the first check write
            // only once.
            if (!historyChanged) {
                return;
            }
            if (history == null) {
                history = new ArrayList<>();
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (DreamEntity info : history) {
                    // Each entry is stored in the form toJSONObjectWithoutContent returns, and
                    // null results are left out.
                    JSONObject obj = info.toJSONObjectWithoutContent();
                    if (obj != null) {
                        jsonArray.put(obj);
                    }
                }
                String value = jsonArray.toString();
                CacheWriter.save(storageKey, value);
                historyChanged = false;
            } catch (Exception ignored) {

            }
        }
    }
}
