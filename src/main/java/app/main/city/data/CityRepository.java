package app.main.city.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.AppGlobals;
import app.base.util.JsonUtils;
import app.calendar.util.Prefs;
import app.main.city.model.CityInfo;

/**
 * The cities the user picked from the lists, newest first and at most 8, kept as JSON in the
 * default preferences; the picker's hot grid shows them first.
 */
public final class CityRepository {
    public static final String KEY_SAVED_CITIES = "sp_saved_cities_key";
    public static final int MAX_CITIES = 8;

    private static List<CityInfo> cities;

    private CityRepository() {
    }

    /** Puts the city first, dropping an earlier entry of the same id and the oldest past 8. */
    public static synchronized void saveSelectedCity(Context context, CityInfo city) {
        if (city == null || TextUtils.isEmpty(city.id)) {
            return;
        }
        List<CityInfo> list = getAllCities();
        list.remove(city);
        list.add(0, city);
        while (list.size() > MAX_CITIES) {
            list.remove(list.size() - 1);
        }
        Prefs.putString(context, KEY_SAVED_CITIES, JsonUtils.toJson(list));
    }

    /** Drops the saved cities of that name. */
    public static synchronized void removeHotCity(String name) {
        List<CityInfo> list = getAllCities();
        boolean removed = false;
        for (Iterator<CityInfo> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().name, name)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            Prefs.putString(AppGlobals.application, KEY_SAVED_CITIES, JsonUtils.toJson(list));
        }
    }

    /** The saved cities, newest first; never null. */
    @SuppressWarnings("unchecked")
    public static synchronized List<CityInfo> getAllCities() {
        if (cities == null) {
            Object saved = JsonUtils.fromJson(Prefs.getString(AppGlobals.application, KEY_SAVED_CITIES, ""),
                    TypeToken.getParameterized(List.class, CityInfo.class).getType());
            cities = saved == null ? new ArrayList<>() : new ArrayList<>((List<CityInfo>) saved);
        }
        return cities;
    }

    /** Forgets the list read into memory; the next read takes it from the preferences again. */
    public static synchronized void release() {
        cities = null;
    }
}
