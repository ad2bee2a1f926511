package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on a free loopback
 * port that computes each answer from the request and its own data files (beside this class).
 * An answer is the app's envelope {"code", "msg", "data"} (code 0 means done), a web page, or a
 * file. An endpoint is one entry of {@link #ENDPOINTS}: its path, and a function from the request's
 * parameters (its query, the form it posts, and "_base", the server's own URL) to the envelope, a
 * page's HTML as a String, or a file's bytes; null is "not found".
 */
public final class BackendServer {
    public static final Map<String, Function<Map<String, String>, Object>> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("/dream/detail", BackendServer::dreamDetail);
        ENDPOINTS.put("/adsdk/api", BackendServer::adsdkApi);
        ENDPOINTS.put("/weather/detail", BackendServer::weatherDetail);
        ENDPOINTS.put("/h5/privacy/privacy.html", params -> page("privacy.html"));
        ENDPOINTS.put("/h5/privacy/userAgreement.html", params -> page("userAgreement.html"));
        ENDPOINTS.put("/config/common", params -> answer(0, "", data("common_config.json")));
        ENDPOINTS.put("/config/startup", BackendServer::startupConfig);
        ENDPOINTS.put("/config/localpush", params -> answer(0, "", data("local_push_config.json")));
        ENDPOINTS.put("/app/upgrade", BackendServer::upgrade);
        ENDPOINTS.put("/file", params -> file(params.get("name")));
        ENDPOINTS.put("/data/dbfiles", BackendServer::databaseFiles);
        ENDPOINTS.put("/data/festival", params -> versioned(params, "fesDetail", "festivals.json"));
        ENDPOINTS.put("/data/holiday", params -> versioned(params, "holiday", "holidays.json"));
        ENDPOINTS.put("/data/history", BackendServer::historyToday);
        ENDPOINTS.put("/user/close", BackendServer::closeAccount);
        ENDPOINTS.put("/tab/belnetor", BackendServer::belnetorTab);
        ENDPOINTS.put("/tab/shelf", BackendServer::shelfTab);
        ENDPOINTS.put("/tab/calendar", BackendServer::calendarTab);
        ENDPOINTS.put("/fortune/info", BackendServer::fortune);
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
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        params.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        params.put("_base", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        Object answer = endpoint == null ? null : endpoint.apply(params);
        byte[] body = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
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

    /**
     * POST /adsdk/api, the ad module's one address: the form names an endpoint by its postController
     * and postMethod, and that endpoint answers with the app's common parameters (commonParamJson)
     * and the request's own (extraParamJson) as its parameters.
     */
    private static Object adsdkApi(Map<String, String> params) {
        String path = "/" + params.get("postController") + "/" + params.get("postMethod");
        Function<Map<String, String>, Object> endpoint = ENDPOINTS.get(path);
        if (endpoint == null) {
            return answer(404, "no endpoint " + path, null);
        }
        Map<String, String> forwarded = new HashMap<>();
        for (String json : new String[]{params.get("commonParamJson"), params.get("extraParamJson")}) {
            if (json != null) {
                JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> forwarded.put(e.getKey(),
                        e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
            }
        }
        return endpoint.apply(forwarded);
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

    /** A file of files/ beside this class, or null. */
    public static byte[] file(String name) {
        if (name == null || name.contains("/")) return null;
        try (InputStream in = BackendServer.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** A file's name, md5 and URL on this server, as the app downloads it. */
    private static JsonObject fileItem(Map<String, String> params, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("fileName", name);
        item.addProperty("filename", name);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(file(name))) {
                hex.append(String.format("%02x", b));
            }
            item.addProperty("md5", hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
        item.addProperty("downloadUrl", params.get("_base") + "/file?name=" + name);
        return item;
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** GET /config/startup?tabVer=: startup_config.json, its tabs only when newer than tabVer. */
    private static Object startupConfig(Map<String, String> params) {
        JsonObject config = data("startup_config.json").getAsJsonObject();
        if (config.getAsJsonObject("tabs").get("ver").getAsInt() <= intParam(params, "tabVer")) {
            config.remove("tabs");
        }
        return answer(0, "", config);
    }

    /** GET /app/upgrade?versionCode=: upgrade.json's version with its file, when newer than versionCode. */
    private static Object upgrade(Map<String, String> params) {
        JsonObject latest = data("upgrade.json").getAsJsonObject();
        if (latest.get("versionCode").getAsInt() <= intParam(params, "versionCode")) {
            return answer(0, "", null);
        }
        JsonObject item = fileItem(params, latest.get("filename").getAsString());
        item.remove("fileName");
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            latest.add(entry.getKey(), entry.getValue());
        }
        return answer(0, "", latest);
    }

    /** GET /data/dbfiles?cityVer=&dreamVer=: each database file of dbfiles.json newer than the app's. */
    private static Object databaseFiles(Map<String, String> params) {
        JsonObject files = data("dbfiles.json").getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (String kind : new String[]{"city", "dream"}) {
            JsonObject listed = files.getAsJsonObject(kind);
            int ver = listed.get("ver").getAsInt();
            if (ver > intParam(params, kind + "Ver")) {
                JsonObject item = fileItem(params, listed.get("fileName").getAsString());
                item.remove("filename");
                JsonObject verData = new JsonObject();
                verData.addProperty("ver", ver);
                verData.add("data", item);
                answer.add(kind + "File", verData);
            }
        }
        return answer(0, "", answer);
    }

    /** A data file's {ver, data} under field, only when newer than the request's ver. */
    private static Object versioned(Map<String, String> params, String field, String name) {
        JsonObject verData = data(name).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (verData.get("ver").getAsInt() > intParam(params, "ver")) {
            answer.add(field, verData);
        }
        return answer(0, "", answer);
    }

    /** GET /data/history?month=&day=: history.json's events of that day, by kind. */
    private static Object historyToday(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        for (String kind : new String[]{"birth", "events", "commemorate", "holiday"}) {
            answer.add(kind, new JsonArray());
        }
        String day = String.format("-%02d-%02d", intParam(params, "month"), intParam(params, "day"));
        for (JsonElement event : data("history.json").getAsJsonArray()) {
            JsonObject item = event.getAsJsonObject();
            if (item.get("date").getAsString().endsWith(day)) {
                answer.getAsJsonArray(item.remove("kind").getAsString()).add(item);
            }
        }
        return answer(0, "", answer);
    }

    /** A data file beside this class, its links to this server's files made whole for the request. */
    private static JsonObject linked(String name, Map<String, String> params) {
        return JsonParser.parseString(page(name).replace("\"/file?", "\"" + params.get("_base") + "/file?")).getAsJsonObject();
    }

    /**
     * GET /tab/belnetor?cardToolVer=&cardImgTextListVer=&adPraySideListVer=: the almanac tab's
     * settings from belnetor_tab.json, and each of its cards only when newer than the app's.
     */
    private static Object belnetorTab(Map<String, String> params) {
        JsonObject tab = linked("belnetor_tab.json", params);
        for (String card : new String[]{"cardTool", "cardImgTextList", "adPraySideList"}) {
            if (tab.getAsJsonObject(card).get("ver").getAsInt() <= intParam(params, card + "Ver")) {
                tab.remove(card);
            }
        }
        return answer(0, "", tab);
    }

    /** GET /tab/shelf?ver=: the shelf tab's cards from shelf.json, when newer than the app's. */
    private static Object shelfTab(Map<String, String> params) {
        JsonObject cards = linked("shelf.json", params);
        return answer(0, "", cards.get("ver").getAsInt() > intParam(params, "ver") ? cards : null);
    }

    /**
     * GET /tab/calendar?holidayVer=&festivalVer=&adCornerVer=: the calendar tab's cards and ads from
     * calendar_tab.json, with today's daily tip. Its calendar data comes only when newer than the
     * app's: the holidays of holidays.json as days off (status 0) and working days (status 1) by
     * year, the festivals, and the date badges of this year.
     */
    private static Object calendarTab(Map<String, String> params) {
        JsonObject tab = linked("calendar_tab.json", params);
        LocalDate today = LocalDate.now();
        JsonObject calendar = tab.getAsJsonObject("cardCalendar");
        JsonObject holidays = data("holidays.json").getAsJsonObject();
        if (holidays.get("ver").getAsInt() > intParam(params, "holidayVer")) {
            JsonArray years = new JsonArray();
            for (JsonElement yearHolidays : holidays.getAsJsonArray("data")) {
                JsonArray items = new JsonArray();
                for (JsonElement holiday : yearHolidays.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject h = holiday.getAsJsonObject();
                    LocalDate end = LocalDate.parse(h.get("hEnd").getAsString());
                    for (LocalDate day = LocalDate.parse(h.get("hStart").getAsString()); !day.isAfter(end); day = day.plusDays(1)) {
                        items.add(holidayItem(day, 0));
                    }
                    for (JsonElement workday : h.getAsJsonArray("eData")) {
                        items.add(holidayItem(LocalDate.parse(workday.getAsString()), 1));
                    }
                }
                JsonObject year = new JsonObject();
                year.add("year", yearHolidays.getAsJsonObject().get("year"));
                year.add("items", items);
                years.add(year);
            }
            JsonObject verData = new JsonObject();
            verData.add("ver", holidays.get("ver"));
            verData.add("data", years);
            calendar.add("holiday", verData);
        }
        if (calendar.getAsJsonObject("festivalAll").get("ver").getAsInt() <= intParam(params, "festivalVer")) {
            calendar.remove("festivalAll");
        }
        if (calendar.getAsJsonObject("adCorner").get("ver").getAsInt() <= intParam(params, "adCornerVer")) {
            calendar.remove("adCorner");
        } else {
            for (JsonElement corner : calendar.getAsJsonObject("adCorner").getAsJsonArray("data")) {
                corner.getAsJsonObject().addProperty("year", today.getYear());
            }
        }
        JsonArray tips = tab.remove("tips").getAsJsonArray();
        JsonObject dailyTips = tab.getAsJsonObject("cardDailyTips").getAsJsonObject("data");
        dailyTips.addProperty("tipsNumber", String.valueOf(today.getDayOfYear()));
        JsonArray content = new JsonArray();
        content.add(tips.get(today.getDayOfYear() % tips.size()));
        dailyTips.add("tipsContent", content);
        tab.addProperty("serverTime", System.currentTimeMillis() / 1000L);
        return answer(0, "", tab);
    }

    private static JsonObject holidayItem(LocalDate day, int status) {
        JsonObject item = new JsonObject();
        item.addProperty("month", day.getMonthValue());
        item.addProperty("day", day.getDayOfMonth());
        item.addProperty("status", status);
        return item;
    }

    /** GET /user/close?openid=: closes that account; without one there is nobody to close. */
    private static Object closeAccount(Map<String, String> params) {
        String openid = params.get("openid");
        return openid == null || openid.isBlank() ? answer(401, "未登录", null) : answer(0, "", null);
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

    /**
     * GET /fortune/info?name=&gender=&bir=yyyyMMdd&passid=: the user's fortune for today, tomorrow,
     * this week and this month, with the demo user's of fortune.json for today; without a name,
     * the demo only. A score (40-100) comes from the user, what it rates and the day; a period's is
     * the mean of its days'; each grade's curve runs over this week. Texts and tips come from
     * fortune.json by score and the same rule; its lock settings go in extraConfig.
     */
    private static Object fortune(Map<String, String> params) {
        JsonObject file = data("fortune.json").getAsJsonObject();
        LocalDate today = LocalDate.now();
        JsonObject demo = file.getAsJsonObject("demo");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("demo", fortuneOf(file, demo.get("name").getAsString() + "|" + demo.get("gender").getAsString()
                + "|" + demo.get("bir").getAsString(), 0, List.of(today)));
        String name = params.get("name"), bir = params.get("bir");
        if (name != null && !name.isBlank()) {
            if (bir == null || !bir.matches("\\d{8}")) {
                return answer(400, "出生日期有误", null);
            }
            String user = name + "|" + params.get("gender") + "|" + bir;
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            LocalDate first = today.withDayOfMonth(1);
            answer.put("daily", List.of(fortuneOf(file, user, 0, List.of(today)),
                    fortuneOf(file, user, 1, List.of(today.plusDays(1)))));
            answer.put("week", fortuneOf(file, user, 2, monday.datesUntil(monday.plusDays(7)).collect(Collectors.toList())));
            answer.put("month", fortuneOf(file, user, 3, first.datesUntil(first.plusMonths(1)).collect(Collectors.toList())));
        }
        answer.put("extraConfig", file.get("locks"));
        return answer(0, "", answer);
    }

    /** The score of the user's what on the day, from 40 to 100: the text's hash, its bits mixed. */
    private static int score(String user, String what, LocalDate day) {
        int h = (user + "|" + what + "|" + day).hashCode();
        h = (h ^ (h >>> 16)) * 0x45d9f3b;
        return 40 + Math.floorMod(h ^ (h >>> 16), 61);
    }

    private static int meanScore(String user, String what, List<LocalDate> days) {
        return (int) Math.round(days.stream().mapToInt(day -> score(user, what, day)).average().orElse(0));
    }

    /** The fortune of the period (an index of fortune.json's periods) that the days make up. */
    private static Map<String, Object> fortuneOf(JsonObject file, String user, int period, List<LocalDate> days) {
        String periodName = file.getAsJsonArray("periods").get(period).getAsString();
        int total = meanScore(user, "whole", days);
        JsonObject level = null;
        for (JsonElement item : file.getAsJsonArray("levels")) {
            level = item.getAsJsonObject();
            if (total >= level.get("min").getAsInt()) break;
        }
        Map<String, Object> whole = new LinkedHashMap<>();
        whole.put("title", periodName + "运势");
        whole.put("index", total);
        whole.put("evaluation", level.get("evaluation").getAsString());
        whole.put("analysisTitle", level.get("analysisTitle").getAsString());
        whole.put("analysis", level.get("analysis").getAsString());

        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        Map<String, Object> index = new LinkedHashMap<>();
        index.put("title", periodName + "指数");
        for (JsonElement item : file.getAsJsonArray("categories")) {
            String key = item.getAsJsonObject().get("key").getAsString();
            int sub = meanScore(user, key, days);
            List<Map<String, Object>> curve = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate day = monday.plusDays(i);
                curve.add(Map.of("index", score(user, key, day),
                        "time", day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()));
            }
            JsonArray texts = item.getAsJsonObject().getAsJsonArray("texts");
            index.put(key, Map.of("index", sub, "indexCurve", curve,
                    "analysis", texts.get(sub >= 80 ? 0 : sub >= 60 ? 1 : 2).getAsString()));
        }

        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("title", periodName + "幸运指南");
        for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject("tips").entrySet()) {
            JsonObject tip = entry.getValue().getAsJsonObject();
            JsonArray values = tip.getAsJsonArray("values");
            tips.put(entry.getKey(), Map.of("title", tip.get("title").getAsString(), "desc", tip.get("desc").getAsString(),
                    "value", values.get(score(user, entry.getKey(), days.get(0)) % values.size()).getAsString()));
        }

        Map<String, Object> fortune = new LinkedHashMap<>();
        fortune.put("whole", whole);
        fortune.put("index", index);
        fortune.put("tips", tips);
        return fortune;
    }
}
