package common.app.network.api;

import com.base.http.bean.Response;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import java.lang.reflect.Type;

import app.calendar.net.api.ApiService;
import common.base.http.HttpCall;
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
    private static final DreamApi DREAM_API = (id, source) -> get("/dream/detail", DREAM, "id", id, "source", source);
    private static final Type WEATHER = TypeToken.getParameterized(Response.class, WeatherDetailEntity.class).getType();
    private static final WeatherApi WEATHER_API = (cityId, daily, index) ->
            get("/weather/detail", WEATHER, "cityId", cityId, "daily", daily, "index", index);
    private static final ApiService SERVICE = new ApiService() {
    };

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

    /** A GET of path with the given name, value pairs as its query; the answer is parsed as type. */
    private static HttpCall get(String path, Type type, String... params) {
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.Urls.baseUrl + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return new HttpCall(CLIENT.newCall(new Request.Builder().url(url.build()).build()), type);
    }
}
