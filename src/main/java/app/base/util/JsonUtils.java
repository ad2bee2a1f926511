/*
 * Wraps one shared Gson instance for writing objects to JSON and reading them back by a reflective
 * Type.
 */
package app.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one place. A parse failure gives null.
 */
public final class JsonUtils {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
