package app.calendar.feature.weather.util

import app.calendar.util.CalendarDateUtils
import com.ralrazo.http.entity.weather.WeatherDetailEntity
import com.shzf.calendar.R
import java.util.Calendar
import java.util.Locale

/**
 * Display helpers for the weather: day texts, the icon of a weather code and the AQI levels
 * (0–50 优, 51–100 良, 101–150 轻度污染, 151–200 中度污染, 201–300 重度污染, above 300 严重污染).
 */
object WeatherUtils {
    private val AQI_LEVELS = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val AQI_BACKGROUNDS = intArrayOf(
        R.drawable.weather_aqi_bg_1, R.drawable.weather_aqi_bg_2, R.drawable.weather_aqi_bg_3,
        R.drawable.weather_aqi_bg_4, R.drawable.weather_aqi_bg_5, R.drawable.weather_aqi_bg_6
    )

    /** 今天 or 昨天 for those days, else the weekday, e.g. 周三. */
    fun getWeekText(calendar: Calendar?): CharSequence {
        if (calendar == null) return ""
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        return when {
            CalendarDateUtils.isSameDay(calendar, Calendar.getInstance()) -> "今天"
            CalendarDateUtils.isSameDay(calendar, yesterday) -> "昨天"
            else -> CalendarDateUtils.getWeekString(calendar, 1)
        }
    }

    /** Month and day, e.g. 03/08. */
    fun getDateText(calendar: Calendar?): CharSequence {
        if (calendar == null) return ""
        return String.format(Locale.US, "%02d/%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /** The icon of the day's daytime weather. */
    fun getDailyWeatherIconRes(weather: WeatherDetailEntity.DailyWeather): Int = getWeatherIconRes(weather.dayImg, true)

    /** The icon of a weather code; codes it doesn't know show as sunny. */
    fun getWeatherIconRes(imgCode: String?, isDay: Boolean): Int = when (imgCode) {
        "12", "40", "60", "61", "64" -> R.drawable.weather_icon_heavy_rain
        "10", "11", "39" -> R.drawable.weather_icon_light_rain
        "37" -> R.drawable.weather_icon_thundershower
        "13", "16", "41" -> R.drawable.weather_icon_light_snow
        "14", "42" -> R.drawable.weather_icon_heavy_snow
        "62", "63", "65" -> R.drawable.weather_icon_smog
        "19", "20" -> R.drawable.weather_icon_foggy
        "26" -> R.drawable.weather_icon_overcast
        "28" -> if (isDay) R.drawable.weather_icon_cloudy_day else R.drawable.weather_icon_cloudy_night
        else -> if (isDay) R.drawable.weather_icon_sunny_day else R.drawable.weather_icon_sunny_night
    }

    /** The level's name, or "" for a negative AQI. */
    fun getAqiLevelText(aqi: Int): String = if (aqi < 0) "" else AQI_LEVELS[aqiLevel(aqi)]

    /** The badge of the level, or 0 for a negative AQI. */
    fun getAqiLevelBackground(aqi: Int): Int = if (aqi < 0) 0 else AQI_BACKGROUNDS[aqiLevel(aqi)]

    private fun aqiLevel(aqi: Int): Int = when {
        aqi <= 50 -> 0
        aqi <= 100 -> 1
        aqi <= 150 -> 2
        aqi <= 200 -> 3
        aqi <= 300 -> 4
        else -> 5
    }
}
