/*
 * Reads a cached JSON text through CacheWriter and parses it with JsonUtils into one object or a
 * list.
 */
package app.base.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.base.util.JsonUtils;

/** The JSON that CacheWriter keeps, parsed back; nothing cached or a parse failure gives null. */
public final class CacheManager {
    private CacheManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, Class<T> cls) {
        String json = CacheWriter.read(key);
        return TextUtils.isEmpty(json) ? null : (T) JsonUtils.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String key, Class<T> cls) {
        String json = CacheWriter.read(key);
        // getParameterized builds the type List<cls>, so Gson makes each element a cls rather than
        // a generic map.
        return TextUtils.isEmpty(json) ? null : (List<T>) JsonUtils.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
