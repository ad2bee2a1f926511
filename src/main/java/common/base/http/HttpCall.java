/*
 * Wraps one OkHttp call for two uses: enqueue and execute read the body as JSON of the stored
 * type, and download streams it into a file checked against an md5. The asynchronous paths receive
 * OkHttp's callback on its worker thread and post every outcome, parse and status errors included,
 * through one main-looper handler. An OkHttp Call runs only once, so each HttpCall serves a single
 * one of these methods one time.
 */
package common.base.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import app.base.util.FileUtils;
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
                try {
                    Object result = parse(response);
                    MAIN.post(() -> callback.onSuccess(HttpCall.this, result));
                } catch (IOException e) {
                    // A status or parse error joins the network failure path, so the callback gets
                    // one of its two methods, never both.
                    onFailure(c, e);
                }
            }
        });
    }

    /** Runs the request on this thread: its answer parsed, or an IOException. */
    public Object execute() throws IOException {
        return parse(call.execute());
    }

    private Object parse(Response response) throws IOException {
        // Closing the response here frees its body on every path, the thrown status error too.
        try (Response r = response) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            Object result = JsonUtils.fromJson(r.body().string(), type);
            // A null from JsonUtils counts as a failure, so onSuccess never receives null.
            if (result == null) throw new IOException("unreadable answer");
            return result;
        }
    }

    /**
     * Saves the answer's body to target; it reaches onSuccess as that File only when its md5
     * matches (case aside). A failed or mismatched download is deleted.
     */
    public void download(File target, String md5, HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Also runs for errors raised in onResponse, so a partial or mismatched file is
                // removed.
                target.delete();
                MAIN.post(() -> callback.onFailure(HttpCall.this, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // If the folders can't be made, opening the stream throws and the download
                    // fails.
                    target.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The file is closed before it is hashed; a null md5 always fails, and an
                    // expected digest in capitals matches the same digest in lower case.
                    if (md5 == null || !md5.equalsIgnoreCase(FileUtils.md5(target))) {
                        throw new IOException("md5 mismatch: " + target.getName());
                    }
                    MAIN.post(() -> callback.onSuccess(HttpCall.this, target));
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
    }
}
