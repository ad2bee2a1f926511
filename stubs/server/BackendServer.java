package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on a free loopback
 * port that computes each answer from the request and its own data files (beside this class).
 * An answer is the app's envelope {"code", "msg", "data"} (code 0 means done), or a web page.
 * An endpoint is one entry of {@link #ENDPOINTS}: its path, and a function from the query's
 * parameters to the envelope, or to a page's HTML as a String.
 */
public final class BackendServer {
    public static final Map<String, Function<Map<String, String>, Object>> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("/dream/detail", BackendServer::dreamDetail);
        ENDPOINTS.put("/weather/detail", BackendServer::weatherDetail);
        ENDPOINTS.put("/h5/privacy/privacy.html", params -> page("privacy.html"));
        ENDPOINTS.put("/h5/privacy/userAgreement.html", params -> page("userAgreement.html"));
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on a free loopback port; the app reaches it at {@link #url()}. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", BackendServer::handle);
        http.start();
        return new BackendServer(http);
    }

    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, Object> endpoint = ENDPOINTS.get(exchange.getRequestURI().getPath());
        Object answer = endpoint == null ? null : endpoint.apply(query(exchange.getRequestURI().getRawQuery()));
        byte[] body = answer == null ? new byte[0]
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String
                ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(endpoint == null ? 404 : 200, endpoint == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The envelope of an answer. */
    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    /** A data file beside this class, parsed as JSON. */
    public static JsonElement data(String name) {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** A web page beside this class. */
    public static String page(String name) {
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** GET /dream/detail?id=&source=: the dream of that id from dreams.json. */
    private static Object dreamDetail(Map<String, String> params) {
        JsonArray dreams = data("dreams.json").getAsJsonArray();
        for (JsonElement dream : dreams) {
            if (dream.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                return answer(0, "", dream);
            }
        }
        return answer(404, "no dream " + params.get("id"), null);
    }

    /**
     * GET /weather/detail?cityId=&daily=&index=: the city's weather from weather.json, as of the
     * time of the request. The current weather and the next 6 hours always come; the daily
     * forecast (from yesterday on) only with daily=1, the life indexes only with index=1. A city
     * the file lacks gets code 404.
     */
    private static Object weatherDetail(Map<String, String> params) {
        JsonObject file = data("weather.json").getAsJsonObject();
        String cityId = params.get("cityId");
        JsonObject city = cityId == null ? null : file.getAsJsonObject("cities").getAsJsonObject(cityId);
        if (city == null) {
            return answer(404, "no weather for city " + cityId, null);
        }
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> current = GSON.fromJson(city.get("now"), Map.class);
        current.put("nowtime", String.valueOf(now));
        List<Map<String, Object>> hours = new ArrayList<>();
        JsonArray hourRows = city.getAsJsonArray("hours");
        for (int i = 0; i < hourRows.size(); i++) {
            JsonArray row = hourRows.get(i).getAsJsonArray();
            long time = (now / 3600L + i + 1) * 3600L;
            hours.add(Map.of("time", String.valueOf(time),
                    "timeText", String.format("%02d:00", Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).getHour()),
                    "weather", row.get(0).getAsString(), "weaImg", row.get(1).getAsString(), "temp", row.get(2).getAsString()));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cityId", cityId);
        info.put("cityName", city.get("name").getAsString());
        info.put("now", current);
        info.put("hourlyWeathers", hours);
        info.put("showHourlyCondition", 1);
        if ("1".equals(params.get("daily"))) {
            String[] keys = {"dayWea", "nightWea", "dayTemp", "nightTemp", "dayImg", "nightImg",
                    "dayWind", "dayWindLevel", "nightWind", "nightWindLevel", "aqi"};
            List<Map<String, Object>> days = new ArrayList<>();
            JsonArray dayRows = city.getAsJsonArray("days");
            for (int i = 0; i < dayRows.size(); i++) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("time", LocalDate.now().plusDays(i - 1).toString());
                for (int k = 0; k < keys.length; k++) {
                    day.put(keys[k], dayRows.get(i).getAsJsonArray().get(k).getAsString());
                }
                days.add(day);
            }
            info.put("weather", days);
        }
        if ("1".equals(params.get("index"))) {
            List<Map<String, Object>> indexes = new ArrayList<>();
            JsonArray rows = city.getAsJsonArray("indexes");
            for (int i = 0; i < rows.size(); i++) {
                JsonArray row = rows.get(i).getAsJsonArray();
                indexes.add(Map.of("name", row.get(0).getAsString(), "desc", row.get(1).getAsString(),
                        "suggest", row.get(2).getAsString(), "type", i + 1));
            }
            info.put("lifestyle", List.of(Map.of("time", LocalDate.now().toString(), "data", indexes)));
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("weatherInfo", info);
        detail.put("adLifeStyle", Map.of("ver", 1, "data", file.get("feed")));
        return answer(0, "", detail);
    }
}
