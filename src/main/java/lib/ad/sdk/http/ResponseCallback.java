package lib.ad.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.sdk.adsdk.http.security.SecJob;

import java.io.IOException;

import app.base.util.JsonUtils;

/**
 * Reads a call's answer: decrypted first when its request went out encrypted, then parsed as the
 * request's type; the outcome reaches the call's callback on the main thread.
 */
public class ResponseCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call call;
    private final boolean encrypted;
    private final Callback callback;

    public <T> ResponseCallback(Call<T> call, boolean encrypted, Callback<T> callback) {
        this.call = call;
        this.encrypted = encrypted;
        this.callback = callback;
    }

    /** The body of a successful answer. */
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, String body) {
        Object result = JsonUtils.fromJson(encrypted ? SecJob.decryptString(body) : body, request.type);
        if (result == null) {
            onFailure(new IOException("unreadable answer"));
        } else {
            MAIN.post(() -> callback.onResponse(call, result));
        }
    }

    @SuppressWarnings("unchecked")
    public void onFailure(Throwable throwable) {
        MAIN.post(() -> callback.onFailure(call, throwable));
    }
}
