/*
 * Exercises ApiClient's dream API end to end against a local BackendServer whose address each test
 * sets as ServerConfig's base URL. fetchDream enqueues the detail request and idles the main
 * looper until the callback fills one of two slots, checking in each callback that it runs on the
 * main thread. The tests cover a known id, an unknown id and a stopped server.
 */
package common.app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.http.bean.Response;
import com.ralrazo.database.entity.DreamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;
import lib.calendar.net.config.ServerConfig;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start();
        ServerConfig.Urls.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void dreamDetailIsAnsweredByTheBackendAndParsed() throws InterruptedException {
        // Id 15 is a dream the server knows; the fields checked show the data parsed into
        // DreamEntity.
        Response response = (Response) fetchDream("15")[0];
        assertTrue(HttpResults.isSuccess(response));
        DreamEntity dream = (DreamEntity) response.getData();
        assertEquals("梦见龙", dream.getName());
        assertEquals(4, dream.getCategory1());
        assertEquals("1,2", dream.getSimilarDreamId());

        // An unknown id still reaches onSuccess: the server answers, but with an unsuccessful code
        // and no data, instead of a failure.
        Response missing = (Response) fetchDream("99")[0];
        assertFalse("an unknown dream is an unsuccessful answer", HttpResults.isSuccess(missing));
        assertNull(missing.getData());
    }

    @Test
    public void withTheServerDownTheFailureReachesTheCallback() throws InterruptedException {
        // Stopping before the call makes the connection fail, so onFailure gets an IOException and
        // no result is set.
        server.stop();
        Object[] outcome = fetchDream("15");
        assertNull(outcome[0]);
        assertTrue(outcome[1] instanceof IOException);
    }

    /** Calls the API as DreamDetailActivity does; gives {result, failure}, each delivered on the main thread. */
    private static Object[] fetchDream(String id) throws InterruptedException {
        Object[] outcome = new Object[2];
        ApiClient.dreamApi().getDreamDetail(id, DreamApi.Config.SOURCE).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(HttpCall call, Object result) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome[0] = result;
            }

            @Override
            public void onFailure(HttpCall call, Throwable throwable) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome[1] = throwable;
            }
        });
        // Waits up to 1000 rounds of 10 ms, idling the main looper each round so the posted
        // callback runs, and stops once either slot is set.
        for (int i = 0; i < 1000 && outcome[0] == null && outcome[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }
}
