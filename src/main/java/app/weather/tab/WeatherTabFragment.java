/*
 * Runs the weather tab: it binds its views in setupView, resolves the user's city (locating one
 * when none is stored) and asks WeatherPresenter for cached or network weather. Results arrive in
 * onDataLoaded as a pair of a WeatherDetailEntity and the card list. The list feeds the
 * RecyclerView adapter, and the WeatherHeaderView built in setupView is filled with temperature,
 * wind, humidity, air quality, update time and a background choice. refresh() then picks between
 * the content, error and loading views, and setDarkMode keeps the title bar and status bar colors
 * in step. The loading flag allows one request at a time, and firstLoad sends the first load to
 * the cache, with a network request after it when needed.
 */
package app.weather.tab;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import app.main.city.locate.CityLocator;
import app.calendar.city.model.City;
import app.calendar.util.CalendarDateUtils;
import app.calendar.activity.base.BaseActivity;
import app.calendar.page.base.binder.BaseCardBinder;
import app.calendar.page.base.binder.PrimaryFeedBinder;
import app.calendar.page.base.binder.SecondaryFeedBinder;
import app.fragment.base.BaseFragment;
import app.calendar.page.base.model.FeedCard;
import app.calendar.page.weather.card.AirCard;
import app.calendar.page.weather.card.DailyCard;
import app.calendar.page.weather.card.HourlyCard;
import app.calendar.page.weather.card.IndexCard;
import app.calendar.feature.weather.util.WeatherUtils;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.page.weather.presenter.WeatherPresenter;
import app.calendar.page.weather.view.binder.AirCardBinder;
import app.calendar.page.weather.view.binder.DailyCardBinder;
import app.calendar.page.weather.view.binder.HourlyCardBinder;
import app.calendar.page.weather.view.binder.IndexCardBinder;
import app.calendar.page.weather.view.refresh.FinishRefreshRunnable;
import app.calendar.page.weather.view.refresh.WeatherRefreshHeader;
import app.calendar.refresh.RefreshPolicy;
import app.calendar.util.AppUtils;
import app.base.AppGlobals;
import shared.ui.window.bar.StatusBarUtils;
import app.base.util.ToastUtils;
import app.core.widget.adapter.ItemAdapter;
import app.core.widget.adapter.ItemBinder;
import app.core.widget.adapter.LinkerWrapper;
import app.core.widget.adapter.TypePool;
import shared.common.util.click.OnClickListener;
import shared.common.util.click.PickerClickListener;
import app.calendar.support.AppHelper;

import com.ralrazo.ad.AdSideView;
import com.ralrazo.home.weather.view.WeatherHeaderView;
import com.ralrazo.home.weather.view.refresh.RefreshLayout;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.sdk.adsdk.view.ErrorView;
import com.sdk.adsdk.view.LoadingView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;

public final class WeatherTabFragment extends BaseFragment implements WeatherView {
    /**
     * 100 dp converted to pixels once, when the fragment is constructed.
     */
    public final float headerHeight = DeviceUtils.dpToPx(100.0F);
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ImageView bgImage;
    public View bgSupplyView;
    public View titleBar;
    public ImageView locationIcon;
    public TextView titleText;
    public TextView switchCityText;
    public View titleDivider;
    public ErrorView errorView;
    public LoadingView loadingView;
    public WeatherHeaderView headerView;
    public ItemAdapter adapter;
    public float titleAlpha;
    /**
     * Set while a weather request is in flight so requestWeather ignores repeats; onDataLoaded and
     * onRefresh clear it.
     */
    public boolean loading;
    /**
     * True until the first onDataLoaded; while set, updateCity reads the cache instead of the
     * network.
     */
    public boolean firstLoad = true;
    /**
     * Last city passed on by updateCity; compared with equals so an unchanged city is skipped.
     */
    public City currentCity;
    /**
     * Raised before a locate starts so later updateCity calls without a city don't start another
     * one.
     */
    public boolean locating;
    public CityLocator cityLocator;
    public WeatherPresenter presenter;
    public boolean darkMode;
    public boolean pendingRefresh;
    /**
     * Last non-null weather info received; a response without it keeps the previous value, and
     * refresh() treats null here as the error case.
     */
    public WeatherDetailEntity.WeatherInfo weatherInfo;

    /**
     * Changes visibility only when it differs from the wanted state, switching between VISIBLE and
     * GONE; a null divider, as before setupView, is ignored.
     */
    public static final void setTitleDividerVisible(WeatherTabFragment fragment, boolean visible) {
        View divider = fragment.titleDivider;
        if (divider != null) {
            if (visible && divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            } else if (!visible && divider.getVisibility() != View.GONE) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Brings the screen in line with the loaded data: it ends a running pull-to-refresh, renews
     * the city name, then shows either the content or an error. Nothing happens before setupView
     * has set refreshLayout.
     */
    public final void refresh() {
        RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            // Finishing is skipped while the user is still dragging; posting defers it to the
            // layout's message queue.
            if (!refreshLayout.dragging && (refreshLayout.isRefreshing() || refreshLayout.isLoadingMore())) {
                refreshLayout.post(new FinishRefreshRunnable(refreshLayout));
            }
            updateCityName();
            // No weather info has ever arrived: connected devices get error type 2, offline ones
            // type 1.
            if (weatherInfo == null) {
                if (DeviceUtils.isNetworkAvailable()) {
                    showError(2);
                } else {
                    showError(1);
                }
            } else {
                // Data exists, so the loading and error views are hidden, the list is shown and
                // the title goes back to its light colors.
                setLoadingVisible(false);
                setRefreshVisible(true);
                setErrorView(false, 2);
                setDarkMode(false);
            }
        }
    }

    /**
     * Shows the stored user city, or the prompt text when none is stored; skipped until the title
     * view exists.
     */
    public final void updateCityName() {
        TextView cityNameView = this.titleText;
        if (cityNameView != null) {
            City city = AppHelper.getUserCity(cityNameView.getContext());
            cityNameView.setText(city == null ? "选择城市" : city.name);
        }
    }

    /**
     * Without a selected city, this starts at most one locate at a time and creates the locator
     * once for reuse; the callback carries the load flags. The same city as last time returns at
     * once, so calls from onSupportVisible() are cheap. The first city goes through the cache; a later
     * change scrolls to the top, restores the light title and requests from the network.
     */
    public final void updateCity(boolean loadDaily, boolean loadIndex) {
        City city = AppHelper.getUserCity(AppGlobals.application);
        if (city == null) {
            if (!this.locating) {
                this.locating = true;
                if (this.cityLocator == null) {
                    this.cityLocator = new CityLocator(getContext(), new CityLocateCallback(this, loadDaily, loadIndex));
                }
                CityLocator locator = this.cityLocator;
                if (locator != null) {
                    locator.startLocation();
                }
            }
            return;
        }
        if (this.currentCity != null && this.currentCity.equals(city)) {
            return;
        }
        // The city is recorded before any load starts, so a repeat call returns early even if the
        // presenter was still null. The presenter is created in setupView, so running this earlier
        // records the city without loading it.
        this.currentCity = city;
        if (this.firstLoad) {
            WeatherPresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.loadCache(city, false);
            }
        } else {
            RecyclerView list = this.recyclerView;
            // canScrollVertically(-1) is true only when the list is not at its top, so a list
            // already at the top keeps its current title colors.
            if (list != null && list.canScrollVertically(-1)) {
                RecyclerView listToReset = this.recyclerView;
                if (listToReset != null) {
                    listToReset.scrollToPosition(0);
                }
                this.setDarkMode(false);
            }
            this.requestWeather(loadDaily, loadIndex);
        }
    }

    /**
     * Allows one network request at a time: the flag stays set until onDataLoaded or onRefresh
     * clears it, so a pull-to-refresh or retry during a request is dropped. currentCity is passed
     * as it stands.
     */
    public final void requestWeather(boolean loadDaily, boolean loadIndex) {
        if (this.loading) {
            return;
        }

        this.loading = true;
        WeatherPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.requestWeather(this.currentCity, loadDaily, loadIndex);
        }
    }

    /**
     * Acts only when the state changes, so repeated calls cost nothing. Dark mode tints the
     * location icon, title and switch text gray, swaps in the dark switch icon and asks for dark
     * status bar content; light mode reverses each step with white text. The loading and error
     * states turn it on.
     */
    public final void setDarkMode(boolean dark) {
        if (dark && !this.darkMode) {
            this.darkMode = true;
            int color = ContextCompat.getColor(AppGlobals.application, R.color.text_gray1);
            ImageView icon = this.locationIcon;
            if (icon != null) {
                icon.setColorFilter(color);
            }

            TextView title = this.titleText;
            if (title != null) {
                title.setTextColor(color);
            }

            TextView switchText = this.switchCityText;
            if (switchText != null) {
                switchText.setTextColor(color);
            }

            TextView switchIconText = this.switchCityText;
            if (switchIconText != null) {
                switchIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weather_switch_city_dark, 0, 0, 0);
            }

            // getActivity() is null once the fragment is detached; the null window is then passed
            // on as it is.
            Activity activity = this.getActivity();
            StatusBarUtils.setStatusBarDarkMode(activity != null ? activity.getWindow() : null, true);

        } else if (!dark && this.darkMode) {
            this.darkMode = false;
            ImageView icon = this.locationIcon;
            if (icon != null) {
                icon.clearColorFilter();
            }

            TextView title = this.titleText;
            if (title != null) {
                title.setTextColor(Color.WHITE);
            }

            TextView switchText = this.switchCityText;
            if (switchText != null) {
                switchText.setTextColor(ContextCompat.getColor(AppGlobals.application, android.R.color.white));
            }

            TextView switchIconText = this.switchCityText;
            if (switchIconText != null) {
                switchIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weather_switch_city, 0, 0, 0);
            }

            Activity activity = this.getActivity();
            StatusBarUtils.setStatusBarDarkMode(activity != null ? activity.getWindow() : null, false);
        }
    }

    /**
     * Uses GONE, so the hidden list takes no layout space while the error or loading view is up.
     */
    public final void setRefreshVisible(boolean visible) {
        ViewGroup layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the flag to LoadingView's own setter; ignored before setupView.
     */
    public final void setLoadingVisible(boolean visible) {
        LoadingView loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(visible);
        }
    }

    /**
     * Each call gives the error view a fresh retry listener along with the visibility and error
     * type.
     */
    public final void setErrorView(boolean visible, int errorType) {
        ErrorView error = this.errorView;
        if (error != null) {
            error.showError(visible, errorType, new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Offline: stays on error type 1 and shows a toast. Online: switches to the
                    // loading state and requests again, including daily and index data; with
                    // no city yet it locates one.
                    if (!DeviceUtils.isNetworkAvailable()) {
                        WeatherTabFragment.showErrorState(WeatherTabFragment.this, 1);
                        ToastUtils.show("当前网络不可用，请检查网络设置");
                        return;
                    }
                    WeatherTabFragment.showLoading(WeatherTabFragment.this);
                    if (currentCity == null) updateCity(true, true); else requestWeather(true, true);
                }
            });
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the
     * container.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_weather, container, false);
    }

    @Override
    public void setupView(View view) {
        // Nothing is bound when the fragment has no activity or view, which leaves every view
        // field null; the null checks elsewhere depend on that.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            if (view != null) {
                this.bgImage = view.findViewById(R.id.view_bg);
                this.bgSupplyView = view.findViewById(R.id.view_bg_supply);
                this.titleBar = view.findViewById(R.id.rl_title_bar);
                // hostActivity, from BaseFragment, is handed the title bar before the bar's click
                // listener is set.
                BaseActivity host = this.hostActivity;
                if (host != null) {
                    host.setupTitleBar(this.titleBar);
                }

                View bar = this.titleBar;
                if (bar != null) {
                    // The root view is passed only as the source of a Context for opening the
                    // province picker; PickerClickListener wraps that handler.
                    bar.setOnClickListener(new PickerClickListener(new OpenCityListener(view)));
                }

                this.locationIcon = view.findViewById(R.id.iv_location);
                this.titleText = view.findViewById(R.id.tv_title);
                this.switchCityText = view.findViewById(R.id.tv_switch);
                this.titleDivider = view.findViewById(R.id.title_divider);
                // Fills in the city name now that titleText exists.
                this.updateCityName();
                this.errorView = view.findViewById(R.id.view_error);
                this.loadingView = view.findViewById(R.id.view_loading);
                this.refreshLayout = view.findViewById(R.id.refresh_layout);
                RefreshLayout layout = this.refreshLayout;
                if (layout != null) {
                    layout.setHeader(new WeatherRefreshHeader(activity));
                }

                layout = this.refreshLayout;
                if (layout != null) {
                    // A pull-down reloads with both daily and index data; load-more does nothing
                    // on this screen.
                    layout.setRefreshListener(new RefreshLayout.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            WeatherTabFragment.loadWeather(WeatherTabFragment.this, true, true);
                        }

                        @Override
                        public void onLoadMore() {
                        }
                    });
                }

                this.recyclerView = view.findViewById(R.id.rv_weather);
                this.layoutManager = new LinearLayoutManager(activity);
                RecyclerView list = this.recyclerView;
                if (list != null) {
                    list.setLayoutManager(this.layoutManager);
                }

                // The header is built in code rather than found in the layout and reaches the list
                // through WeatherHeaderProvider; its weather listener receives the background
                // chosen in onDataLoaded.
                this.headerView = new WeatherHeaderView(activity, null, 0);
                this.headerView.setWeatherChangeListener(new WeatherBackgroundListener(this));

                list = this.recyclerView;
                if (list != null) {
                    list.addOnScrollListener(new TitleBarScrollListener(this));
                }

                // Each card model class is tied to one binder; FeedCard gets two instead.
                ItemAdapter itemAdapter = new ItemAdapter();
                itemAdapter.addHeader(new WeatherHeaderProvider(this));
                itemAdapter.register(HourlyCard.class, new HourlyCardBinder());
                itemAdapter.register(DailyCard.class, new DailyCardBinder());
                itemAdapter.register(IndexCard.class, new IndexCardBinder());
                itemAdapter.register(AirCard.class, new AirCardBinder());
                // Both feed binders are given pageType 1 before registration.
                BaseCardBinder primaryBinder = new PrimaryFeedBinder();
                primaryBinder.pageType = 1;
                BaseCardBinder secondaryBinder = new SecondaryFeedBinder();
                secondaryBinder.pageType = 1;
                // Any earlier FeedCard registration is removed first, so the entries added below
                // are the only ones.
                itemAdapter.unregisterAll(FeedCard.class);
                ArrayList<ItemBinder> binders = new ArrayList<>();
                Collections.addAll(binders, new ItemBinder[]{primaryBinder, secondaryBinder});

                FeedCardLinker linker = FeedCardLinker.INSTANCE;
                LinkerWrapper linkerWrapper = new LinkerWrapper<>(linker, binders);
                // 同一数据类型注册多个 binder，由 linker 决定使用哪一个
                for (ItemBinder binder : binders) {
                    // The class, binder and linker lists are appended together, one entry per
                    // binder, so all three keep the same length and each index holds the same
                    // class, binder and shared linker.
                    TypePool typePool = itemAdapter.typePool;
                    typePool.classes.add(FeedCard.class);
                    typePool.binders.add(binder);
                    typePool.linkers.add(linkerWrapper);
                }

                list = this.recyclerView;
                if (list != null) {
                    // The adapter is attached only once every type is registered.
                    list.setAdapter(itemAdapter);
                }

                this.adapter = itemAdapter;
                // Created last, once the adapter that onDataLoaded fills exists; until this is
                // set, updateCity starts no cache load and requestWeather no request.
                this.presenter = new WeatherPresenter(this);
                // Stores the current time under key_user_action_time_2 in the local-push
                // preferences, then counts a tab view.
                DeviceUtils.savePreference("preferences_local_push", "key_user_action_time_" + 2, Long.valueOf(System.currentTimeMillis()));
                DeviceUtils.statEvent("tabweather_show");
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        WeatherHeaderView header = this.headerView;
        if (header != null) {
            AdSideView adSideView = header.adSideView;
            // The ad's auto-hide is stopped while paused; onSupportVisible() starts it again.
            adSideView.removeCallbacks(adSideView.hideRunnable);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        WeatherHeaderView header = this.headerView;
        if (header != null) {
            header.adSideView.startAutoHide();
        }

        // Passes false for both flags, so a newly chosen city is fetched without daily or index
        // data.
        this.updateCity(false, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Counted only when the tab is shown again; setupView fires the same event on creation.
        if (!hidden) {
            DeviceUtils.statEvent("tabweather_show");
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // data must be a Pair of a WeatherDetailEntity and the card list, or the casts fail.
        Pair pair = (Pair) data;
        // Cleared first so the requestWeather calls at the end of this method are not dropped.
        this.loading = false;
        ItemAdapter itemAdapter = this.adapter;
        if (itemAdapter != null) {
            // The items are replaced wholesale and the whole list is redrawn.
            itemAdapter.items = (List) pair.second;
        }

        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // A result without weather info leaves the earlier weatherInfo in place, so the header
        // below can show the previous data.
        boolean noWeatherInfo = ((WeatherDetailEntity) pair.first).getWeatherInfo() == null;

        if (!noWeatherInfo) {
            this.weatherInfo = ((WeatherDetailEntity) pair.first).getWeatherInfo();
        }

        WeatherHeaderView header = this.headerView;
        if (header != null) {
            WeatherDetailEntity.WeatherInfo info = this.weatherInfo;
            City city = this.currentCity;
            Calendar nowCalendar = Calendar.getInstance();
            long nowMillis = nowCalendar.getTimeInMillis();
            // For example, with a raw offset of +8 h (28,800,000 ms) and a local time of 10:00,
            // (offset + now) % 86,400,000 is 36,000,000, so subtracting it lands on local 00:00;
            // getRawOffset leaves out daylight-saving shifts.
            TimeZone zone = TimeZone.getDefault();
            // 本地时区当天零点的毫秒数
            long todayStart = nowMillis - (zone.getRawOffset() + nowMillis) % 86400000L;

            WeatherDetailEntity.CurrentWeather current = info != null ? info.getNow() : null;
            // Current conditions are dropped when the day check reports another day and their
            // nowtime, read as seconds, is at least 3,600 past local midnight; an unparsable
            // nowtime counts as 0, which gives a negative difference and keeps them.
            if (current != null
                    && !CalendarDateUtils.isSameDay(CalendarDateUtils.parseTime(current.getNowtime()), nowCalendar)) {
                String nowtime = current.getNowtime();
                Long parsedNowtime = nowtime != null ? StringsKt.toLongOrNull(nowtime) : null;
                long nowtimeSeconds = parsedNowtime != null ? parsedNowtime : 0L;
                if (nowtimeSeconds - todayStart / 1000L >= 3600) {
                    current = null;
                }
            }

            // Day or night comes from the daily entry's calendar; with no daily entry the
            // background listener is not called.
            WeatherDetailEntity.DailyWeather weather =
                    WeatherDataManager.instance.getDailyWeather(city, nowCalendar);
            if (weather != null) {
                boolean isDay = CalendarDateUtils.isDaytime(weather.getWeatherCalendar());
                String weatherImg = isDay ? weather.getDayImg() : weather.getNightImg();
                // A null image code falls to the default branch. coverRes starts as the snow cover
                // and only the two snow branches keep it; branches that set 0 pass no valid
                // resource id, and night smog uses weather_bg_smog_light.
                int coverRes = R.drawable.weather_bg_cover_snow;
                int bgRes;
                // 根据天气图标编号选择背景图和覆盖层
                switch (weatherImg == null ? "" : weatherImg) {
                    case "12":
                    case "40":
                    case "60":
                    case "61":
                    case "64":
                        bgRes = isDay ? R.drawable.weather_bg_heavy_rain_day : R.drawable.weather_bg_heavy_rain_night;
                        coverRes = R.drawable.weather_bg_cover_rain;
                        break;
                    case "10":
                    case "11":
                    case "39":
                        bgRes = isDay ? R.drawable.weather_bg_light_rain_day : R.drawable.weather_bg_light_rain_night;
                        coverRes = R.drawable.weather_bg_cover_rain;
                        break;
                    case "37":
                        bgRes = isDay ? R.drawable.weather_bg_thundershower_day : R.drawable.weather_bg_thundershower_night;
                        coverRes = R.drawable.weather_bg_cover_rain;
                        break;
                    case "13":
                    case "16":
                    case "41":
                        bgRes = isDay ? R.drawable.weather_bg_light_snow_day : R.drawable.weather_bg_light_snow_night;
                        break;
                    case "14":
                    case "42":
                        bgRes = isDay ? R.drawable.weather_bg_heavy_snow_day : R.drawable.weather_bg_heavy_snow_night;
                        break;
                    case "62":
                    case "63":
                    case "65":
                        bgRes = isDay ? R.drawable.weather_bg_smog_day : R.drawable.weather_bg_smog_light;
                        coverRes = 0;
                        break;
                    case "19":
                    case "20":
                        bgRes = isDay ? R.drawable.weather_bg_foggy_day : R.drawable.weather_bg_foggy_night;
                        coverRes = 0;
                        break;
                    case "26":
                        bgRes = isDay ? R.drawable.weather_bg_overcast_day : R.drawable.weather_bg_overcast_night;
                        coverRes = 0;
                        break;
                    case "28":
                        bgRes = isDay ? R.drawable.weather_bg_cloudy_day : R.drawable.weather_bg_cloudy_night;
                        coverRes = isDay ? R.drawable.weather_bg_cover_cloud : R.drawable.weather_bg_cover_night;
                        break;
                    default:
                        bgRes = isDay ? R.drawable.weather_bg_sunny_day : R.drawable.weather_bg_sunny_night;
                        coverRes = isDay ? R.drawable.weather_bg_cover_sun : 0;
                        break;
                }
                WeatherHeaderView.WeatherChangeListener listener = header.weatherChangeListener;
                if (listener != null) {
                    listener.onWeatherChanged(bgRes, coverRes);
                }
            }

            // Missing or blank values use INVISIBLE rather than GONE, so each header row keeps its
            // space; for example, temp "23" shows as "23°".
            String temp = current != null ? current.getTemp() : null;
            if (temp == null || StringsKt.isBlank(temp)) {
                header.tempText.setVisibility(View.INVISIBLE);
            } else {
                header.tempText.setText(current.getTemp() + "°");
                header.tempText.setVisibility(View.VISIBLE);
            }

            String weatherDesc = current != null ? current.getWeather() : null;
            if (weatherDesc == null || StringsKt.isBlank(weatherDesc)) {
                header.weatherText.setVisibility(View.INVISIBLE);
            } else {
                header.weatherText.setText(current.getWeather());
                header.weatherText.setVisibility(View.VISIBLE);
            }

            // Night 18, day 26 and condition 多云 give "今天 18~26°  多云"; either part may be missing,
            // and the row is hidden when both are.
            String dayTemp = weather != null ? weather.getDayTemp() : null;
            String nightTemp = weather != null ? weather.getNightTemp() : null;
            String detailText = "";
            String todayText;
            if (dayTemp != null && !StringsKt.isBlank(dayTemp) && nightTemp != null && !StringsKt.isBlank(nightTemp)) {
                todayText = nightTemp + "~" + dayTemp + "°  ";
            } else {
                todayText = "";
            }
            String weatherCondition = weather != null ? weather.getWeatherCondition() : null;
            if (weatherCondition == null || StringsKt.isBlank(weatherCondition)) {
                weatherCondition = null;
            }
            if (weatherCondition != null) {
                todayText = todayText + weatherCondition;
            }
            if (StringsKt.isBlank(todayText)) {
                header.todayText.setVisibility(View.INVISIBLE);
            } else {
                header.todayText.setText("今天 " + todayText);
                header.todayText.setVisibility(View.VISIBLE);
            }

            // Wind is shown only when both direction and level are present. Wind and humidity are
            // joined with "  |  " when both exist; otherwise whichever exists is shown alone.
            if (current != null) {
                String windDirection = current.getWindDirection();
                String windText;
                if (windDirection != null && !StringsKt.isBlank(windDirection)) {
                    String windLevel = current.getWindLevel();
                    if (windLevel != null && !StringsKt.isBlank(windLevel)) {
                        windText = current.getWindDirection() + " " + current.getWindLevel();
                    } else {
                        windText = "";
                    }
                } else {
                    windText = "";
                }
                String humidity = current.getHumidity();
                String humidityText;
                if (humidity != null && !StringsKt.isBlank(humidity)) {
                    // Any exception while trimming leaves humidity as it was read.
                    try {
                        // 去掉湿度的小数部分
                        if (humidity.contains(".")) {
                            // Cuts off the decimals, e.g. "65.4" becomes "65"; the row reads
                            // "湿度65%" either way.
                            humidity = humidity.substring(0, humidity.indexOf("."));
                        }
                    } catch (Exception ignored) {
                    }
                    humidityText = "湿度" + humidity + "%";
                } else {
                    humidityText = "";
                }
                if (!StringsKt.isBlank(windText) && !StringsKt.isBlank(humidityText)) {
                    detailText = windText + "  |  " + humidityText;
                } else if (!StringsKt.isBlank(windText)) {
                    detailText = windText;
                } else if (!StringsKt.isBlank(humidityText)) {
                    detailText = humidityText;
                }
            }
            if (StringsKt.isBlank(detailText)) {
                header.detailText.setVisibility(View.INVISIBLE);
            } else {
                header.detailText.setText(detailText);
                header.detailText.setVisibility(View.VISIBLE);
            }

            // The update age uses the stored last request time for the selected city. An empty id
            // gives 0, which makes the age large and, unless isSameDay says otherwise, yields the
            // error text.
            City selectedCity = AppHelper.getUserCity(AppGlobals.application);
            if (selectedCity == null) {
                header.updateTimeText.setVisibility(View.INVISIBLE);
            } else {
                String cityId = selectedCity.id;
                long lastRequestTime;
                if (TextUtils.isEmpty(cityId)) {
                    lastRequestTime = 0L;
                } else {
                    lastRequestTime = DeviceUtils.getPreference("preferences_weather",
                            "key_weather_last_request_time_" + cityId, 0L);
                }
                long currentTime = System.currentTimeMillis();
                long diffTime = currentTime - lastRequestTime;
                String updateText;
                // A stored time in the future gives the error text. For example, 45 s shows
                // just-now, 12 min 30 s shows 12 through integer division, two hours earlier today
                // shows that hour and minute, and an earlier day shows the error text.
                if (diffTime >= 0L) {
                    if (diffTime < 60000L) {
                        updateText = AppGlobals.application.getString(R.string.weather_update_just_now);
                    } else if (diffTime < 30 * 60000L) {
                        updateText = AppGlobals.application.getString(R.string.weather_update_time, Long.valueOf(diffTime / 60000L));
                    } else if (CalendarDateUtils.isSameDay(lastRequestTime, currentTime)) {
                        Calendar updateCalendar = Calendar.getInstance();
                        updateCalendar.setTimeInMillis(lastRequestTime);
                        int hour = updateCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = updateCalendar.get(Calendar.MINUTE);
                        Locale locale = Locale.getDefault();
                        String publishFormat = AppGlobals.application.getString(R.string.weather_publish_time);
                        updateText = String.format(locale, publishFormat, Integer.valueOf(hour), Integer.valueOf(minute));
                    } else {
                        updateText = AppGlobals.application.getString(R.string.weather_update_time_error);
                    }
                } else {
                    updateText = AppGlobals.application.getString(R.string.weather_update_time_error);
                }
                header.updateTimeText.setText(updateText);
                header.updateTimeText.setVisibility(View.VISIBLE);
            }

            String aqiText = current != null ? current.getAqi() : null;
            int aqiColorRes = -1;
            // An unparsable AQI becomes -1, which leaves aqiColorRes at -1 and the whole AQI block
            // invisible. The bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300; for
            // example, 120 picks the level-3 color.
            int aqi = AppUtils.parseIntOrDefault(aqiText, -1);
            String aqiLevelName = WeatherUtils.INSTANCE.getAqiLevelText(aqi);
            if (aqi >= 0) {
                if (aqi <= 50) {
                    aqiColorRes = R.color.aqi_level1_color;
                } else if (aqi <= 100) {
                    aqiColorRes = R.color.aqi_level2_color;
                } else if (aqi <= 150) {
                    aqiColorRes = R.color.aqi_level3_color;
                } else if (aqi <= 200) {
                    aqiColorRes = R.color.aqi_level4_color;
                } else if (aqi <= 300) {
                    aqiColorRes = R.color.aqi_level5_color;
                } else {
                    aqiColorRes = R.color.aqi_level6_color;
                }
            }
            int aqiVisibility = View.INVISIBLE;
            if (!StringsKt.isBlank(aqiLevelName) && aqiColorRes > 0) {
                header.aqiIcon.setColorFilter(ContextCompat.getColor(AppGlobals.application, aqiColorRes));
                header.aqiLevelText.setText(aqiLevelName);
                // The displayed value is capped at 550; for example, 612 shows as 550 and still
                // takes the top color.
                header.aqiValueText.setText(String.valueOf(550 <= aqi ? 550 : aqi));
                aqiVisibility = View.VISIBLE;
            }
            header.aqiLayout.setVisibility(aqiVisibility);
            // The side ad loads once per header view; later results leave it alone.
            if (!header.adLoaded) {
                header.adLoaded = true;
                header.adSideView.setVisibility(View.VISIBLE);
                header.adSideView.loadAd(1503);
            }
        }

        // refresh() runs before the first-load branch, so a cache result without info first shows
        // the error view and the branch then switches to loading.
        this.refresh();
        // First result, from the cache: without weather info the loading view shows and a network
        // request follows; with info, RefreshPolicy decides whether to renew it. Both requests
        // fetch daily data but not index data.
        if (this.firstLoad) {
            if (noWeatherInfo) {
                this.setLoadingVisible(true);
                this.setRefreshVisible(false);
                this.setErrorView(false, 2);
                this.setDarkMode(true);
                this.requestWeather(true, false);
            } else if (RefreshPolicy.shouldRefresh(this.currentCity)) {
                this.requestWeather(true, false);
            }

            // Cleared after the first result whatever happened, so later results skip this branch
            // and updateCity goes to the network.
            this.firstLoad = false;
        }
    }

    /**
     * Ends a request without new data: the flag is cleared so the next request can start, and the
     * screen shows content or an error depending on what weatherInfo holds.
     */
    @Override
    public void onRefresh() {
        this.loading = false;
        this.refresh();
    }

    /**
     * Clears the presenter's reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WeatherPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.view = null;
        }
    }

    /**
     * Static entry point used by the pull-to-refresh listener.
     */
    public static final void loadWeather(WeatherTabFragment fragment, boolean loadDaily, boolean loadIndex) {
        fragment.requestWeather(loadDaily, loadIndex);
    }

    /**
     * Loading state used by the error view's retry: the spinner is shown, the list and error view
     * are hidden and the title goes dark.
     */
    public static final void showLoading(WeatherTabFragment fragment) {
        fragment.setLoadingVisible(true);
        fragment.setRefreshVisible(false);
        fragment.setErrorView(false, 2);
        fragment.setDarkMode(true);
    }

    /**
     * Error state; refresh() passes type 1 when offline and 2 when online.
     */
    public final void showError(int type) {
        this.setLoadingVisible(false);
        this.setRefreshVisible(false);
        this.setErrorView(true, type);
        this.setDarkMode(true);
    }

    /**
     * Static form of showError with the same steps, called from the retry listener when offline.
     */
    public static final void showErrorState(WeatherTabFragment fragment, int type) {
        fragment.setLoadingVisible(false);
        fragment.setRefreshVisible(false);
        fragment.setErrorView(true, type);
        fragment.setDarkMode(true);
    }
}
