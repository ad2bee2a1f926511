package common.app.network.api;

import com.base.http.bean.Response;
import com.base.http.bean.VerData;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.http.entity.CommonConfig;
import com.ralrazo.http.entity.DBFileEntity;
import com.ralrazo.http.entity.FestivalEntity;
import com.ralrazo.http.entity.HistoryTodayEntity;
import com.ralrazo.http.entity.LocalPushConfig;
import com.ralrazo.http.entity.UpgradeInfo;
import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.http.entity.holiday.StatutoryHolidayEntity;
import com.ralrazo.http.entity.tab.BelneTorTabEntity;
import com.ralrazo.http.entity.tab.CalendarTabEntity;
import com.ralrazo.http.entity.tab.FortuneTabEntity;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.ArrayList;

import app.base.AppConfig;
import app.calendar.net.api.ApiService;
import common.base.http.HttpCall;
import common.base.http.HttpResults;
import io.reactivex.Observable;
import lib.calendar.net.config.ServerConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's requests to its server at {@link ServerConfig.Urls#baseUrl}, read at each call.
 */
public final class ApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Type DREAM = TypeToken.getParameterized(Response.class, DreamEntity.class).getType();
    private static final Type COMMON_CONFIG = TypeToken.getParameterized(Response.class, CommonConfig.class).getType();
    private static final Type LOCAL_PUSH_CONFIG = TypeToken.getParameterized(Response.class, LocalPushConfig.class).getType();
    private static final Type UPGRADE = TypeToken.getParameterized(Response.class, UpgradeInfo.class).getType();
    private static final Type DB_FILES = TypeToken.getParameterized(Response.class, DBFileEntity.class).getType();
    private static final Type FESTIVALS = TypeToken.getParameterized(Response.class, FestivalEntity.class).getType();
    private static final Type HOLIDAYS = TypeToken.getParameterized(Response.class, StatutoryHolidayEntity.class).getType();
    private static final Type HISTORY_TODAY = TypeToken.getParameterized(Response.class, HistoryTodayEntity.class).getType();
    private static final Type BELNETOR_TAB = TypeToken.getParameterized(Response.class, BelneTorTabEntity.class).getType();
    private static final Type CALENDAR_TAB = TypeToken.getParameterized(Response.class, CalendarTabEntity.class).getType();
    private static final Type SHELF_CARDS = TypeToken.getParameterized(Response.class, TypeToken.getParameterized(VerData.class,
            TypeToken.getParameterized(List.class, CardCommon.class).getType()).getType()).getType();
    private static final DreamApi DREAM_API = (id, source) -> get("/dream/detail", DREAM, "id", id, "source", source);
    private static final Type WEATHER = TypeToken.getParameterized(Response.class, WeatherDetailEntity.class).getType();
    private static final WeatherApi WEATHER_API = (cityId, daily, index) ->
            get("/weather/detail", WEATHER, "cityId", cityId, "daily", daily, "index", index);
    private static final Type FORTUNE = TypeToken.getParameterized(Response.class, FortuneTabEntity.class).getType();
    private static final ApiService SERVICE = (params, type) -> Observable.fromCallable(() -> {
        List<String> query = new ArrayList<>();
        if (params != null) {
            params.forEach((name, value) -> {
                query.add(name);
                query.add(value);
            });
        }
        @SuppressWarnings("unchecked")
        Response<FortuneTabEntity> answer = (Response<FortuneTabEntity>) get("/fortune/info", FORTUNE,
                query.toArray(new String[0])).execute();
        if (!HttpResults.isSuccess(answer) || answer.getData() == null) {
            throw new IOException("fortune: " + answer.getMsg());
        }
        return answer.getData();
    });

    private ApiClient() {
    }

    public static DreamApi dreamApi() {
        return DREAM_API;
    }

    public static WeatherApi weatherApi() {
        return WEATHER_API;
    }

    public static ApiService getService() {
        return SERVICE;
    }

    /** The settings shared by every screen: ads, official account, login entry, upgrade limits... */
    public static HttpCall commonConfig() {
        return get("/config/common", COMMON_CONFIG, "versionCode", String.valueOf(AppConfig.versionCode));
    }

    /**
     * The start-up settings, parsed as type (a {@code Response<StartupConfig>}); its tabs come
     * only when newer than tabVer.
     */
    public static HttpCall startupConfig(Type type, int tabVer) {
        return get("/config/startup", type, "versionCode", String.valueOf(AppConfig.versionCode), "tabVer", String.valueOf(tabVer));
    }

    /** A {@code Response<LocalPushConfig>}: when the app shows its own pushes, and their messages. */
    public static HttpCall localPushConfig() {
        return get("/config/localpush", LOCAL_PUSH_CONFIG, "versionCode", String.valueOf(AppConfig.versionCode));
    }

    /** A {@code Response<UpgradeInfo>}: the newer version, or no data when this one is the latest. */
    public static HttpCall upgradeInfo() {
        return get("/app/upgrade", UPGRADE, "versionCode", String.valueOf(AppConfig.versionCode), "channel", AppConfig.getChannel());
    }

    /** A {@code Response<DBFileEntity>}: each database file that is newer than the version given. */
    public static HttpCall databaseFiles(int cityVer, int dreamVer) {
        return get("/data/dbfiles", DB_FILES, "cityVer", String.valueOf(cityVer), "dreamVer", String.valueOf(dreamVer));
    }

    /** A {@code Response<FestivalEntity>}: the festival details when newer than ver. */
    public static HttpCall festivals(int ver) {
        return get("/data/festival", FESTIVALS, "ver", String.valueOf(ver));
    }

    /** A {@code Response<StatutoryHolidayEntity>}: the statutory holidays when newer than ver. */
    public static HttpCall holidays(int ver) {
        return get("/data/holiday", HOLIDAYS, "ver", String.valueOf(ver));
    }

    /** A {@code Response<HistoryTodayEntity>}: what happened on this day (month 1-based) in history. */
    public static HttpCall historyToday(int month, int day) {
        return get("/data/history", HISTORY_TODAY, "month", String.valueOf(month), "day", String.valueOf(day));
    }

    /**
     * A {@code Response<BelneTorTabEntity>}: the almanac tab's settings, and each of its cards (tools,
     * image-text list, pray side ads) that is newer than the version given.
     */
    public static HttpCall belnetorTab(int toolVer, int imgTextVer, int praySideVer) {
        return get("/tab/belnetor", BELNETOR_TAB, "cardToolVer", String.valueOf(toolVer),
                "cardImgTextListVer", String.valueOf(imgTextVer), "adPraySideListVer", String.valueOf(praySideVer));
    }

    /**
     * A {@code Response<CalendarTabEntity>}: the calendar tab's cards and ads, with its holidays,
     * festivals and date badges each only when newer than the version given.
     */
    public static HttpCall calendarTab(int holidayVer, int festivalVer, int adCornerVer) {
        return get("/tab/calendar", CALENDAR_TAB, "holidayVer", String.valueOf(holidayVer),
                "festivalVer", String.valueOf(festivalVer), "adCornerVer", String.valueOf(adCornerVer));
    }

    /** A {@code Response<VerData<List<CardCommon>>>}: the shelf tab's cards, when newer than ver. */
    public static HttpCall shelfCards(int ver) {
        return get("/tab/shelf", SHELF_CARDS, "ver", String.valueOf(ver));
    }

    /** A {@code Response}: closes the account of this WeChat user. */
    public static HttpCall closeAccount(String openid) {
        return get("/user/close", Response.class, "openid", openid);
    }

    /** The file at url, for {@link HttpCall#download}. */
    public static HttpCall download(String url) {
        return new HttpCall(CLIENT.newCall(new Request.Builder().url(url).build()), null);
    }

    /** A GET of path with the given name, value pairs as its query; the answer is parsed as type. */
    private static HttpCall get(String path, Type type, String... params) {
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.Urls.baseUrl + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return new HttpCall(CLIENT.newCall(new Request.Builder().url(url.build()).build()), type);
    }
}
