/*
 * Lists the places for the name passed in the start extras in a grid, and saves the tapped one as
 * the user's city. loadCities is the one step a subclass replaces, so the same title, grid and
 * save path serve each level of the list. The grid gets names only, and a tap's position indexes
 * back into cities, so the two lists must keep the same order.
 */
package com.ralrazo.city.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.base.AppGlobals;
import app.base.util.ToastUtils;
import app.calendar.activity.base.BaseActivity;
import app.calendar.support.AppHelper;
import app.calendar.util.ActivityLauncher;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import app.main.city.adapter.CityGridAdapter;
import app.main.city.data.CityRepository;
import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;
import shared.common.util.click.PickerClickListener;

/**
 * 城市选择: the cities of a province. A tap makes the city the user's, as the province screen
 * does, and closes the choosing screens.
 */
public class SelectCityActivity extends BaseActivity {
    public static final String KEY_NAME = "key_name";

    /**
     * Filled once in onCreate; the click handler reads it by grid position.
     */
    public List<CityInfo> cities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        String name = getIntent().getStringExtra(KEY_NAME);
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        findViewById(R.id.iv_back).setOnClickListener(new PickerClickListener(v -> finish()));

        cities = loadCities(name);
        List<String> names = new ArrayList<>();
        for (CityInfo city : cities) {
            names.add(city.name);
        }
        GridView grid = findViewById(R.id.gv_city);
        grid.setAdapter(new CityGridAdapter(this, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickUtils.isFastClick()) {
                    selectCity(DeviceUtils.getItem(cities, position));
                }
            }
        });
    }

    /** The cities listed for the name given at start. */
    public List<CityInfo> loadCities(String provinceName) {
        return CityDatabase.loadCities(provinceName);
    }

    public final void selectCity(CityInfo city) {
        // A null city changes nothing and leaves the screen open.
        if (city == null) {
            return;
        }
        // Both saves happen before the broadcast and finish, so the choice is stored before any
        // screen closes.
        CityRepository.saveSelectedCity(this, city);
        AppHelper.saveUserCity(this, city);
        ToastUtils.show(AppGlobals.application.getString(R.string.switch_to_city, city.name));
        // Other choosing screens that listen for this action can close themselves; this screen
        // finishes on its own on the next line.
        sendBroadcast(new Intent("com.shzf.calendar.action.close_choose_city_activity"));
        finish();
    }

    public static void start(Context context, String provinceName) {
        start(context, SelectCityActivity.class, provinceName);
    }

    /**
     * Package-private so that a subclass's start can open its own screen class with the same extra
     * under KEY_NAME.
     */
    static void start(Context context, Class<? extends Activity> screen, String name) {
        Bundle extras = new Bundle();
        extras.putString(KEY_NAME, name);
        ActivityLauncher.startActivity(context, screen, extras);
    }
}
