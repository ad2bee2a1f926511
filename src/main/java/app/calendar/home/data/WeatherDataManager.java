package app.calendar.home.data;

import java.util.Calendar;
import java.util.List;

import app.base.cache.CacheManager;
import app.base.cache.CacheWriter;
import app.base.util.JsonUtils;
import app.calendar.city.model.City;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;

/**
 * The weather of each city as last received, cached by city id, and the time of that request in
 * preferences_weather (key_weather_last_request_time_ plus the id). The user's city's copy stays
 * in memory until the city changes.
 */
public final class WeatherDataManager {
    public static final WeatherDataManager instance = new WeatherDataManager();
    public static final String PREFERENCES_WEATHER = "preferences_weather";
    public static final String KEY_LAST_REQUEST_TIME = "key_weather_last_request_time_";
    private static final String CACHE_KEY = "cache_key_weather_";

    private City city;
    private WeatherDetailEntity weather;

    private WeatherDataManager() {
    }

    /** The city's cached weather, or null when none was received. */
    public synchronized WeatherDetailEntity getWeather(City city) {
        if (city == null) {
            return null;
        }
        if (!city.equals(this.city)) {
            this.city = city;
            this.weather = CacheManager.getObject(CACHE_KEY + city.id, WeatherDetailEntity.class);
        }
        return weather;
    }

    /** Keeps the weather just received for the city, with the time of the request. */
    public synchronized void saveWeather(City city, WeatherDetailEntity weather) {
        this.city = city;
        this.weather = weather;
        CacheWriter.save(CACHE_KEY + city.id, JsonUtils.toJson(weather));
        DeviceUtils.savePreference(PREFERENCES_WEATHER, KEY_LAST_REQUEST_TIME + city.id, System.currentTimeMillis());
    }

    /** The city's forecast for the day, from its cached weather; null when there is none. */
    public WeatherDetailEntity.DailyWeather getDailyWeather(City city, Calendar day) {
        WeatherDetailEntity weather = getWeather(city);
        List<WeatherDetailEntity.DailyWeather> days = weather == null || weather.getWeatherInfo() == null
                ? null : weather.getWeatherInfo().getWeather();
        if (days != null) {
            for (WeatherDetailEntity.DailyWeather daily : days) {
                if (daily != null && CalendarDateUtils.isSameDay(daily.getWeatherCalendar(), day)) {
                    return daily;
                }
            }
        }
        return null;
    }

    /** The user chose another city: the next read takes that city's weather from the cache. */
    public synchronized void notifyCityChanged() {
        city = null;
        weather = null;
    }
}
