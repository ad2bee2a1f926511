/*
 * Turns a module Request into an OkHttp call and reports back through the ResponseCallback, which
 * parses the body and posts to the main thread. It sends extraParams, not defaultParams, so
 * whatever fills extraParams must run before execute. Network errors, a non-2xx status and body
 * read errors all go to onFailure; only a successful body reaches onResponse.
 */
package lib.ad.sdk.http.impl;

import java.io.IOException;
import java.util.Map;

import lib.ad.sdk.http.Executor;
import lib.ad.sdk.http.Request;
import lib.ad.sdk.http.ResponseCallback;
import lib.calendar.net.config.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends a request over HTTP to ServerConfig.Urls.baseUrl plus its path: mode 0 posts its
 * parameters as a form, any other mode puts them in the query of a GET.
 */
public class HttpExecutor implements Executor {
    /**
     * One client shared by every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void execute(Request request, ResponseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed base plus path, before
        // anything is sent.
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.Urls.baseUrl + request.path).newBuilder();
        okhttp3.Request.Builder http = new okhttp3.Request.Builder();
        if (request.mode == 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.extraParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            // With no parameters this still posts an empty form body.
            http.post(form.build());
        } else {
            for (Map.Entry<String, String> param : request.extraParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        // A builder never given a body stays a GET, OkHttp's default.
        CLIENT.newCall(http.url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // string reads the whole body on OkHttp's thread, before the response is
                    // closed.
                    callback.onResponse(request, r.body().string());
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
