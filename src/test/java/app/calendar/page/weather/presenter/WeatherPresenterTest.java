/*
 * Runs WeatherPresenter against a local BackendServer and records what it hands to a stub
 * WeatherView in delivered. Before each test a fresh server starts, ServerConfig's base URL points
 * at it, and WeatherDataManager.notifyCityChanged is called. The first test covers an empty cache
 * load, a network load that builds and stores the cards, a later cache load that returns them, and
 * a second request. The second test expects an unknown city or a stopped server to end in a
 * refresh call. Results reached through the looper are read with await, which polls delivered
 * while running the main looper.
 */
package app.calendar.page.weather.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.city.model.City;
import app.calendar.data.CityFactory;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.page.base.model.FeedCard;
import app.calendar.page.weather.card.AirCard;
import app.calendar.page.weather.card.DailyCard;
import app.calendar.page.weather.card.HourlyCard;
import app.calendar.page.weather.card.IndexCard;
import app.calendar.refresh.RefreshPolicy;
import app.weather.tab.WeatherView;
import lib.calendar.net.config.ServerConfig;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {
    private BackendServer server;
    /**
     * The view stub adds to this list and the tests remove index 0 as they check, so index 0 is
     * always the oldest unchecked delivery.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final WeatherView view = new WeatherView() {
        @Override
        public void onDataLoaded(Object data) {
            delivered.add(data);
        }

        @Override
        public void onRefresh() {
            // The string "refresh" lets await return a refresh call in the same list as data
            // objects.
            delivered.add("refresh");
        }
    };

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start();
        ServerConfig.Urls.baseUrl = server.url();
        WeatherDataManager.instance.notifyCityChanged();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cacheFirstThenTheNetworkThenTheCache() throws InterruptedException {
        // The server knows this id as 北京, as the cached entity shows later.
        City beijing = CityFactory.create("101010100", "", false);
        WeatherPresenter presenter = new WeatherPresenter(view);
        // The cache load delivers at once, with no await: an entity without weather info and an
        // empty card list, since nothing is stored yet.
        presenter.loadCache(beijing, false);
        Pair<?, ?> empty = (Pair<?, ?>) delivered.remove(0);
        assertNull(((WeatherDetailEntity) empty.first).getWeatherInfo());
        assertTrue(((List<?>) empty.second).isEmpty());
        // Nothing has been requested for the city yet, so the policy asks for a refresh.
        assertTrue(RefreshPolicy.shouldRefresh(beijing));

        presenter.requestWeather(beijing, true, false);
        // The network result is expected to hold the cards in this order: hourly, daily, index,
        // air and feed. The aqi of 62 and the feed title come from the local server.
        List<?> cards = cardsOf(await());
        assertEquals(HourlyCard.class, cards.get(0).getClass());
        assertEquals(DailyCard.class, cards.get(1).getClass());
        assertEquals("the cache had no indexes, so they were asked for", IndexCard.class, cards.get(2).getClass());
        assertEquals(62, ((AirCard) cards.get(3)).aqi);
        assertEquals("周末出行指南", ((FeedCard) cards.get(4)).item.getTitle());
        // The request has now been recorded and today's daily entry stored, so no refresh is due
        // and the stored day temperature reads "30".
        assertFalse(RefreshPolicy.shouldRefresh(beijing));
        assertEquals("30", WeatherDataManager.instance.getDailyWeather(beijing, Calendar.getInstance()).getDayTemp());

        WeatherDataManager.instance.notifyCityChanged();
        // A new presenter reading the cache now gets 北京 and as many cards as the network load
        // built.
        new WeatherPresenter(view).loadCache(beijing, false);
        Pair<?, ?> cached = (Pair<?, ?>) delivered.remove(0);
        assertEquals("北京", ((WeatherDetailEntity) cached.first).getWeatherInfo().getCityName());
        assertEquals(cards.size(), ((List<?>) cached.second).size());

        presenter.requestWeather(beijing, false, false);
        assertEquals("parts not asked for are kept from the cache", cards.size(), cardsOf(await()).size());
    }

    @Test
    public void aCityTheServerDoesNotKnowEndsInRefreshAndCachesNothing() throws InterruptedException {
        // The server has no weather for this id, so the request ends in onRefresh and nothing is
        // stored for the city.
        City unknown = CityFactory.create("999999999", "", false);
        new WeatherPresenter(view).requestWeather(unknown, true, true);
        assertEquals("refresh", await());
        assertNull(WeatherDataManager.instance.getWeather(unknown));

        // With the server stopped the request cannot succeed, and it also ends in a refresh.
        server.stop();
        new WeatherPresenter(view).requestWeather(CityFactory.create("101020100", "", false), true, true);
        assertEquals("refresh", await());
    }

    private static List<?> cardsOf(Object data) {
        return (List<?>) ((Pair<?, ?>) data).second;
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds, running main looper tasks each time so
     * results posted there reach the view. If nothing arrives, remove(0) on the empty ArrayList
     * throws IndexOutOfBoundsException.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 1000 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.remove(0);
    }
}
