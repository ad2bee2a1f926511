/*
 * A vertical LinearLayout for stacking daily weather rows, drawing the horizontal divider drawable
 * only between children, never before the first or after the last.
 */
package com.ralrazo.home.weather.view.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

public final class DailyWeatherListView extends LinearLayout {

    public DailyWeatherListView(Context context) {
        this(context, null);
    }

    public DailyWeatherListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWeatherListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width and wrap-content height hold only until a parent assigns its own layout
        // parameters when the view is added.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.weather_divider_horizontal));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
