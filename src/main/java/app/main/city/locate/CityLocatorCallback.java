package app.main.city.locate;

import app.main.city.model.CityInfo;

public interface CityLocatorCallback {
    /** The city of the database nearest to the device. */
    void onLocated(CityInfo cityInfo);

    void onLocateFailed();
}
