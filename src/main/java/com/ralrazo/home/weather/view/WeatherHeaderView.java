/*
 * Inflates the current-weather header layout into this RelativeLayout and exposes its child views
 * as public final fields for callers to fill in. The constructor looks up each child right after
 * inflation, so every field is set once and never reassigned. The temperature text is given a font
 * loaded from the app assets, and a failure to load it is swallowed so the default typeface stays.
 * A listener for background and cover drawable ids can be registered, but this class only stores
 * it and never calls it.
 */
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

    /**
     * Public as well as settable through setWeatherChangeListener, so either path replaces the
     * stored listener; null means no listener.
     */
    @Nullable
    public WeatherChangeListener weatherChangeListener;
    public boolean adLoaded;
    public final TextView tempText;
    public final TextView weatherText;
    public final TextView todayText;
    public final TextView detailText;
    public final TextView updateTimeText;
    public final View aqiLayout;
    public final ImageView aqiIcon;
    public final TextView aqiLevelText;
    public final TextView aqiValueText;
    public final AdSideView adSideView;

    public WeatherHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        View.inflate(context, R.layout.view_weather_header, this);
        tempText = findViewById(R.id.tv_current_temp);
        weatherText = findViewById(R.id.tv_current_weather);
        todayText = findViewById(R.id.tv_today_weather);
        detailText = findViewById(R.id.tv_today_weather_extra);
        updateTimeText = findViewById(R.id.tv_update_time);
        aqiLayout = findViewById(R.id.ll_air_quality);
        aqiIcon = findViewById(R.id.iv_air_quality);
        aqiLevelText = findViewById(R.id.tv_air_quality_level);
        aqiValueText = findViewById(R.id.tv_air_quality);
        adSideView = findViewById(R.id.view_ad_side_icon);
        try {
            // Typeface.createFromAsset throws when the asset cannot be read, and the catch leaves
            // the TextView on its default typeface.
            tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/weather_temp.otf"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces any previously set listener; passing null clears it.
     */
    public final void setWeatherChangeListener(@Nullable WeatherChangeListener listener) {
        this.weatherChangeListener = listener;
    }

    /**
     * Receives the drawable resource ids of the page background and of its cover, 0 for none.
     */
    public interface WeatherChangeListener {
        void onWeatherChanged(@DrawableRes int bgRes, @DrawableRes int coverRes);
    }
}
