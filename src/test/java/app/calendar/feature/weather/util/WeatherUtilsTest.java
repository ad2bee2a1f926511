/*
 * Checks WeatherUtils' AQI bands at their edges (50 and 51, 300 and 301) and the empty text and 0
 * background for a negative AQI. It also checks the mapping from weather codes to icons, where
 * false picks a night icon and an unknown code falls back to the sunny one.
 */
package app.calendar.feature.weather.util;

import static org.junit.Assert.assertEquals;

import com.shzf.calendar.R;

import org.junit.Test;

public class WeatherUtilsTest {

    @Test
    public void aqiBandsAndWeatherCodes() {
        WeatherUtils utils = WeatherUtils.INSTANCE;
        assertEquals("", utils.getAqiLevelText(-1));
        assertEquals(0, utils.getAqiLevelBackground(-1));
        assertEquals("优", utils.getAqiLevelText(50));
        assertEquals("良", utils.getAqiLevelText(51));
        assertEquals("重度污染", utils.getAqiLevelText(300));
        assertEquals("严重污染", utils.getAqiLevelText(301));
        assertEquals(R.drawable.weather_aqi_bg_6, utils.getAqiLevelBackground(550));
        assertEquals(R.drawable.weather_icon_cloudy_night, utils.getWeatherIconRes("28", false));
        assertEquals(R.drawable.weather_icon_heavy_rain, utils.getWeatherIconRes("64", true));
        assertEquals("an unknown code is sunny", R.drawable.weather_icon_sunny_night, utils.getWeatherIconRes("99", false));
    }
}
