/*
 * A daily-forecast card that switches between a horizontally scrolling trend view and a vertical
 * list using a two-tab selector. The constructor reads the saved style preference, selects the
 * matching tab and applies that style, then registers the tab listener so later selections also go
 * through applyStyle. applyStyle shows one view and hides the other, and writes the preference
 * only when the style actually changes; listStyle holds the current choice so repeated selections
 * cause no writes.
 */
package com.ralrazo.home.weather.view.daily;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.device.DeviceUtils;
import kotlin.collections.ArraysKt;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;

public final class DailyWeatherViewContainer extends LinearLayout {

    public final TabSelectorView tabSelector;
    public final DailyWeatherListView listView;
    public final DailyWeatherTrendView trendView;
    public final HorizontalScrollView trendScrollView;
    /**
     * True means list style (saved as 1) and false means trend style (saved as 0); applyStyle
     * compares against it before saving.
     */
    public boolean listStyle;

    public DailyWeatherViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWeatherViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.card_weather_daily, this);

        // SHOW_DIVIDER_MIDDLE draws the divider only between children, here between the tab
        // selector and the content below it.
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.weather_divider_horizontal));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        this.tabSelector = findViewById(R.id.tsv_daily_weather_style);
        this.listView = findViewById(R.id.daily_weather_list_style);
        this.trendView = findViewById(R.id.daily_weather_trend_style);
        this.trendScrollView = findViewById(R.id.hsv_daily_weather_trend_style);

        // Tab positions are the style values: position 0 is trend and 1 is list, matching the
        // branches in applyStyle.
        this.tabSelector.setTabArray(ArraysKt.toList(new String[]{"趋势", "列表"}));

        // 只有保存的值为1时使用列表样式，其余均为趋势样式
        Integer savedStyle = DeviceUtils.getPreference("preferences_weather", "key_weather_style", Integer.valueOf(0));
        int showStyle = (savedStyle != null && savedStyle.intValue() == 1) ? 1 : 0;
        // Set before the first applyStyle call, so the initial apply sees no change and skips the
        // write. For example, a saved 1 makes listStyle true, and applyStyle(1) then finds
        // listStyle already true.
        this.listStyle = showStyle != 0;
        this.tabSelector.setCurrentPosition(showStyle);
        applyStyle(showStyle);
        // Every position reported later goes straight to applyStyle, where any position other than
        // 0 is treated as list.
        this.tabSelector.setOnTabSelectedListener(position -> DailyWeatherViewContainer.this.applyStyle(position));
    }

    /**
     * Only 0 selects the trend view; any other value selects the list.
     */
    public final void applyStyle(int style) {
        if (style == 0) {
            this.listView.setVisibility(GONE);
            this.trendScrollView.setVisibility(VISIBLE);
            // Saves only on a switch from list to trend, so selecting the trend tab again writes
            // nothing.
            if (listStyle) {
                this.listStyle = false;
                DeviceUtils.savePreference("preferences_weather", "key_weather_style", Integer.valueOf(0));
            }
        } else {
            this.listView.setVisibility(VISIBLE);
            // Each style hides the other with GONE, so the hidden one leaves no blank space.
            this.trendScrollView.setVisibility(GONE);
            if (!listStyle) {
                this.listStyle = true;
                DeviceUtils.savePreference("preferences_weather", "key_weather_style", Integer.valueOf(1));
            }
        }
    }
}
