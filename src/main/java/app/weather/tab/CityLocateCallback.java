package app.weather.tab;

import app.base.AppGlobals;
import app.calendar.support.AppHelper;
import app.main.city.locate.CityLocatorCallback;
import app.main.city.model.CityInfo;

/**
 * The weather tab's locate: the city found becomes the user's city and is loaded with the flags
 * of the load that asked; a failure shows the error state, whose retry locates again.
 */
public final class CityLocateCallback implements CityLocatorCallback {
    public final WeatherTabFragment fragment;
    public final boolean loadDaily;
    public final boolean loadIndex;

    public CityLocateCallback(WeatherTabFragment fragment, boolean loadDaily, boolean loadIndex) {
        this.fragment = fragment;
        this.loadDaily = loadDaily;
        this.loadIndex = loadIndex;
    }

    @Override
    public void onLocated(CityInfo cityInfo) {
        fragment.locating = false;
        AppHelper.saveUserCity(AppGlobals.application, cityInfo);
        fragment.updateCity(loadDaily, loadIndex);
    }

    @Override
    public void onLocateFailed() {
        fragment.locating = false;
        fragment.onRefresh();
    }
}
