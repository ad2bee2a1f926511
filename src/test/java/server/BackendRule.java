package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrazo.database.CalendarDatabase;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import app.calendar.support.AppHelper;
import app.calendar.wechat.WeChatSdk;
import lib.calendar.net.config.ServerConfig;

/** The backend replacement for one test, with the app pointed at it; WeChat uninstalled and the app's kept state dropped after. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        ServerConfig.Urls.baseUrl = server.url();
    }

    @Override
    protected void after() {
        server.stop();
        // Answers still on their way (OkHttp names a call's thread after its address) land in this test, not in the next.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")), 100);
        shadowOf(Looper.getMainLooper()).idle();
        WXAPIFactory.setUser(null, null, null, 0);
        WeChatSdk.api = null;
        // Home's start-up work fills the app's Room database, which outlives a test.
        CalendarDatabase.Companion.getInstance().clearAllTables();
        // So is the tab list that Home kept.
        AppHelper.tabCache = null;
    }

    /** Runs the main looper until the condition holds (answers arrive there), for 10 s at most. */
    public static void await(BooleanSupplier condition) {
        await(condition, 1000);
    }

    /** The same, for tries times 10 ms at most. */
    public static void await(BooleanSupplier condition, int tries) {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
