/*
 * One column of the daily trend chart: it inflates its layout, caches its children and a set of
 * dimension resources in the constructor, and binds a DailyWeather entry into day and night
 * condition text and icons, wind text and an air-quality badge. getLineTopOffset adds those cached
 * dimensions to the measured heights of three text sizes, giving a pixel offset from the column's
 * top down past the text and icon stack plus the line margin. A null entry hides the column with
 * GONE. Yesterday is dimmed and today highlighted, both against the device clock.
 */
package com.ralrazo.home.weather.view.daily;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.shzf.calendar.R;

import java.util.Calendar;

import app.calendar.feature.weather.util.WeatherUtils;
import app.calendar.util.CalendarDateUtils;
import app.calendar.util.AppUtils;

import kotlin.text.StringsKt;

public final class DailyWeatherTrendItemView extends LinearLayout {

    public final TextView weekView;
    public final TextView dateView;
    public final TextView dayWeatherView;
    public final ImageView dayIconView;
    public final TextView nightWeatherView;
    public final ImageView nightIconView;
    public final TextView windView;
    public final TextView aqiView;

    public DailyWeatherTrendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWeatherTrendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.view_daily_weather_trend_item, this);

        weekView = findViewById(R.id.tv_week);
        dateView = findViewById(R.id.tv_date);
        dayWeatherView = findViewById(R.id.tv_weather_day);
        dayIconView = findViewById(R.id.iv_weather_icon_day);
        nightWeatherView = findViewById(R.id.tv_weather_night);
        nightIconView = findViewById(R.id.iv_weather_icon_night);
        windView = findViewById(R.id.tv_wind);
        aqiView = findViewById(R.id.tv_aqi);

        // getDimensionPixelSize rounds each dimension to whole pixels; the values are read once
        // here so getLineTopOffset needs no resource lookups.
        this.paddingTop = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_padding_top);
        this.weekTextSize = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_week_text_size);
        this.dateTextSize = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_date_text_size);
        this.conditionTextSize = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_condition_text_size);
        this.conditionMarginTop = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_condition_margin_top);
        this.weatherIconSize = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_weather_icon_size);
        this.weatherIconMarginTop = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_weather_icon_margin_top);
        this.lineMarginTop = context.getResources().getDimensionPixelSize(R.dimen.daily_trend_item_line_margin_top);
    }

    /**
     * Declared below the constructor but assigned exactly once inside it, like every other final
     * field here.
     */
    public final int paddingTop;
    public final int weekTextSize;
    public final int dateTextSize;
    public final int conditionTextSize;
    public final int conditionMarginTop;
    public final int weatherIconSize;
    public final int weatherIconMarginTop;
    public final int lineMarginTop;

    /**
     * A fresh Paint uses the default typeface, so the result is the height at that size in the
     * default font. FontMetrics.top is negative, so with top -11.1 and bottom 2.9 the height is
     * 14.0.
     */
    public final float measureTextHeight(int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Recomputed on each call. With paddingTop 10, text heights 14.6, 12.2 and 13.1, and margins
     * and icon size 4, 6, 24 and 8, the sum 91.9 is truncated by the int cast to 91, not rounded.
     */
    public final int getLineTopOffset() {
        float weekHeight = measureTextHeight(weekTextSize);
        float dateHeight = measureTextHeight(dateTextSize);
        float conditionHeight = measureTextHeight(conditionTextSize);
        return (int) (paddingTop + weekHeight + dateHeight + conditionHeight + conditionMarginTop + weatherIconMarginTop + weatherIconSize + lineMarginTop);
    }

    /**
     * The early return on null leaves the children holding whatever an earlier bind put in them,
     * hidden along with the column.
     */
    public final void bindDailyWeather(@Nullable WeatherDetailEntity.DailyWeather weather) {
        if (weather == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        Calendar weatherCalendar = weather.getWeatherCalendar();

        this.weekView.setText(WeatherUtils.INSTANCE.getWeekText(weatherCalendar));
        this.dateView.setText(WeatherUtils.INSTANCE.getDateText(weatherCalendar));

        //昨天的天气半透明显示
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        setAlpha(CalendarDateUtils.isSameDay(weatherCalendar, yesterday) ? 0.6f : 1f);

        //高亮当前天
        if (CalendarDateUtils.isSameDay(weatherCalendar, Calendar.getInstance())) {
            setBackgroundResource(R.color.current_weather_bg);
        } else {
            setBackground(null);
        }

        this.dayWeatherView.setText(weather.getDayWea());
        this.nightWeatherView.setText(weather.getNightWea());

        // Passes true with the day image and false with the night image, so each slot gets its own
        // icon variant.
        int dayIcon = WeatherUtils.INSTANCE.getWeatherIconRes(weather.getDayImg(), true);
        this.dayIconView.setImageResource(dayIcon);
        int nightIcon = WeatherUtils.INSTANCE.getWeatherIconRes(weather.getNightImg(), false);
        this.nightIconView.setImageResource(nightIcon);

        // Wind direction and wind level are joined by a newline so they show on two lines in one
        // TextView.
        this.windView.setText(weather.getDayWind() + "\n" + weather.getDayWindLevel());

        // These defaults mean the badge stays hidden whenever parsing or either lookup throws,
        // since the catch leaves them untouched.
        String aqiText = "";
        int aqiBg = 0;
        try {
            // An AQI string that cannot be parsed becomes -1 and is still passed on to both level
            // lookups.
            int aqi = AppUtils.parseIntOrDefault(weather.getAqi(), -1);
            aqiText = WeatherUtils.INSTANCE.getAqiLevelText(aqi);
            aqiBg = WeatherUtils.INSTANCE.getAqiLevelBackground(aqi);
        } catch (Throwable ignored) {
        }
        // The badge is shown only when there is non-blank text and a positive resource id.
        // INVISIBLE keeps the badge's space in layout, unlike GONE, so the column's height does
        // not change between bindings.
        if (StringsKt.isBlank(aqiText) || aqiBg <= 0) {
            this.aqiView.setVisibility(View.INVISIBLE);
        } else {
            this.aqiView.setVisibility(View.VISIBLE);
            this.aqiView.setText(aqiText);
            this.aqiView.setBackgroundResource(aqiBg);
        }
    }
}
