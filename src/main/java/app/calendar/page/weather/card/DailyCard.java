/*
 * Holds the daily forecast list, which DailyCardBinder draws both as a trend chart and as rows.
 */
package app.calendar.page.weather.card;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.util.List;

/** The daily forecast, from yesterday on. */
public class DailyCard {
    public final List<WeatherDetailEntity.DailyWeather> days;

    public DailyCard(List<WeatherDetailEntity.DailyWeather> days) {
        this.days = days;
    }
}
