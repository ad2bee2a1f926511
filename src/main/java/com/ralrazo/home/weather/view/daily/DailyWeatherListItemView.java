/*
 * One row of the daily forecast list: it inflates its layout, keeps its children in fields and
 * binds a DailyWeather entry into them. Binding null hides the row with GONE. Otherwise the row is
 * shown and filled with week, date, icon, condition and temperature range, each derived from the
 * entry. Yesterday's row is dimmed and today's row gets a highlight background, both judged
 * against the device clock at the moment of binding.
 */
package com.ralrazo.home.weather.view.daily;

import android.content.Context;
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

public final class DailyWeatherListItemView extends LinearLayout {

    public final TextView weekView;
    public final TextView dateView;
    public final ImageView weatherIconView;
    public final TextView conditionView;
    public final TextView tempRangeView;

    public DailyWeatherListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWeatherListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_daily_weather_list_item, this);
        weekView = findViewById(R.id.tv_week_weather_item_list);
        dateView = findViewById(R.id.tv_date_weather_item_list);
        weatherIconView = findViewById(R.id.iv_weather_icon);
        conditionView = findViewById(R.id.tv_condition_daily_weather_item_list);
        tempRangeView = findViewById(R.id.tv_temp_range_daily_weather_item_list);
    }

    /**
     * Both the alpha and the background are set on every non-null bind, so a row that was dimmed
     * or highlighted by an earlier bind is reset when it later shows another day.
     */
    public final void bindDailyWeather(@Nullable WeatherDetailEntity.DailyWeather weather) {
        if (weather != null) {
            setVisibility(View.VISIBLE);
            Calendar weatherCalendar = weather.getWeatherCalendar();

            // 日期及星期
            weekView.setText(WeatherUtils.INSTANCE.getWeekText(weatherCalendar));
            dateView.setText(WeatherUtils.INSTANCE.getDateText(weatherCalendar));

            // 天气图标
            weatherIconView.setImageResource(WeatherUtils.INSTANCE.getDailyWeatherIconRes(weather));

            conditionView.setText(weather.getWeatherCondition());
            tempRangeView.setText(weather.getTempRange());

            //昨天的天气半透明显示
            Calendar yesterday = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so on 1 March this yields the
            // last day of February.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Any day other than yesterday gets full opacity back, which undoes an earlier 0.6
            // dimming.
            setAlpha(CalendarDateUtils.isSameDay(weatherCalendar, yesterday) ? 0.6f : 1f);

            //高亮当前天
            if (CalendarDateUtils.isSameDay(weatherCalendar, Calendar.getInstance())) {
                setBackgroundResource(R.color.current_weather_bg);
            } else {
                // Clearing the background removes a today highlight left over from a previous
                // bind.
                setBackground(null);
            }

        } else {
            setVisibility(View.GONE);
        }
    }
}
