package app.base.cache;

import app.device.DeviceUtils;

/** Cached texts, such as server answers in JSON, by key, in their own preferences file. */
public final class CacheWriter {
    static final String PREFERENCES_CACHE = "preferences_cache";

    private CacheWriter() {
    }

    public static void save(String key, String value) {
        DeviceUtils.savePreference(PREFERENCES_CACHE, key, value);
    }

    /** The text saved under the key, or "" when there is none. */
    public static String read(String key) {
        return DeviceUtils.getPreference(PREFERENCES_CACHE, key, "");
    }
}
