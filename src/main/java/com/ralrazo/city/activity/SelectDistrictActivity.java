package com.ralrazo.city.activity;

import android.content.Context;

import java.util.List;

import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;

/** 区县选择: a city and its districts, such as a municipality's, chosen as on the city screen. */
public class SelectDistrictActivity extends SelectCityActivity {

    @Override
    public List<CityInfo> loadCities(String cityName) {
        return CityDatabase.loadDistricts(cityName);
    }

    public static void start(Context context, String cityName) {
        start(context, SelectDistrictActivity.class, cityName);
    }
}
