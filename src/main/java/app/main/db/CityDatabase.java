package app.main.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;
import app.calendar.data.DatabaseProvider;
import app.device.DeviceUtils;
import app.main.city.model.CityInfo;

/**
 * The city database, `city.db`, copied from the asset of that name on first use and read only.
 * Its table domestic has a row for each city and district: cityId (the weather server's id),
 * cityZh, cityPy (pinyin), provinceZh, leaderZh (the city a district belongs to; a city leads
 * itself), latitude and longitude. A municipality such as 北京 is a province that is also a city.
 */
public final class CityDatabase {
    public static final String NAME = "city.db";

    private static SQLiteDatabase database;

    private CityDatabase() {
    }

    /** The open database, or null when it can't be opened. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            try {
                Context app = AppGlobals.application;
                File file = app.getDatabasePath(NAME);
                if (!file.exists()) {
                    DatabaseProvider.copyAsset(app, NAME, file);
                }
                database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                database = null;
            }
        }
        return database;
    }

    /** The provinces in table order; with municipalitiesFirst the municipalities come first. */
    public static List<String> loadProvinces(boolean municipalitiesFirst) {
        List<String> names = new ArrayList<>();
        Cursor cursor = query("SELECT provinceZh FROM domestic GROUP BY provinceZh ORDER BY "
                + (municipalitiesFirst ? "MAX(provinceZh = cityZh) DESC, " : "") + "MIN(rowid)");
        while (cursor != null && cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        DeviceUtils.closeQuietly(cursor);
        return names;
    }

    /** Whether the name is a municipality's, a province that is a city too. */
    public static boolean isMunicipality(String name) {
        Cursor cursor = query("SELECT 1 FROM domestic WHERE provinceZh = ? AND cityZh = ?", name, name);
        boolean found = cursor != null && cursor.moveToNext();
        DeviceUtils.closeQuietly(cursor);
        return found;
    }

    /** The cities of a province, each leading itself. */
    public static List<CityInfo> loadCities(String provinceName) {
        return queryCities("SELECT * FROM domestic WHERE provinceZh = ? AND cityZh = leaderZh ORDER BY rowid", provinceName);
    }

    /** The city of that name and its districts. */
    public static List<CityInfo> loadDistricts(String cityName) {
        return queryCities("SELECT * FROM domestic WHERE leaderZh = ? ORDER BY rowid", cityName);
    }

    /** The city of that id, or null. */
    public static CityInfo findCity(String cityId) {
        List<CityInfo> cities = queryCities("SELECT * FROM domestic WHERE cityId = ?", cityId == null ? "" : cityId);
        return DeviceUtils.getItem(cities, 0);
    }

    /** The city nearest to the position, or null when the database can't be read. */
    public static CityInfo findNearestCity(double latitude, double longitude) {
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        List<CityInfo> cities = queryCities("SELECT * FROM domestic ORDER BY (latitude - ?) * (latitude - ?)"
                + " + (longitude - ?) * (longitude - ?) LIMIT 1", lat, lat, lon, lon);
        return DeviceUtils.getItem(cities, 0);
    }

    /** The city of the cursor's row; international marks a city abroad. */
    public static CityInfo parseCity(Cursor cursor, boolean international) {
        CityInfo city = new CityInfo();
        city.id = cursor.getString(cursor.getColumnIndexOrThrow("cityId"));
        city.name = cursor.getString(cursor.getColumnIndexOrThrow("cityZh"));
        city.pinyin = cursor.getString(cursor.getColumnIndexOrThrow("cityPy"));
        city.provinceName = cursor.getString(cursor.getColumnIndexOrThrow("provinceZh"));
        String leader = cursor.getString(cursor.getColumnIndexOrThrow("leaderZh"));
        city.regionName = city.provinceName.equals(leader) ? city.provinceName : city.provinceName + " " + leader;
        city.international = international;
        return city;
    }

    private static List<CityInfo> queryCities(String sql, String... args) {
        List<CityInfo> cities = new ArrayList<>();
        Cursor cursor = query(sql, args);
        while (cursor != null && cursor.moveToNext()) {
            cities.add(parseCity(cursor, false));
        }
        DeviceUtils.closeQuietly(cursor);
        return cities;
    }

    private static Cursor query(String sql, String... args) {
        SQLiteDatabase db = getDatabase();
        try {
            return db == null ? null : db.rawQuery(sql, args);
        } catch (Exception e) {
            return null;
        }
    }
}
