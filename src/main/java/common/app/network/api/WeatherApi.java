package common.app.network.api;

import common.base.http.HttpCall;

/**
 * The weather requests; each call's answer is a {@code Response<WeatherDetailEntity>}.
 */
public interface WeatherApi {
    /**
     * The current weather and the hours ahead of the city; the daily forecast with daily "1" and
     * the life indexes with index "1".
     */
    HttpCall getWeatherDetail(String cityId, String daily, String index);
}
