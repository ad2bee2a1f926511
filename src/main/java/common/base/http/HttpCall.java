package common.base.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Type;

import app.base.util.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request to the server. Its JSON answer is parsed as the given type; the outcome reaches the
 * callback on the main thread.
 */
public class HttpCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call call;
    private final Type type;

    public HttpCall(Call call, Type type) {
        this.call = call;
        this.type = type;
    }

    public void enqueue(HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                MAIN.post(() -> callback.onFailure(HttpCall.this, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    Object result = JsonUtils.fromJson(r.body().string(), type);
                    if (result == null) throw new IOException("unreadable answer");
                    MAIN.post(() -> callback.onSuccess(HttpCall.this, result));
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
    }
}
