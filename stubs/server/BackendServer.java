package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on a free loopback
 * port that computes each answer from the request and its own data files (beside this class).
 * An answer is the app's envelope {"code", "msg", "data"} (code 0 means done), or a web page.
 * An endpoint is one entry of {@link #ENDPOINTS}: its path, and a function from the request's
 * parameters (its query, and the form it posts) to the envelope, or to a page's HTML as a String.
 */
public final class BackendServer {
    public static final Map<String, Function<Map<String, String>, Object>> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("/dream/detail", BackendServer::dreamDetail);
        ENDPOINTS.put("/adsdk/api", BackendServer::adsdkApi);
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
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        params.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object answer = endpoint == null ? null : endpoint.apply(params);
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
}
