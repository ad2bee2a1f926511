package common.data.store.prefs;

import java.util.Objects;

import app.device.DeviceUtils;

public final class PreferenceReader {
    private PreferenceReader() {
    }

    /**
     * DeviceUtils.getPreference(name, key, defaultValue); a null result throws with the
     * expression, the read as written where it was called, as its message.
     */
    public static <T> T get(T defaultValue, String name, String key, String expression) {
        return Objects.requireNonNull(DeviceUtils.getPreference(name, key, defaultValue), expression);
    }
}
