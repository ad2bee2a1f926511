/*
 * Lets the user choose a city by tapping a hot-city cell, by drilling into a province grid, by
 * typing a keyword that runs a background query, or by locating the device after a location
 * permission check. Hot-city taps, search-result taps and a successful location all end in
 * selectCity, which stores the city, shows a toast and finishes the screen, while province taps
 * open a district or city picker instead. onCreate, the hot-grid click handler and SearchTask all
 * read the domestic table with raw SQL. SearchTask threads share searchSequence with the activity,
 * so only the newest task posts its rows to the main thread. A broadcast receiver registered in
 * onCreate and removed in onDestroy lets other code close this screen.
 */
package com.ralrazo.city.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.DeviceUtils;
import app.base.AppGlobals;
import app.core.thread.AppExecutors;
import app.base.util.ToastUtils;
import app.common.widget.click.ClickUtils;
import shared.common.util.click.PickerClickListener;
import app.calendar.support.AppHelper;
import app.main.city.adapter.CityGridAdapter;
import app.main.city.data.CityRepository;
import app.main.city.dialog.LoadingDialog;
import app.main.city.listener.CityListScrollListener;
import app.main.city.listener.SearchTextWatcher;
import app.main.city.locate.CityLocator;
import app.main.city.locate.CityLocatorCallback;
import app.main.city.model.CityInfo;
import app.main.db.CityDatabase;
import app.main.permission.PermissionResultAdapter;
import app.main.permission.PermissionStatusAdapter;
import app.calendar.util.AppUtils;
import app.calendar.activity.base.BaseActivity;
import app.calendar.keyboard.KeyboardUtils;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.CalendarDateUtils;
import app.permission.core.PermissionGroups;
import app.permission.core.PermissionManager;
import app.permission.request.callback.OnPermissionResultListener;
import app.permission.request.callback.OnPermissionStatusListener;
import app.permission.request.config.PermissionConfig;
import app.permission.request.ui.dialog.PermissionDialogStyle;

/**
 * 省份选择
 */

public class SelectProvinceActivity extends BaseActivity {

    /**
     * Fixed hot-city names. Their order here decides the order of hotCities after the database
     * query, and they fill the hot grid whenever fewer than eight saved cities exist.
     */
    public static final String[] HOT_CITY_NAMES = new String[]{
            "北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉"};

    /**
     * Backs the all-province grid. Its cityNames list is how the click handler turns a grid
     * position into a province name.
     */
    public CityGridAdapter provinceAdapter;
    /**
     * Backs the hot-city grid. It is created with no data and only gets its cityNames from
     * refreshHotCities.
     */
    public CityGridAdapter hotCityAdapter;

    public EditText searchEdit;
    public View clearSearchButton;
    /**
     * Scroll area holding both grids. A drag on it hides the soft keyboard, as set up in onCreate.
     */
    public View cityListView;
    public ListView searchResultList;
    public View noResultView;
    /**
     * Holds the SearchItem rows that SearchTask posts. Its getItem returns the CityInfo rather
     * than the SearchItem, and the result-click handler depends on that.
     */
    public SearchAdapter searchAdapter;

    /**
     * Time in milliseconds of the last keyboard hide. hideKeyboard uses it to act at most once per
     * 150 ms.
     */
    public long lastHideKeyboardTime;
    /**
     * Fixed hot cities that were actually found in the database, kept in HOT_CITY_NAMES order. It
     * stays null until onCreate assigns it.
     */
    public List<CityInfo> hotCities;

    /**
     * Builds both adapters and loads the fixed hot cities before wiring the listeners.
     * refreshHotCities must run after hotCities is assigned and hotCityAdapter exists, because it
     * reads both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        setupTitleBar(findViewById(R.id.activity_title_bar));

        provinceAdapter = new CityGridAdapter(this, CityDatabase.loadProvinces(true));
        hotCityAdapter = new CityGridAdapter(this, null);

        // 查询固定热门城市
        ArrayList<CityInfo> queriedCities = new ArrayList<CityInfo>();
        // Builds one IN query for all names. For names A and B it produces SELECT DISTINCT * FROM
        // domestic WHERE cityZh IN ('A', 'B') ORDER BY cityPy. The first flag puts a comma only
        // between non-empty names.
        if (HOT_CITY_NAMES.length > 0) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT DISTINCT * FROM").append(" ")
                    .append("domestic").append(" ")
                    .append("WHERE").append(" ")
                    .append("cityZh").append(" IN (");
            boolean first = true;
            for (String name : HOT_CITY_NAMES) {
                if (!TextUtils.isEmpty(name)) {
                    if (!first) {
                        sql.append(", ");
                    }
                    sql.append("'").append(name).append("'");
                    first = false;
                }
            }
            sql.append(")").append(" ").append("ORDER BY").append(" ")
                    .append("cityPy").append(" ");
            // Any query error is swallowed and leaves queriedCities empty, so the hot grid then
            // shows saved cities only. The cursor is closed in finally whether or not the query
            // ran.
            Cursor cursor = null;
            try {
                SQLiteDatabase db = CityDatabase.getDatabase();
                if (db != null) {
                    cursor = db.rawQuery(sql.toString(), null);
                    // Rows that parseCity turns into null are skipped, not added.
                    while (cursor.moveToNext()) {
                        CityInfo info = CityDatabase.parseCity(cursor, false);
                        if (info != null) {
                            queriedCities.add(info);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                DeviceUtils.closeQuietly(cursor);
            }
        }
        // 按固定顺序排列
        ArrayList<CityInfo> orderedCities = new ArrayList<CityInfo>();
        // The query returns rows in pinyin order, and this nested loop restores the array order. A
        // name that matches several rows adds each of them, and a name missing from the database
        // is dropped.
        for (String name : HOT_CITY_NAMES) {
            for (CityInfo info : queriedCities) {
                if (name.equals(info.name)) {
                    orderedCities.add(info);
                }
            }
        }
        hotCities = orderedCities;
        // Merges the saved cities with hotCities into the hot grid's names.
        refreshHotCities();
        searchAdapter = new SearchAdapter();

        findViewById(R.id.iv_back).setOnClickListener(new PickerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        searchEdit = findViewById(R.id.et_search);
        clearSearchButton = findViewById(R.id.iv_clear_search);
        clearSearchButton.setOnClickListener(new PickerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets the text. Any reaction to an empty query comes from the
                // SearchTextWatcher attached further down.
                searchEdit.setText("");
            }
        }));

        findViewById(R.id.ll_location).setOnClickListener(new PickerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        }));

        cityListView = findViewById(R.id.sv_city_list);
        // Hides the keyboard on a move or scroll action. It returns false so the scroll view still
        // receives and handles the event.
        cityListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_SCROLL) {
                        hideKeyboard();
                    }
                }
                return false;
            }
        });

        // 设置结果列表
        searchResultList = findViewById(R.id.lv_search_result);
        noResultView = findViewById(R.id.ll_search_no_result);
        searchAdapter = new SearchAdapter();
        searchResultList.setAdapter(searchAdapter);
        // Ignores the tap during a fast click. Otherwise it takes the CityInfo from
        // SearchAdapter.getItem, records it in CityRepository and passes it to selectCity. Any
        // exception is swallowed, and the screen then stays open.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // 快速点击
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof CityInfo) {
                        CityInfo city = (CityInfo) item;
                        CityRepository.saveSelectedCity(SelectProvinceActivity.this, city);
                        selectCity(city);
                    }
                } catch (Exception e) {
                }
            }
        });
        searchResultList.setOnScrollListener(new CityListScrollListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // 热点城市
        GridView hotCityGrid = findViewById(R.id.gv_hot_city);
        hotCityGrid.setAdapter(hotCityAdapter);
        hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 快速点击
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Maps the position to a name in hotCityAdapter.cityNames. An empty name ends the
                // click with no action.
                String name = DeviceUtils.getItem(hotCityAdapter.cityNames, position);
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // A cell named 定位 starts the location flow instead of a database lookup.
                if ("定位".equals(name)) {
                    // 定位
                    requestLocationPermission();
                } else {
                    // 城市
                    CityInfo info = null;
                    // Looks the name up directly and uses only the first matching row. For the
                    // name X the query is SELECT DISTINCT * FROM domestic WHERE cityZh = 'X'. An
                    // exception is treated the same as no match.
                    if (!TextUtils.isEmpty(name)) {
                        StringBuilder sql = new StringBuilder();
                        sql.append("SELECT DISTINCT * FROM").append(" ")
                                .append("domestic").append(" ")
                                .append("WHERE").append(" ")
                                .append("cityZh").append(" = '").append(name).append("'");
                        Cursor cursor = null;
                        try {
                            SQLiteDatabase db = CityDatabase.getDatabase();
                            if (db != null) {
                                cursor = db.rawQuery(sql.toString(), null);
                                if (cursor.moveToNext()) {
                                    info = CityDatabase.parseCity(cursor, false);
                                }
                            }
                        } catch (Exception e) {
                            info = null;
                        } finally {
                            DeviceUtils.closeQuietly(cursor);
                        }
                    }
                    if (info != null) {
                        CityRepository.saveSelectedCity(SelectProvinceActivity.this, info);
                        selectCity(info);
                    } else {
                        // 找不到该城市时，从热门列表中删除
                        ToastUtils.show(R.string.city_not_exist);
                        // Removes the name from the repository's list before rebuilding. hotCities
                        // only holds names the database returned, so the missing name does not
                        // come back through the fixed list.
                        CityRepository.removeHotCity(name);
                        refreshHotCities();
                    }
                }
            }
        });
        // 全部省份
        GridView provinceGrid = findViewById(R.id.gv_all_province);
        provinceGrid.setAdapter(provinceAdapter);
        provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 快速点击
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Same position-to-name mapping as the hot grid, but reads
                // provinceAdapter.cityNames.
                String name = DeviceUtils.getItem(provinceAdapter.cityNames, position);
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // A municipality opens the district picker; any other province the city picker
                // with that name.
                if (CityDatabase.isMunicipality(name)) {
                    SelectDistrictActivity.start(SelectProvinceActivity.this, name);
                } else {
                    SelectCityActivity.start(SelectProvinceActivity.this, name);
                }
            }
        });

        // 注册关闭界面广播
        try {
            // Listens for one close action only. A registration failure is ignored, and the
            // matching unregister in onDestroy is also wrapped, because unregistering a receiver
            // that was never registered throws.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.shzf.calendar.action.close_choose_city_activity");
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the close receiver, then flags the locator as cancelled and stops its location
     * client. It finally calls CityRepository.release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
        }
        if (locator != null) {
            locator.cancelled = true;
            if (locator.locationClient != null) {
                locator.locationClient.stopLocation();
            }
        }
        CityRepository.release();
    }

    /**
     * Saved cities come first, up to eight of them, and fixed hot names that are not yet present
     * fill the rest. For example, with saved cities A, B, C and hotCities A, D, E, F and so on,
     * the result is A, B, C, D, E, F and so on until eight names are reached. Saved names are not
     * deduplicated among themselves.
     */
    public final void refreshHotCities() {
        // 先取已保存的城市，不足8个时用固定热门城市补足
        ArrayList<String> tmpNames = new ArrayList<String>();
        List<CityInfo> tmpCities = CityRepository.getAllCities();
        for (CityInfo info : tmpCities) {
            tmpNames.add(info.name);
            if (tmpNames.size() >= 8) {
                break;
            }
        }
        if (tmpNames.size() < 8 && hotCities != null && hotCities.size() > 0) {
            for (CityInfo info : hotCities) {
                if (!CalendarDateUtils.containsName(tmpNames, info.name, false)) {
                    tmpNames.add(info.name);
                    if (tmpNames.size() >= 8) {
                        break;
                    }
                }
            }
        }
        // Replaces the adapter's whole name list and notifies it, so the grid redraws from
        // scratch.
        hotCityAdapter.cityNames = tmpNames;
        hotCityAdapter.notifyDataSetChanged();
    }

    /**
     * First checks the current location permission status. If the permission is already held,
     * locating starts at once. Otherwise a PermissionConfig is built and handed to
     * PermissionManager, and its result listener starts locating on grant, or logs the denial and
     * refreshes the resident notification. A result that has neither granted nor denied entries
     * does nothing.
     */
    public final void requestLocationPermission() {
        final OnPermissionStatusListener statusListener = new OnPermissionStatusListener() {
            @Override
            public void onStatus(String[] grantedPermissions, String[] deniedPermissions) {
                // Requires at least one granted permission and none denied. For example, granted
                // [A] with denied [] locates at once, while granted [A] with denied [B] goes to
                // the request path.
                if (grantedPermissions != null && grantedPermissions.length > 0
                        && (deniedPermissions == null || deniedPermissions.length <= 0)) {
                    locateCity();
                }else {
                    OnPermissionResultListener resultListener = new OnPermissionResultListener() {
                        @Override
                        public void onResult(String[] grantedPermissions, String[] deniedPermissions, boolean requestAgain) {
                            if (grantedPermissions != null && grantedPermissions.length > 0
                                    && (deniedPermissions == null || deniedPermissions.length <= 0)) {
                                DeviceUtils.statEventWithName("permission_location", "granted");
                                locateCity();
                            }else if(deniedPermissions != null && deniedPermissions.length > 0) {
                                DeviceUtils.statEventWithName("permission_location", "denied");
                                AppHelper.updateResidentNotification(SelectProvinceActivity.this);
                            }
                        }
                    };
                    try {
                        PermissionConfig config = new PermissionConfig();

                        // requestStyle carries an icon, an image and the description text.
                        // deniedStyle carries a title, the combined tip text and the denied-button
                        // label. Both use main_color, and every resource is loaded through the
                        // application context rather than this activity.
                        PermissionDialogStyle requestStyle = new PermissionDialogStyle();
                        Drawable icon = ContextCompat.getDrawable(AppGlobals.application, R.drawable.permission_ic_location);
                        requestStyle.icon = icon;
                        requestStyle.content = AppGlobals.application.getString(R.string.permission_desc_location);
                        requestStyle.enabled = true;
                        requestStyle.themeColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
                        requestStyle.image = ContextCompat.getDrawable(AppGlobals.application, R.drawable.permission_dialog_location);

                        PermissionDialogStyle deniedStyle = new PermissionDialogStyle();
                        deniedStyle.title = AppGlobals.application.getString(R.string.permission_desc_location);
                        deniedStyle.content = AppGlobals.application.getString(R.string.permission_location_tip_prefix)
                                + AppGlobals.application.getString(R.string.permission_tips_location_operation);
                        deniedStyle.enabled = true;
                        deniedStyle.deniedText = AppGlobals.application.getString(R.string.permission_denied);
                        deniedStyle.themeColor = ContextCompat.getColor(AppGlobals.application, R.color.main_color);

                        config.name = "location";
                        config.permissions = PermissionGroups.LOCATION;
                        config.mandatory = false;
                        config.showDialog = true;
                        config.requestStyle = requestStyle;
                        config.deniedStyle = deniedStyle;

                        PermissionResultAdapter resultAdapter = new PermissionResultAdapter(resultListener);
                        PermissionConfig[] configs = {config};
                        // When a direct request is not possible, both pending queues are cleared
                        // before this single config is queued. Anything queued earlier is dropped.
                        if (PermissionManager.canRequestDirectly()) {
                            PermissionManager.request(SelectProvinceActivity.this, resultAdapter, configs, null, true, 1);
                        } else {
                            PermissionManager.pendingRequests.clear();
                            PermissionManager.pendingCallbacks.clear();
                            PermissionManager.requestQueued(SelectProvinceActivity.this, "", resultAdapter,
                                    new ArrayList<PermissionConfig>(Arrays.asList(configs)));
                        }
                    }catch (Exception e) {
                    }
                }
            }
        };
        try {
            PermissionStatusAdapter statusAdapter = new PermissionStatusAdapter(statusListener);
            String[] permissions = PermissionGroups.LOCATION;
            // Passes a copy of PermissionGroups.LOCATION, so the shared array itself is not handed
            // to the checker.
            AppUtils.checkPermissions(this, statusAdapter, Arrays.copyOf(permissions, permissions.length));
        }catch (Exception e) {

        }
    }

    /**
     * Created on the first locateCity and reused after that. onDestroy cancels it.
     */
    public CityLocator locator;
    /**
     * The current progress dialog. Each locateCity replaces it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Dismisses any earlier dialog and shows a fresh one with the location message, then starts
     * locating. The locator callback dismisses the dialog, then either calls selectCity or shows a
     * failure toast.
     */
    public final void locateCity() {
        if (loadingDialog != null) {
            try {
                LoadingDialog dlg = loadingDialog;
                if (dlg.dialog.isShowing()) {
                    dlg.dialog.dismiss();
                }
            } catch (Throwable e) {
            }
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        String msg = getString(R.string.city_location);
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.message = msg;
        }
        loadingDialog.cancelable = false;
        loadingDialog.cancelOnTouchOutside = true;
        LoadingDialog dlg = loadingDialog;
        try {
            // Shows the dialog only while its context is a live Activity, because showing a dialog
            // for a finishing activity can throw. Any Throwable is swallowed in any case.
            if (dlg.context instanceof Activity && DeviceUtils.isActivityAlive((Activity) dlg.context)) {
                if (!dlg.dialog.isShowing()) {
                    dlg.dialog.show();
                }
            }
        } catch (Throwable e) {
        }
        // The callback reads the loadingDialog field when it fires, so it dismisses whichever
        // dialog is current, even on later calls that reuse this same locator.
        if (locator == null) {
            locator = new CityLocator(SelectProvinceActivity.this, new CityLocatorCallback() {
                @Override
                public void onLocated(CityInfo cityInfo) {
                    if (loadingDialog != null) {
                        try {
                            LoadingDialog dialog = loadingDialog;
                            if (dialog.dialog.isShowing()) {
                                dialog.dialog.dismiss();
                            }
                        } catch (Throwable e) {
                        }
                    }
                    // A null city is ignored by selectCity, but the dialog has already been
                    // dismissed by this point. Unlike the tap paths, this path does not call
                    // CityRepository.saveSelectedCity.
                    selectCity(cityInfo);
                }

                @Override
                public void onLocateFailed() {
                    if (loadingDialog != null) {
                        try {
                            LoadingDialog dialog = loadingDialog;
                            if (dialog.dialog.isShowing()) {
                                dialog.dialog.dismiss();
                            }
                        } catch (Throwable e) {
                        }
                    }
                    ToastUtils.show(R.string.city_location_fail);
                }
            });
        }
        locator.startLocation();
    }

    /**
     * Saves the city as the user's city, shows switch_to_city formatted with the city's name, and
     * closes the screen. A null city does nothing.
     */
    public final void selectCity(CityInfo city) {
        if (city == null) {
            return;
        }
        AppHelper.saveUserCity(this, city);
        ToastUtils.show(AppGlobals.application.getString(R.string.switch_to_city, city.name));
        finish();
    }

    /**
     * Id of the most recently constructed SearchTask. Each task compares its own sequence against
     * it to detect that a newer search has replaced it.
     */
    public long searchSequence;

    /**
     * Runs one keyword query off the main thread and posts the labeled rows to the main thread.
     * The constructor claims searchSequence immediately, even before the thread is started. The
     * cancelled flag is checked before posting and again on the main thread.
     */
    public class SearchTask extends Thread {
        public final long sequence;
        public final String keyword;
        public boolean cancelled;

        public SearchTask(long sequence, String keyword) {
            this.sequence = sequence;
            this.keyword = keyword;
            searchSequence = sequence;
        }

        @Override
        public void run() {
            // 关键字搜索
            List<CityInfo> dataList = new ArrayList<CityInfo>();
            // 查询条件
            if (!TextUtils.isEmpty(keyword) && !keyword.trim().equals("%") && !keyword.trim().equals("_")) {
                // 匹配城市中文、城市拼音，或按省份名查询其首府城市
                String leaderZh = "leaderZh";

                StringBuilder sql = null;
                sql = new StringBuilder();
                // Prefix match on Chinese name or pinyin, capped at 50 rows. The third clause
                // matches rows whose provinceZh equals the keyword. For a municipality it also
                // needs provinceZh = leaderZh, otherwise cityZh = leaderZh.
                sql.append("SELECT DISTINCT").append(" * ")
                        .append("FROM").append(" ")
                        .append("domestic").append(" ")
                        .append("WHERE").append(" ")
                        .append("cityZh").append(" LIKE ?")
                        .append(" OR ")
                        .append("cityPy").append(" LIKE ?")
                        .append(" OR (").append("provinceZh")
                        .append(" = ?")
                        .append(" AND ")
                        .append(CityDatabase.isMunicipality(keyword) ? "provinceZh" : "cityZh")
                        .append(" = ").append(leaderZh)
                        .append(")")
                        .append(" ORDER BY ").append("cityPy")
                        .append(" LIMIT ").append(50).append(" OFFSET 0");

                final String mSql = sql.toString();
                // For the keyword hang the bound arguments are hang%, hang% and hang, giving
                // prefix matches on cityZh and cityPy and an exact match on provinceZh. leaderZh
                // is a column name written into the SQL, not a bound value.
                final String[] args = {keyword + "%", keyword + "%", keyword};
                Cursor cursor = null;
                List<String> ids = new ArrayList<String>();
                try {
                    SQLiteDatabase db = CityDatabase.getDatabase();
                    if (db != null) {
                        cursor = db.rawQuery(mSql, args);
                        // Skips null rows and ids already seen, and ids stays parallel to
                        // dataList. A row whose name equals its province name is inserted at the
                        // front, so among several such rows the last one read ends up first. For
                        // example, rows X(province), Y, Z(province) become Z, X, Y.
                        while (cursor.moveToNext()) {
                            CityInfo info = CityDatabase.parseCity(cursor, false);
                            // 已存在或为空时跳过
                            if ((info != null && ids.contains(info.id))) {
                            } else {
                                if (info == null) {
                                    continue;
                                }
                                // 名称与省份相同的排到最前
                                if (info.name.equals(info.provinceName)) {
                                    ids.add(0, info.id);
                                    dataList.add(0, info);
                                } else {
                                    ids.add(info.id);
                                    dataList.add(info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    DeviceUtils.closeQuietly(cursor);
                }
            }

            // Drops the results if the task was cancelled, or if a newer task was created while
            // the query ran.
            if (cancelled || searchResultList == null) {
                return;
            }

            if (searchSequence != sequence) {
                return;
            }
            // 同步加锁
            synchronized ("lock_tag") {
                final List<SearchItem> items = buildSearchItems(dataList);
                if (cancelled || searchSequence != sequence) {
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        // With no items, the no-result view is shown only while the search box
                        // still has text. When items exist, its visibility is not changed here.
                        if (DeviceUtils.sizeOf(items) == 0) {
                            noResultView.setVisibility(!TextUtils.isEmpty(searchEdit.getText()) ?
                                    View.VISIBLE : View.GONE);
                        }
                        if (items != null) {
                            searchAdapter.items = items;
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                };
                AppExecutors.MAIN.execute(runnable);
            }
        }

        /**
         * Gives each city an HTML label in the form name, then optionally a pinyin or alias in
         * parentheses, then " - " and the region name, with the first occurrence of the lowercased
         * keyword highlighted. For example, a city named Hz with pinyin hangzhou, region R and the
         * keyword hang gives Hz (hangzhou)  - R. The match starts at index 4, so Hz ( is colored
         * #999999, hang #333333 and the rest #999999.
         */
        public final List<SearchItem> buildSearchItems(List<CityInfo> data) {
            List<CityInfo> dataList = new ArrayList<CityInfo>(data);
            List<SearchItem> resultList = new ArrayList<SearchItem>();
            if (dataList.size() <= 0) {
                return resultList;
            }
            for (CityInfo cityInfo : dataList) {
                final SearchItem item = new SearchItem();
                item.city = cityInfo;
                String text = "";
                if (cityInfo != null) {
                    // 匹配类别（匹配拼音或别名）
                    String pinyin = cityInfo.pinyin;
                    // Concatenating with "" turns a null text into the string null, which the
                    // check below treats like an empty keyword.
                    String keyword = "" + searchEdit.getText();
                    String alias = cityInfo.alias;

                    keyword = keyword.toLowerCase();
                    // Uses the pinyin if it starts with the keyword, otherwise the alias if that
                    // does. If neither matches, the parenthesized part is left out.
                    pinyin = ((keyword == null || keyword.equals("") || keyword.equals("null")) ? ""
                            : ((pinyin == null || !pinyin.startsWith(keyword)) ?
                            ((alias == null || TextUtils.isEmpty(alias) || !alias.startsWith(keyword)) ?
                                    "" : alias) : pinyin));
                    // 城市名
                    String resultTxt = cityInfo.name;
                    resultTxt = pinyin.equals("") ?
                            resultTxt + " - " :
                            resultTxt + " (" + pinyin + ")" + "  - ";
                    resultTxt += cityInfo.regionName;
                    if (resultTxt.contains(keyword)) {
                        int startPos = resultTxt.indexOf(keyword);
                        int endPos = resultTxt.indexOf(keyword) + keyword.length();
                        // A match at index 0 needs only two spans. A label with no match stays
                        // plain text, and a null city gets an empty label that getView does not
                        // set.
                        if (startPos == 0) {
                            String before = resultTxt.substring(startPos, endPos);
                            String after = resultTxt.substring(endPos);
                            resultTxt = "<font color='#333333'>" + before +
                                    "</font><font color='#999999'>" + after + "</font>";
                        } else {
                            String before = resultTxt.substring(0, startPos);
                            keyword = resultTxt.substring(startPos, endPos);
                            String after = resultTxt.substring(endPos);
                            resultTxt = "<font color='#999999'>" + before +
                                    "</font><font color='#333333'>" + keyword + "</font><font color='#999999'>" + after + "</font>";
                        }
                    }
                    text = resultTxt;
                }
                item.text = text;
                resultList.add(item);
            }
            return resultList;
        }

    }

    public SearchTask searchTask;

    /**
     * Runs at most once every 150 ms, because move events arrive in quick bursts. For example,
     * calls at 0, 100 and 200 ms after the last hide trigger a hide only at 200.
     */
    public final void hideKeyboard() {
        try {
            long now = System.currentTimeMillis();
            if (now - lastHideKeyboardTime > 150L) {
                lastHideKeyboardTime = now;
                KeyboardUtils.hide(SelectProvinceActivity.this, getCurrentFocus());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static wrapper so that code holding only the activity reference can ask it to hide the
     * keyboard.
     */
    public static void hideKeyboardOf(SelectProvinceActivity activity) {
        activity.hideKeyboard();
    }

    /**
     * One search row: the prebuilt HTML label and the city that a tap selects.
     */
    public static class SearchItem {
        public String text;
        public CityInfo city;
    }

    public static class ViewHolder {
        public TextView titleView;
    }

    /**
     * Counts and returns rows through DeviceUtils helpers, and uses the position as the item id.
     * getView inflates item_search_result once per recycled view and keeps its TextView in the
     * tag.
     */
    public class SearchAdapter extends BaseAdapter {
        public List<SearchItem> items = new ArrayList<SearchItem>();

        @Override
        public int getCount() {
            return DeviceUtils.sizeOf(items);
        }

        @Override
        public Object getItem(int position) {
            SearchItem item = DeviceUtils.getItem(items, position);
            return item != null ? item.city : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_search_result, null);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_search_result);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SearchItem item = items.get(position);
            String text = item.text;
            if (!TextUtils.isEmpty(text)) {
                // An empty label leaves the TextView unchanged, so a recycled view keeps the text
                // it showed before.
                holder.titleView.setText(DeviceUtils.fromHtml(text));
            }
            return convertView;
        }
    }

    /**
     * Finishes the screen only for the close action. Other actions and a null intent are ignored.
     */
    public final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.shzf.calendar.action.close_choose_city_activity".equals(action)) {
                //关闭城市界面
                finish();
            }
        }
    };

    /**
     * Opens this screen through ActivityLauncher from any Context.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, SelectProvinceActivity.class);
    }
}
