package com.ralrazo.home.weather.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ralrazo.ad.AdSideView;
import com.shzf.calendar.R;

/**
 * 当前的天气情况呈现的View
 */
public final class WeatherHeaderView extends RelativeLayout {

    @Nullable
    public WeatherChangeListener weatherChangeListener;
    public boolean weatherLoaded;
    public final TextView currentTempView;
    public final TextView currentWeatherView;
    public final TextView todayWeatherView;
    public final TextView todayWeatherExtraView;
    public final TextView updateTimeView;
    public final View airQualityLayout;
    public final ImageView airQualityIcon;
    public final TextView airQualityLevelView;
    public final TextView airQualityView;
    public final AdSideView adSideIcon;

    public WeatherHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating attaches the layout as children of this view, so it must run before the
        // findViewById lookups below.
        View.inflate(context, R.layout.view_weather_header, this);
        currentTempView = findViewById(R.id.tv_current_temp);
        currentWeatherView = findViewById(R.id.tv_current_weather);
        todayWeatherView = findViewById(R.id.tv_today_weather);
        todayWeatherExtraView = findViewById(R.id.tv_today_weather_extra);
        updateTimeView = findViewById(R.id.tv_update_time);
        airQualityLayout = findViewById(R.id.ll_air_quality);
        airQualityIcon = findViewById(R.id.iv_air_quality);
        airQualityLevelView = findViewById(R.id.tv_air_quality_level);
        airQualityView = findViewById(R.id.tv_air_quality);
        adSideIcon = findViewById(R.id.view_ad_side_icon);
        // A missing or unreadable font asset is swallowed. The temperature then keeps its default
        // typeface and construction does not fail.
        try {
            currentTempView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/weather_temp.otf"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Passing null clears the listener.
     */
    public final void setWeatherChangeListener(@Nullable WeatherChangeListener listener) {
        this.weatherChangeListener = listener;
    }

    /**
     * Receives drawable resource ids for the day and the night icon.
     */
    public interface WeatherChangeListener {
        void onWeatherIconsChanged(@DrawableRes int dayIcon, @DrawableRes int nightIcon);
    }
}
