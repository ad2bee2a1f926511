/*
 * Runs ProxyCall requests against a local BackendServer that each test starts and points
 * ServerConfig's base URL at, with an extra echo endpoint that answers with the parameters it
 * received. Each test builds a Request, hands it to a new ProxyCall and reads back a two-slot
 * array filled by the callback: the parsed answer in slot 0, the failure in slot 1. The cases are
 * the posted call with its common parameters, the offline check that fails at once, mode 1,
 * encryption mode 1, and a server that has stopped.
 */
package com.sdk.adsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.base.http.bean.Response;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.database.entity.DreamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import lib.ad.sdk.http.Call;
import lib.ad.sdk.http.Callback;
import lib.ad.sdk.http.Request;
import lib.calendar.net.config.ServerConfig;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyCallTest {
    /**
     * The anonymous TypeToken subclass keeps the generic arguments, so the answer is parsed into a
     * Response whose data is a map of strings, which the echo test casts to.
     */
    private static final Type ANSWER = new TypeToken<Response<Map<String, String>>>() {}.getType();
    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start();
        // baseUrl is static and shared by every test, so each test sets it to the server it has
        // just started.
        ServerConfig.Urls.baseUrl = server.url();
        // The echo test sets controller "test" and method "echo" and expects its own parameters
        // back, so it depends on this handler answering code 0 with those parameters.
        BackendServer.ENDPOINTS.put("/test/echo", params -> BackendServer.answer(0, "", params));
    }

    @After
    public void stopServer() {
        // ENDPOINTS is a static map, so the handler is removed to keep it from answering in later
        // tests.
        BackendServer.ENDPOINTS.remove("/test/echo");
        server.stop();
    }

    @Test
    public void postsTheCommonAndExtraParametersAndHandsOnTheParsedAnswer() throws InterruptedException {
        Request request = new Request("/adsdk/api", ANSWER);
        request.postController = "test";
        request.postMethod = "echo";
        // Only slotId is set here; packageName and osPlatform in the echoed map are added by the
        // call itself.
        request.defaultParams.put("slotId", "hot_search");
        Object[] outcome = enqueue(request);

        Map<?, ?> echoed = (Map<?, ?>) ((Response<?>) outcome[0]).getData();
        assertEquals("hot_search", echoed.get("slotId"));
        assertEquals("com.shzf.calendar", echoed.get("packageName"));
        assertEquals("android", echoed.get("osPlatform"));
    }

    @Test
    public void offlineFailsFastWithItsOwnError() throws InterruptedException {
        // With no active network the shadow ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Request request = new Request("/adsdk/api", ANSWER);
        Object[] outcome = new Object[2];
        // The outcome is read without idling the main looper, so the test requires onFailure to
        // run inside enqueue itself; the empty extraParams shows the parameters were never built.
        new ProxyCall<Object>().setRequest(request).enqueue(record(outcome));
        assertTrue("before anything is sent", outcome[1] instanceof IOException);
        assertEquals("do not have active network", ((IOException) outcome[1]).getMessage());
        assertTrue(request.extraParams.isEmpty());
    }

    @Test
    public void otherModesAndEncryptionTakeTheirOwnPaths() throws InterruptedException {
        Request plain = new Request("/dream/detail", new TypeToken<Response<DreamEntity>>() {}.getType());
        // Mode 1 takes the query path: the id goes out as given and the dream endpoint answers
        // with the parsed entity.
        plain.mode = 1;
        plain.defaultParams.put("id", "15");
        Response<?> dream = (Response<?>) enqueue(plain)[0];
        assertEquals("sent as they are, as a query", "梦见龙", ((DreamEntity) dream.getData()).getName());

        Request encrypted = new Request("/adsdk/api", ANSWER);
        // With encryptMode 1 the test expects extraParams to hold only an empty body entry and the
        // call to end in an IOException with no result.
        encrypted.encryptMode = 1;
        encrypted.postController = "test";
        encrypted.postMethod = "echo";
        Object[] outcome = enqueue(encrypted);
        assertEquals("without the cipher only an empty body goes", Map.of("body", ""), encrypted.extraParams);
        assertNull(outcome[0]);
        assertTrue(outcome[1] instanceof IOException);

        // Stopping the server first makes the connection fail, so the plain post path must also
        // report an IOException.
        server.stop();
        assertTrue(enqueue(new Request("/adsdk/api", ANSWER))[1] instanceof IOException);
    }

    /** Enqueues a call of the request; gives {result, failure}, delivered on the main thread. */
    private static Object[] enqueue(Request request) throws InterruptedException {
        Object[] outcome = new Object[2];
        new ProxyCall<Object>().setRequest(request).enqueue(record(outcome));
        // Waits at most about 10 s (1000 rounds of 10 ms); each round idles the main looper so
        // callbacks posted there run, and the loop ends once either slot is set.
        for (int i = 0; i < 1000 && outcome[0] == null && outcome[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    private static Callback<Object> record(Object[] outcome) {
        // onResponse stores into slot 0 and onFailure into slot 1; a null result leaves slot 0
        // empty, so the wait in enqueue would run to its limit.
        return new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Object result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                outcome[1] = throwable;
            }
        };
    }
}
