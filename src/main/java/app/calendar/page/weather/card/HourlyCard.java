package app.calendar.page.weather.card;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.util.List;

/** The hours ahead; showCondition adds each hour's weather text. */
public class HourlyCard {
    public final List<WeatherDetailEntity.HourlyWeather> hours;
    public final boolean showCondition;

    public HourlyCard(List<WeatherDetailEntity.HourlyWeather> hours, boolean showCondition) {
        this.hours = hours;
        this.showCondition = showCondition;
    }
}
