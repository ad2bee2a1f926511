package app.calendar.city.util;

import android.content.Context;
import android.text.TextUtils;

import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;

public final class CityNameHelper {
    private CityNameHelper() {
    }

    /** The name given, or, when it is empty, the name of the city of that id; null if unknown. */
    public static String getCityName(Context context, String cityName, String cityId) {
        if (!TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        CityInfo city = CityDatabase.findCity(cityId);
        return city == null ? null : city.name;
    }
}
