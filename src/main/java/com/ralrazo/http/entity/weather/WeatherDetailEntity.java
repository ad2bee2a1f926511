/*
 * Models a weather-detail payload as plain data holders. The outer entity pairs one WeatherInfo
 * with a VerData of card items. WeatherInfo groups a city's current conditions, hourly list, daily
 * list and lifestyle groups. Fields are public and also have getters and setters, so both routes
 * read and write the same state, and nothing checks for null. Only DailyWeather derives anything:
 * a temperature-range string, a combined condition text and a Calendar parsed from its time
 * string.
 */
package com.ralrazo.http.entity.weather;

import android.text.TextUtils;

import com.base.http.bean.VerData;
import com.ralrazo.http.entity.card.CardCommon;

import java.util.Calendar;
import java.util.List;

import app.calendar.util.CalendarDateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Top-level holder. Both fields may be null, and the no-argument constructor leaves them null.
 */
public final class WeatherDetailEntity {

    /**
     * Public and mutable, like every field here. Writing it directly has the same effect as
     * calling setAdLifeStyle.
     */
    public VerData<List<CardCommon.CardItem>> adLifeStyle;
    public WeatherDetailEntity.WeatherInfo weatherInfo;

    public WeatherDetailEntity() {
        // Mask 3 is binary 11. Both 3 & 1 and 3 & 2 are non-zero, so the masked constructor
        // discards both arguments and stores null for both fields.
        this(null, null, 3, null);
    }

    /**
     * Stores the references as given, with no copy and no null check. A caller that later mutates
     * the list inside adLifeStyle changes this entity too.
     */
    public WeatherDetailEntity(WeatherDetailEntity.WeatherInfo weatherInfo, VerData<List<CardCommon.CardItem>> adLifeStyle) {
        this.weatherInfo = weatherInfo;
        this.adLifeStyle = adLifeStyle;
    }

    // Default-argument constructor: bit 0 of mask drops weatherInfo, bit 1 drops adLifeStyle.
    public WeatherDetailEntity(WeatherDetailEntity.WeatherInfo weatherInfo, VerData adLifeStyle, int mask, DefaultConstructorMarker marker) {
        // Example: with mask 2, 2 & 1 is 0, so weatherInfo is kept. 2 & 2 is non-zero, so
        // adLifeStyle becomes null. The marker argument is never read.
        this((mask & 1) != 0 ? null : weatherInfo, (mask & 2) != 0 ? null : adLifeStyle);
    }

    public final VerData<List<CardCommon.CardItem>> getAdLifeStyle() {
        return adLifeStyle;
    }

    public final WeatherDetailEntity.WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public final void setWeatherInfo(WeatherDetailEntity.WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public final void setAdLifeStyle(VerData<List<CardCommon.CardItem>> verData) {
        adLifeStyle = verData;
    }

    /**
     * Per-city bundle. The lists are held by reference, and an absent section is simply null.
     */
    public static final class WeatherInfo {
        public String cityId;
        public String cityName;
        public List<WeatherDetailEntity.HourlyWeather> hourlyWeathers;
        public List<WeatherDetailEntity.Lifestyle> lifestyle;
        /**
         * Exposed through getNow and setNow, while the constructor parameter is named
         * currentWeather.
         */
        public WeatherDetailEntity.CurrentWeather now;
        /**
         * Stored and returned unchanged; no code in this class interprets its value.
         */
        public int showHourlyCondition;
        /**
         * Daily entries; the constructor fills this from its dailyWeathers parameter.
         */
        public List<WeatherDetailEntity.DailyWeather> weather;

        /**
         * The parameter order differs from the field order. cityName comes before cityId,
         * currentWeather goes into now, and dailyWeathers goes into weather. Swapping the first
         * two arguments compiles silently because both are String.
         */
        public WeatherInfo(String cityName, String cityId, List<WeatherDetailEntity.HourlyWeather> hourlyWeathers, WeatherDetailEntity.CurrentWeather currentWeather, List<WeatherDetailEntity.DailyWeather> dailyWeathers, List<WeatherDetailEntity.Lifestyle> lifestyle, int showHourlyCondition) {
            this.cityName = cityName;
            this.cityId = cityId;
            this.hourlyWeathers = hourlyWeathers;
            this.now = currentWeather;
            this.weather = dailyWeathers;
            this.lifestyle = lifestyle;
            this.showHourlyCondition = showHourlyCondition;
        }

        public final String getCityId() {
            return cityId;
        }

        public final String getCityName() {
            return cityName;
        }

        public final List<WeatherDetailEntity.HourlyWeather> getHourlyWeathers() {
            return hourlyWeathers;
        }

        public final List<WeatherDetailEntity.Lifestyle> getLifestyle() {
            return lifestyle;
        }

        public final WeatherDetailEntity.CurrentWeather getNow() {
            return now;
        }

        public final int getShowHourlyCondition() {
            return showHourlyCondition;
        }

        public final List<WeatherDetailEntity.DailyWeather> getWeather() {
            return weather;
        }

        public final void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public final void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Replaces the list reference rather than copying elements, so the caller's list becomes
         * the stored one.
         */
        public final void setHourlyWeathers(List<WeatherDetailEntity.HourlyWeather> list) {
            hourlyWeathers = list;
        }

        public final void setLifestyle(List<WeatherDetailEntity.Lifestyle> lifestyle) {
            this.lifestyle = lifestyle;
        }

        public final void setNow(WeatherDetailEntity.CurrentWeather currentWeather) {
            now = currentWeather;
        }

        public final void setShowHourlyCondition(int showHourlyCondition) {
            this.showHourlyCondition = showHourlyCondition;
        }

        public final void setWeather(List<WeatherDetailEntity.DailyWeather> dailyWeathers) {
            weather = dailyWeathers;
        }
    }

    /**
     * One hourly slot. Every value is kept as raw text, and temp is never parsed as a number.
     */
    public static final class HourlyWeather {
        public String temp;
        public String time;
        public String timeText;
        public String weaImg;
        public String weather;

        /**
         * The argument order (time, timeText, weather, weaImg, temp) differs from the field
         * declaration order. All five are String, so a misordered call still compiles.
         */
        public HourlyWeather(String time, String timeText, String weather, String weaImg, String temp) {
            this.time = time;
            this.timeText = timeText;
            this.weather = weather;
            this.weaImg = weaImg;
            this.temp = temp;
        }

        public final String getTemp() {
            return temp;
        }

        public final String getTime() {
            return time;
        }

        public final String getTimeText() {
            return timeText;
        }

        public final String getWeaImg() {
            return weaImg;
        }

        public final String getWeather() {
            return weather;
        }

        public final void setTemp(String temp) {
            this.temp = temp;
        }

        public final void setTime(String time) {
            this.time = time;
        }

        public final void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public final void setWeaImg(String weaImg) {
            this.weaImg = weaImg;
        }

        public final void setWeather(String weather) {
            this.weather = weather;
        }
    }

    /**
     * Snapshot of current conditions as ten strings, stored exactly as supplied with no parsing or
     * unit handling.
     */
    public static final class CurrentWeather {
        public String aqi;
        public String aqiInfo;
        public String atm;
        public String humidity;
        public String nowtime;
        public String temp;
        public String weather;
        public String weatherIcon;
        public String windDirection;
        public String windLevel;

        /**
         * Ten String parameters in an order unlike the field list (temp, atm, humidity, nowtime,
         * wind pair, weather pair, aqi pair). Check the order when constructing, since a mistake
         * will not fail to compile.
         */
        public CurrentWeather(String temp, String atm, String humidity, String nowtime, String windDirection, String windLevel, String weather, String weatherIcon, String aqi, String aqiInfo) {
            this.temp = temp;
            this.atm = atm;
            this.humidity = humidity;
            this.nowtime = nowtime;
            this.windDirection = windDirection;
            this.windLevel = windLevel;
            this.weather = weather;
            this.weatherIcon = weatherIcon;
            this.aqi = aqi;
            this.aqiInfo = aqiInfo;
        }

        public final String getAqi() {
            return aqi;
        }

        public final String getAqiInfo() {
            return aqiInfo;
        }

        public final String getAtm() {
            return atm;
        }

        public final String getHumidity() {
            return humidity;
        }

        public final String getNowtime() {
            return nowtime;
        }

        public final String getTemp() {
            return temp;
        }

        public final String getWeather() {
            return weather;
        }

        public final String getWeatherIcon() {
            return weatherIcon;
        }

        public final String getWindDirection() {
            return windDirection;
        }

        public final String getWindLevel() {
            return windLevel;
        }

        public final void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public final void setAqiInfo(String aqiInfo) {
            this.aqiInfo = aqiInfo;
        }

        public final void setAtm(String atm) {
            this.atm = atm;
        }

        public final void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public final void setNowtime(String nowtime) {
            this.nowtime = nowtime;
        }

        public final void setTemp(String temp) {
            this.temp = temp;
        }

        public final void setWeather(String weather) {
            this.weather = weather;
        }

        public final void setWeatherIcon(String weatherIcon) {
            this.weatherIcon = weatherIcon;
        }

        public final void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public final void setWindLevel(String windLevel) {
            this.windLevel = windLevel;
        }
    }

    /**
     * One day's forecast with parallel day and night fields, plus three derived getters. The
     * derived getters recompute from the current fields on every call and cache nothing.
     */
    public static final class DailyWeather {
        public String aqi;
        public String dayImg;
        public String dayTemp;
        public String dayWea;
        public String dayWind;
        public String dayWindLevel;
        public String nightImg;
        public String nightTemp;
        public String nightWea;
        public String nightWind;
        public String nightWindLevel;
        public String time;

        /**
         * Positional order is time, then the condition, temperature and wind-level pairs, then the
         * image pairs, then the wind pairs, then aqi. Within each pair the day value comes before
         * the night value.
         */
        public DailyWeather(String time, String dayWea, String nightWea, String dayTemp, String nightTemp, String dayWindLevel, String nightWindLevel, String dayImg, String nightImg, String dayWind, String nightWind, String aqi) {
            this.time = time;
            this.dayWea = dayWea;
            this.nightWea = nightWea;
            this.dayTemp = dayTemp;
            this.nightTemp = nightTemp;
            this.dayWindLevel = dayWindLevel;
            this.nightWindLevel = nightWindLevel;
            this.dayImg = dayImg;
            this.nightImg = nightImg;
            this.dayWind = dayWind;
            this.nightWind = nightWind;
            this.aqi = aqi;
        }

        public final String getAqi() {
            return aqi;
        }

        public final String getDayImg() {
            return dayImg;
        }

        public final String getDayTemp() {
            return dayTemp;
        }

        public final String getDayWea() {
            return dayWea;
        }

        public final String getDayWind() {
            return dayWind;
        }

        public final String getDayWindLevel() {
            return dayWindLevel;
        }

        public final String getNightImg() {
            return nightImg;
        }

        public final String getNightTemp() {
            return nightTemp;
        }

        public final String getNightWea() {
            return nightWea;
        }

        public final String getNightWind() {
            return nightWind;
        }

        public final String getNightWindLevel() {
            return nightWindLevel;
        }

        /**
         * Builds nightTemp, then "~", then dayTemp, then a degree sign. Example: dayTemp "28" and
         * nightTemp "19" yield "19~28°". The values are joined as text, so nothing reorders them
         * if night is higher than day.
         */
        public final String getTempRange() {
            // TextUtils.isEmpty counts null and "" as missing, so either one missing yields null.
            // A whitespace-only value counts as present and is concatenated as-is.
            if (TextUtils.isEmpty(dayTemp) || TextUtils.isEmpty(nightTemp)) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(nightTemp);
            sb.append("~");
            sb.append(dayTemp);
            sb.append("\u00b0");
            return sb.toString();
        }

        public final String getTime() {
            return time;
        }

        /**
         * Delegates parsing of the raw time string to CalendarDateUtils.parseDate each call, so
         * the result, including on a null or unparsable time, is whatever that helper returns.
         */
        public final Calendar getWeatherCalendar() {
            return CalendarDateUtils.parseDate(time);
        }

        /**
         * Picks a single condition text from dayWea and nightWea. If both are present and differ,
         * they are joined with the character "转". If they are equal, or only one is present, that
         * value is returned. If both are blank, it returns null.
         */
        public final String getWeatherCondition() {
            boolean nightBlank = false;
            // Blank here means null or whitespace only, which is stricter than the isEmpty test in
            // getTempRange. A value of "  " counts as missing here but as present there.
            boolean dayBlank = dayWea == null || StringsKt.isBlank(dayWea);
            if (nightWea == null || StringsKt.isBlank(nightWea)) {
                nightBlank = true;
            }
            if (dayBlank || nightBlank) {
                // Runs only when at least one side is blank. With day present and night blank,
                // control goes to the else branch and returns dayWea. The inner test catches day
                // blank with night present and returns nightWea. When both are blank, no return is
                // taken and execution falls through to the final null.
                if (dayBlank || !nightBlank) {
                    if (dayBlank && !nightBlank) {
                        return nightWea;
                    }
                } else {
                    return dayWea;
                }
            } else if (!Intrinsics.areEqual(dayWea, nightWea)) {
                StringBuilder sb = new StringBuilder();
                sb.append(dayWea);
                sb.append("转");
                sb.append(nightWea);
                return sb.toString();
            } else {
                // Both sides are present and equal, so the text appears once instead of being
                // joined to itself.
                return dayWea;
            }
            // Reached only when both dayWea and nightWea are blank.
            return null;
        }

        public final void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public final void setDayImg(String dayImg) {
            this.dayImg = dayImg;
        }

        public final void setDayTemp(String dayTemp) {
            this.dayTemp = dayTemp;
        }

        public final void setDayWea(String dayWea) {
            this.dayWea = dayWea;
        }

        public final void setDayWind(String dayWind) {
            this.dayWind = dayWind;
        }

        public final void setDayWindLevel(String dayWindLevel) {
            this.dayWindLevel = dayWindLevel;
        }

        public final void setNightImg(String nightImg) {
            this.nightImg = nightImg;
        }

        public final void setNightTemp(String nightTemp) {
            this.nightTemp = nightTemp;
        }

        public final void setNightWea(String nightWea) {
            this.nightWea = nightWea;
        }

        public final void setNightWind(String nightWind) {
            this.nightWind = nightWind;
        }

        public final void setNightWindLevel(String nightWindLevel) {
            this.nightWindLevel = nightWindLevel;
        }

        public final void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Groups a list of index entries under one time string. Neither the time nor the list is
     * checked or parsed.
     */
    public static final class Lifestyle {
        public List<WeatherDetailEntity.LifeIndex> data;
        public String time;

        public Lifestyle(String time, List<WeatherDetailEntity.LifeIndex> data) {
            this.time = time;
            this.data = data;
        }

        public final List<WeatherDetailEntity.LifeIndex> getData() {
            return data;
        }

        public final String getTime() {
            return time;
        }

        public final void setData(List<WeatherDetailEntity.LifeIndex> data) {
            this.data = data;
        }

        public final void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * One index entry. Color and icon are stored as text with no format checks.
     */
    public static final class LifeIndex {
        public String color;
        public String desc;
        public String icon;
        public String name;
        public String suggest;
        /**
         * Kept as a raw int, with no range check in this class.
         */
        public int type;

        /**
         * The parameter order is name, icon, desc, suggest, color, type. The five strings can be
         * swapped without a compile error, so keep the positions aligned with the fields.
         */
        public LifeIndex(String name, String icon, String desc, String suggest, String color, int type) {
            this.name = name;
            this.icon = icon;
            this.desc = desc;
            this.suggest = suggest;
            this.color = color;
            this.type = type;
        }

        public final String getColor() {
            return color;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getIcon() {
            return icon;
        }

        public final String getName() {
            return name;
        }

        public final String getSuggest() {
            return suggest;
        }

        public final int getType() {
            return type;
        }

        public final void setColor(String color) {
            this.color = color;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setIcon(String icon) {
            this.icon = icon;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        /**
         * Overwrites the stored int directly; any value, including negatives or 0, is accepted.
         */
        public final void setType(int type) {
            this.type = type;
        }
    }

}
