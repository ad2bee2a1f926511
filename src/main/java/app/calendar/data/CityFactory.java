package app.calendar.data;

import app.calendar.city.model.UserCity;
import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;

/** Builds the user's city back from what AppHelper kept of it. */
public final class CityFactory {
    private CityFactory() {
    }

    /** The city of that id from the city database, or one that only knows its id. */
    public static UserCity create(String cityId, String cityType, boolean international) {
        CityInfo info = CityDatabase.findCity(cityId);
        UserCity city = info != null ? info : new UserCity();
        city.id = cityId;
        city.cityType = cityType;
        city.international = international;
        return city;
    }
}
