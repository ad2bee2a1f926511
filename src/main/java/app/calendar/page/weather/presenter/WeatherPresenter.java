package app.calendar.page.weather.presenter;

import android.util.Pair;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.util.ArrayList;
import java.util.List;

import app.calendar.city.model.City;
import app.calendar.home.data.WeatherDataManager;
import app.calendar.page.base.model.FeedCard;
import app.calendar.page.weather.card.AirCard;
import app.calendar.page.weather.card.DailyCard;
import app.calendar.page.weather.card.HourlyCard;
import app.calendar.page.weather.card.IndexCard;
import app.calendar.util.AppUtils;
import app.device.DeviceUtils;
import app.weather.tab.WeatherView;
import common.app.network.api.ApiClient;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;

/**
 * Loads a city's weather from the cache or the server, keeps what the server sends through
 * WeatherDataManager, and hands the view the weather with its cards: hours, days, life indexes,
 * air, then the feed.
 */
public class WeatherPresenter {
    public WeatherView view;

    public WeatherPresenter(WeatherView view) {
        this.view = view;
    }

    /**
     * Hands on the city's cached weather, an empty one when there is none; with requestOnMiss an
     * empty cache asks the server instead.
     */
    public void loadCache(City city, boolean requestOnMiss) {
        WeatherDetailEntity weather = WeatherDataManager.instance.getWeather(city);
        if (weather == null && requestOnMiss) {
            requestWeather(city, true, true);
            return;
        }
        deliver(weather == null ? new WeatherDetailEntity() : weather);
    }

    /**
     * Asks the server for the city's weather. loadDaily and loadIndex ask for the daily forecast
     * and the life indexes anew; a part not asked for is kept from the cached weather, and asked
     * for all the same when the cache lacks it. A failure, or an answer without weather, ends in
     * view.onRefresh().
     */
    public void requestWeather(final City city, boolean loadDaily, boolean loadIndex) {
        if (city == null) {
            if (view != null) {
                view.onRefresh();
            }
            return;
        }
        final WeatherDetailEntity.WeatherInfo cached = infoOf(WeatherDataManager.instance.getWeather(city));
        final boolean daily = loadDaily || cached == null || DeviceUtils.sizeOf(cached.getWeather()) == 0;
        final boolean index = loadIndex || cached == null || DeviceUtils.sizeOf(cached.getLifestyle()) == 0;
        ApiClient.weatherApi().getWeatherDetail(city.id, daily ? "1" : "0", index ? "1" : "0").enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                Response<?> response = (Response<?>) result;
                Object data = response.getData();
                WeatherDetailEntity weather = data instanceof WeatherDetailEntity ? (WeatherDetailEntity) data : null;
                WeatherDetailEntity.WeatherInfo info = infoOf(weather);
                if (!HttpResults.isSuccess(response) || info == null) {
                    onFailure(call, null);
                    return;
                }
                if (!daily) {
                    info.setWeather(cached.getWeather());
                }
                if (!index) {
                    info.setLifestyle(cached.getLifestyle());
                }
                WeatherDataManager.instance.saveWeather(city, weather);
                deliver(weather);
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
                if (view != null) {
                    view.onRefresh();
                }
            }
        });
    }

    private void deliver(WeatherDetailEntity weather) {
        if (view != null) {
            view.onDataLoaded(new Pair<>(weather, buildCards(weather)));
        }
    }

    /** The cards of the weather: each only when it has something to show. */
    public static List<Object> buildCards(WeatherDetailEntity weather) {
        List<Object> cards = new ArrayList<>();
        WeatherDetailEntity.WeatherInfo info = infoOf(weather);
        if (info != null) {
            if (DeviceUtils.sizeOf(info.getHourlyWeathers()) > 0) {
                cards.add(new HourlyCard(info.getHourlyWeathers(), info.getShowHourlyCondition() == 1));
            }
            if (DeviceUtils.sizeOf(info.getWeather()) > 0) {
                cards.add(new DailyCard(info.getWeather()));
            }
            WeatherDetailEntity.Lifestyle lifestyle = DeviceUtils.getItem(info.getLifestyle(), 0);
            if (lifestyle != null && DeviceUtils.sizeOf(lifestyle.getData()) > 0) {
                cards.add(new IndexCard(lifestyle.getData()));
            }
            WeatherDetailEntity.CurrentWeather now = info.getNow();
            int aqi = now == null ? -1 : AppUtils.parseIntOrDefault(now.getAqi(), -1);
            if (aqi >= 0) {
                cards.add(new AirCard(aqi, now.getAqiInfo()));
            }
        }
        VerData<List<CardCommon.CardItem>> feed = weather == null ? null : weather.getAdLifeStyle();
        if (feed != null && feed.getData() != null) {
            for (CardCommon.CardItem item : feed.getData()) {
                if (item != null) {
                    cards.add(new FeedCard(item));
                }
            }
        }
        return cards;
    }

    private static WeatherDetailEntity.WeatherInfo infoOf(WeatherDetailEntity weather) {
        return weather == null ? null : weather.getWeatherInfo();
    }
}
