package app.calendar.page.weather.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.shzf.calendar.R;

/** The weather tab's pull-to-refresh header: one line telling the state of the pull. */
public class WeatherRefreshHeader extends TextView {

    public WeatherRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(R.string.weather_refresh_pull);
    }

    /** While pulled: whether letting go now refreshes. */
    public void onPull(boolean releaseToRefresh) {
        setText(releaseToRefresh ? R.string.weather_refresh_release : R.string.weather_refresh_pull);
    }

    public void onRefreshing() {
        setText(R.string.weather_refresh_loading);
    }
}
