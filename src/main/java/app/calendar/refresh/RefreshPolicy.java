package app.calendar.refresh;

import app.calendar.city.model.City;
import app.calendar.home.data.WeatherDataManager;
import app.device.DeviceUtils;

/** When cached weather is asked for again from the server. */
public final class RefreshPolicy {
    /** Weather received within this time is still fresh. */
    public static final long MAX_AGE = 30 * 60 * 1000L;

    private RefreshPolicy() {
    }

    /** True when the city's weather was never requested, is older than MAX_AGE, or dated ahead. */
    public static boolean shouldRefresh(City city) {
        if (city == null) {
            return false;
        }
        long last = DeviceUtils.getPreference(WeatherDataManager.PREFERENCES_WEATHER,
                WeatherDataManager.KEY_LAST_REQUEST_TIME + city.id, 0L);
        long age = System.currentTimeMillis() - last;
        return age < 0 || age > MAX_AGE;
    }
}
