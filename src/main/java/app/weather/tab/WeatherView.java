package app.weather.tab;

/** What WeatherPresenter hands its results to, on the main thread. */
public interface WeatherView {
    /** data is an android.util.Pair of the WeatherDetailEntity and the list's cards. */
    void onDataLoaded(Object data);

    /** A request ended without new weather. */
    void onRefresh();
}
