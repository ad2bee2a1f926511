/*
 * Opens HomeActivity with the weather tab as its only tab and checks how WeatherTabFragment finds
 * a city, loads weather through the /weather/detail endpoint of BackendServer, and shows it. setUp
 * wraps that endpoint: the wrapper records each city id, waits on the held latch, and answers with
 * an error while failing is set. tearDown restores the endpoint and clears the static position and
 * current city. Tests read the fragment's views through its fields and wait for answers with
 * BackendRule.await.
 */
package app.weather.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.city.activity.SelectProvinceActivity;
import com.ralrazo.city.activity.SelectProvinceActivityTest;
import com.ralrazo.home.view.HomeActivity;
import com.ralrazo.home.weather.view.WeatherHeaderView;
import com.ralrazo.home.weather.view.daily.DailyWeatherViewContainer;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.base.cache.CacheWriter;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.page.base.model.FeedCard;
import app.calendar.page.weather.card.AirCard;
import app.calendar.page.weather.card.DailyCard;
import app.calendar.page.weather.card.HourlyCard;
import app.calendar.page.weather.card.IndexCard;
import app.calendar.support.AppHelper;
import app.calendar.util.CalendarDateUtils;
import app.calendar.util.Prefs;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import app.main.db.CityDatabase;
import lib.location.LocationClient;
import server.BackendRule;
import server.BackendServer;

/** The weather tab as Home shows it, the only tab of the bar, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WeatherTabFragmentTest {
    /**
     * Used both as the key into the endpoint table and as the path the tab requests.
     */
    private static final String WEATHER = "/weather/detail";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Captured when the test object is built, before setUp replaces the entry, so the wrapper can
     * delegate to it and tearDown can put it back.
     */
    private final Function<Map<String, String>, Object> endpoint = BackendServer.ENDPOINTS.get(WEATHER);
    /**
     * The weather requests made, by city id; while failing is set the server answers with an
     * error, and it answers only once held is counted down.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Volatile because the test thread sets these while the endpoint wrapper reads them while
     * serving a request.
     */
    private volatile boolean failing;
    /**
     * A count of zero lets every request through at once. A test swaps in a latch of one to hold
     * answers until it counts down.
     */
    private volatile CountDownLatch held = new CountDownLatch(0);
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendServer.ENDPOINTS.put(WEATHER, params -> {
            requests.add(params.get("cityId"));
            try {
                // Waits at most ten seconds and ignores the result, so a latch that is never
                // counted down only delays the answer.
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // While failing is set, every request gets status 500 with "busy". Otherwise the
            // captured handler builds the response.
            return failing ? BackendServer.answer(500, "busy", null) : endpoint.apply(params);
        });
        // Resets shared static state, so each test starts with no analytics events, no current
        // city and empty preferences.
        MobclickAgent.events.clear();
        AppHelper.currentCity = null;
        Prefs.getInstance(app).preferences.edit().clear().commit();
        WeatherDataManager.instance.notifyCityChanged();
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        CalendarApplication.initAds();
        // Caches a tab list with a single entry of type 2. tab() later fetches the fragment under
        // that same key, 2.
        CacheWriter.save("cache_key_tab_data", "[{\"title\":\"天气\",\"type\":2,\"pos\":1}]");
    }

    @After
    public void tearDown() {
        BackendServer.ENDPOINTS.put(WEATHER, endpoint);
        LocationClient.position = null;
        AppHelper.currentCity = null;
    }

    private static ActivityController<HomeActivity> openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling after setup lets work posted during creation run before any assertion reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static WeatherTabFragment tab(ActivityController<HomeActivity> home) {
        return (WeatherTabFragment) home.get().fragmentsByIndicator.get(2);
    }

    private static String text(TextView view) {
        // Returns null for a view that is not visible, so an assertion on the text also checks
        // visibility.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static boolean lightStatusBar(ActivityController<HomeActivity> home) {
        // True when the decor view carries the light status bar flag.
        return (home.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    private static long lastRequestTime(String cityId) {
        // Reads the stored time of the last weather request for one city, or 0 when none was
        // stored.
        return DeviceUtils.getPreference("preferences_weather", "key_weather_last_request_time_" + cityId, 0L);
    }

    @Test
    public void withoutACityLocatesItAfterThePermissionAndShowsItsWeather() {
        // Coordinates that the test expects to resolve to 北京, id 101010100, once location runs.
        LocationClient.position = new double[]{39.9, 116.4};
        ActivityController<HomeActivity> home = openHome();
        WeatherTabFragment tab = tab(home);
        // Without a city, the title asks the user to choose one.
        assertEquals("选择城市", tab.titleText.getText().toString());
        assertEquals("no permission, no city: the error view", View.VISIBLE, tab.errorView.getVisibility());
        assertTrue(MobclickAgent.events.contains("tabweather_show"));
        // Showing the tab stores a user action time. The test only requires that it fall within
        // the last minute.
        assertTrue(System.currentTimeMillis() - DeviceUtils.getPreference("preferences_local_push", "key_user_action_time_2", 0L) < 60000L);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permissions granted, a tap on the error view leads to location and then to the
        // weather request.
        tab.errorView.performClick();
        BackendRule.await(() -> tab.weatherInfo != null);
        assertEquals("101010100", AppHelper.getUserCity(app).id);
        // Exactly one request was made, for the located city.
        assertEquals(List.of("101010100"), requests);
        assertEquals("北京", tab.titleText.getText().toString());
        assertEquals(View.GONE, tab.errorView.getVisibility());
        assertEquals(View.VISIBLE, tab.refreshLayout.getVisibility());

        WeatherHeaderView header = tab.headerView;
        assertEquals("26°", text(header.tempText));
        assertEquals("晴", text(header.weatherText));
        assertEquals("今天 19~30°  晴", text(header.todayText));
        assertEquals("南风 3级  |  湿度45%", text(header.detailText));
        assertEquals("刚刚更新", text(header.updateTimeText));
        assertEquals("良", text(header.aqiLevelText));
        assertEquals("62", text(header.aqiValueText));
        // An AQI of 62, shown as 良, tints the icon with the level 2 colour in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.aqi_level2_color), PorterDuff.Mode.SRC_ATOP),
                header.aqiIcon.getColorFilter());
        // Today is sunny (code 0) by day and night.
        boolean day = CalendarDateUtils.isDaytime(Calendar.getInstance());
        // The expected background depends on whether the test runs by day or by night, so the same
        // check covers both.
        assertEquals(day ? R.drawable.weather_bg_sunny_day : R.drawable.weather_bg_sunny_night,
                shadowOf(tab.bgImage.getDrawable()).getCreatedFromResId());
        if (day) {
            // Only the day background adds the sun cover; at night the supply view has no
            // background.
            assertEquals(R.drawable.weather_bg_cover_sun, shadowOf(tab.bgSupplyView.getBackground()).getCreatedFromResId());
        } else {
            assertNull(tab.bgSupplyView.getBackground());
        }
        List<Class<?>> cards = new ArrayList<>();
        for (Object card : tab.adapter.items) {
            cards.add(card.getClass());
        }
        // The card order is hourly, daily, index and air, followed by two feed cards.
        assertEquals(List.of(HourlyCard.class, DailyCard.class, IndexCard.class, AirCard.class, FeedCard.class, FeedCard.class), cards);
        assertNotNull(tab.recyclerView.findViewById(R.id.tsv_daily_weather_style));

        // The side ad of slot 1503 shows in the header and opens its link.
        assertEquals(View.VISIBLE, header.adSideView.getVisibility());
        // The click starts an activity that carries the ad's link in the key_url extra.
        header.adSideView.performClick();
        Intent ad = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("https://ad.invalid/1503", ad.getStringExtra("key_url"));

        // The 600 ms pause keeps the title tap from following the ad tap too closely.
        SystemClock.sleep(600);
        tab.titleBar.performClick();
        assertEquals(SelectProvinceActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsTheCacheFirstAndTheNetworkWhenThereIsNoneOrItIsOld() {
        // 上海 is saved before Home opens, so no location step is needed.
        AppHelper.saveUserCity(app, CityDatabase.findCity("101020100"));
        // A latch of one holds the first answer, so the loading state can be observed.
        held = new CountDownLatch(1);
        ActivityController<HomeActivity> first = openHome();
        WeatherTabFragment tab = tab(first);
        // With no cache, the loading view shows and the content stays hidden.
        assertEquals("no cache: loading", View.VISIBLE, tab.loadingView.getVisibility());
        assertEquals(View.GONE, tab.refreshLayout.getVisibility());
        held.countDown();
        BackendRule.await(() -> tab.weatherInfo != null);
        assertEquals(View.GONE, tab.loadingView.getVisibility());
        assertEquals("上海", tab.titleText.getText().toString());
        assertEquals("东南风 2级  |  湿度78%", text(tab.headerView.detailText));
        // Today is light rain (10) by day, then moderate rain (11): a rain background with the rain cover.
        assertEquals(CalendarDateUtils.isDaytime(Calendar.getInstance()) ? R.drawable.weather_bg_light_rain_day
                : R.drawable.weather_bg_light_rain_night, shadowOf(tab.bgImage.getDrawable()).getCreatedFromResId());
        // The rain cover is expected whatever the time of day, unlike the sun cover in the first
        // test.
        assertEquals(R.drawable.weather_bg_cover_rain, shadowOf(tab.bgSupplyView.getBackground()).getCreatedFromResId());
        // The daily card shows the list from now on.
        DailyWeatherViewContainer daily = (DailyWeatherViewContainer) tab.recyclerView.findViewById(R.id.tsv_daily_weather_style).getParent();
        assertEquals(View.VISIBLE, daily.trendScrollView.getVisibility());
        // Child 1 of the selector switches the daily card from the trend chart to the list.
        daily.tabSelector.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, daily.listView.getVisibility());
        // The hidden chart leaves no blank space beside the list.
        assertEquals(View.GONE, daily.trendScrollView.getVisibility());
        first.pause().stop().destroy();

        // Ten minutes later the cache alone is shown, without the loading view; the status bar
        // takes the tab's light icons.
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60000L;
        // Backdates the last request to ten minutes ago, still inside the refresh age, so this
        // open should use the cache alone.
        DeviceUtils.savePreference("preferences_weather", "key_weather_last_request_time_101020100", tenMinutesAgo);
        WeatherDataManager.instance.notifyCityChanged();
        ActivityController<HomeActivity> second = openHome();
        WeatherTabFragment cached = tab(second);
        assertNotNull(cached.weatherInfo);
        // The label counts minutes from the stored request time: ten minutes ago gives 10分钟前更新.
        assertEquals("10分钟前更新", text(cached.headerView.updateTimeText));
        assertFalse(lightStatusBar(second));
        // The list choice made in the first Home is still in effect in this new Home.
        assertEquals(View.VISIBLE, ((DailyWeatherViewContainer) cached.recyclerView.findViewById(R.id.tsv_daily_weather_style).getParent()).listView.getVisibility());
        // Gives a second request a short chance to arrive. The next assertion requires that none
        // did, so this await must end without failing when its condition stays false.
        BackendRule.await(() -> requests.size() > 1, 50);
        assertEquals(1, requests.size());
        second.pause().stop().destroy();

        // Past the refresh policy's age the network follows the cache, which shows its time first.
        long fortyMinutesAgo = tenMinutesAgo - 30 * 60000L;
        DeviceUtils.savePreference("preferences_weather", "key_weather_last_request_time_101020100", fortyMinutesAgo);
        held = new CountDownLatch(1);
        ActivityController<HomeActivity> third = openHome();
        assertNotNull(tab(third).weatherInfo);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(fortyMinutesAgo);
        // On the same day, the label shows the old request's hour and minute, such as 09:05更新. If
        // the stored time fell on an earlier day, it reads 更新时间未知.
        assertEquals(CalendarDateUtils.isSameDay(fortyMinutesAgo, System.currentTimeMillis())
                ? String.format(Locale.US, "%02d:%02d更新", then.get(Calendar.HOUR_OF_DAY), then.get(Calendar.MINUTE))
                : "更新时间未知", text(tab(third).headerView.updateTimeText));
        held.countDown();
        // Once the held answer arrives, the label switches to 刚刚更新.
        BackendRule.await(() -> "刚刚更新".equals(text(tab(third).headerView.updateTimeText)));
        assertEquals(List.of("101020100", "101020100"), requests);
        // A successful request stores a new last request time, later than both backdated values.
        assertTrue(lastRequestTime("101020100") > tenMinutesAgo);
    }

    @Test
    public void pullRetryAndACityChangeReload() {
        AppHelper.saveUserCity(app, CityDatabase.findCity("101010100"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tab starts offline while the server is also failing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        failing = true;
        ActivityController<HomeActivity> home = openHome();
        WeatherTabFragment tab = tab(home);
        // Even offline, the first load reaches the endpoint once. The error view then shows the
        // network hint.
        BackendRule.await(() -> requests.size() == 1 && tab.errorView.getVisibility() == View.VISIBLE);
        TextView hint = tab.errorView.findViewById(com.shzf.calendar.R.id.adsdk_tv_hint);
        assertEquals("网络异常，请检查您的手机网络", hint.getText().toString());
        // Offline, the retry only says so.
        tab.errorView.performClick();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Still one request: the offline tap made none.
        assertEquals(1, requests.size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tab.errorView.performClick();
        // Online, a retry shows the loading view at once, before the failing answer comes back.
        assertEquals(View.VISIBLE, tab.loadingView.getVisibility());
        BackendRule.await(() -> tab.errorView.getVisibility() == View.VISIBLE);
        // A failed answer while online gives the request-failure hint rather than the network one.
        assertEquals("网络请求失败，请重试", hint.getText().toString());
        failing = false;
        tab.errorView.performClick();
        BackendRule.await(() -> tab.weatherInfo != null);
        // Three requests so far: the first load and the two online retries.
        assertEquals(3, requests.size());
        assertEquals(View.GONE, tab.errorView.getVisibility());

        // A pull past the header asks again and ends the refresh when the answer comes.
        long time = SystemClock.uptimeMillis();
        tab.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            tab.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
        }
        tab.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(tab.refreshLayout.isRefreshing());
        BackendRule.await(() -> !tab.refreshLayout.isRefreshing());
        // The pull made the fourth request.
        assertEquals(4, requests.size());

        // A hot city picked in the picker that the title opens is loaded with its own weather when the tab shows again.
        SystemClock.sleep(600);
        tab.titleBar.performClick();
        SelectProvinceActivity picker = Robolectric.buildActivity(SelectProvinceActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // the grid's tap window, which an earlier test may have left
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // Picks 深圳 by its label in the hot city grid of the picker.
        SelectProvinceActivityTest.tap(picker.findViewById(R.id.gv_hot_city), "深圳");
        // Pausing and resuming Home makes the tab show again, which triggers the reload.
        home.pause().resume();
        // Waits for both the new title and 深圳's own temperature of 30°, which differs from the 26°
        // answered for 北京.
        BackendRule.await(() -> "深圳".equals(tab.titleText.getText().toString()) && "30°".equals(text(tab.headerView.tempText)));
        assertEquals("30°", text(tab.headerView.tempText));
        // The most recent request is for 深圳's id.
        assertEquals("101280601", requests.get(requests.size() - 1));
    }
}
