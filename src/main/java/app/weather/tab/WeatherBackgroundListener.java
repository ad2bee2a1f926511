package app.weather.tab;

import com.ralrazo.home.weather.view.WeatherHeaderView;

/** Shows the background and cover that today's weather picked; a cover of 0 shows none. */
public final class WeatherBackgroundListener implements WeatherHeaderView.WeatherChangeListener {
    public final WeatherTabFragment fragment;

    public WeatherBackgroundListener(WeatherTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWeatherChanged(int bgRes, int coverRes) {
        if (fragment.bgImage != null) {
            fragment.bgImage.setImageResource(bgRes);
        }
        if (fragment.bgSupplyView != null) {
            fragment.bgSupplyView.setBackgroundResource(coverRes);
        }
    }
}
