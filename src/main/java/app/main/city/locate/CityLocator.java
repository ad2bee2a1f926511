package app.main.city.locate;

import android.content.Context;

import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;
import lib.location.LocationClient;

/**
 * Locates the device once per start and hands on the nearest city of the city database. Once
 * cancelled, it hands on nothing more.
 */
public final class CityLocator implements LocationClient.Listener {
    public final CityLocatorCallback callback;
    public LocationClient locationClient;
    public boolean cancelled;

    public CityLocator(Context context, CityLocatorCallback callback) {
        this.callback = callback;
        this.locationClient = new LocationClient(context, this);
    }

    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void onLocated(double latitude, double longitude) {
        if (cancelled) {
            return;
        }
        CityInfo city = CityDatabase.findNearestCity(latitude, longitude);
        if (city == null) {
            callback.onLocateFailed();
        } else {
            callback.onLocated(city);
        }
    }

    @Override
    public void onFailed(int errorCode) {
        if (!cancelled) {
            callback.onLocateFailed();
        }
    }
}
