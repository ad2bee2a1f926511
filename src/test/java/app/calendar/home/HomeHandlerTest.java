/*
 * Starts HomeActivity against the BackendRule server and waits for its start-up work. That work
 * saves the startup config's settings to preferences, rebuilds the tab bar from newer tabs,
 * installs newer city and dream databases, and loads festival details. Progress is observed by
 * counting the application's broadcasts by action. A second config load with the same tab version
 * must send no further tab refresh.
 */
package app.calendar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralrazo.home.view.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.calendar.config.StartupConfigLoader;
import app.calendar.support.AppHelper;
import app.main.db.CityDatabase;
import app.device.DeviceUtils;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HomeHandlerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The shadow application keeps every broadcast sent, so this count includes repeats of the
     * same action.
     */
    private static long broadcasts(String action) {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> ("com.shzf.calendar.action." + action).equals(i.getAction())).count();
    }

    @Test
    public void homesStartUpWorkStoresTheStartupConfigItsTabsTheDatabaseFilesAndTheFestivals() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advancing two seconds of main-looper time lets delayed start-up tasks run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BackendRule.await(() -> broadcasts("refresh_home_tab") > 0 && broadcasts("city_db_updated") > 0
                && broadcasts("dream_db_updated") > 0 && AppHelper.getFestivalDetail(104) != null);
        // The startup config's settings, and its newer tabs cached for the tab bar.
        assertEquals(14400, (int) DeviceUtils.getPreference("preferences_startup_config", "key_data_valid_period", 0));
        assertEquals(3, (int) DeviceUtils.getPreference("preferences_startup_config", "key_noti_perm_guide_cancel_times_forbid_show", 0));
        // Tab data version 2 is stored so that a later config can be compared against it.
        assertEquals(2, (int) DeviceUtils.getPreference("preferences_startup_config", StartupConfigLoader.KEY_TAB_DATA_VER, 0));
        // Home's tab bar rebuilt with them.
        assertEquals(5, home.tabLayout.tabContainer.getChildCount());
        // The newer city and dream databases installed, with their versions.
        assertEquals(2, (int) DeviceUtils.getPreference("preferences_database", "key_city_data_ver", 0));
        // A lookup near 39.9, 116.4 finding 北京 shows that the installed city database is the one
        // in use.
        assertEquals("北京", CityDatabase.findNearestCity(39.9, 116.4).name);
        assertEquals(2, AppHelper.getDreamDataVersion());
        assertEquals("中秋节", AppHelper.getFestivalDetail(104).name);

        // Tabs of the same version again: the tab bar is left as it is.
        StartupConfigLoader.load();
        // The condition is never true, so await just waits out its full time, leaving room for any
        // second refresh broadcast.
        BackendRule.await(() -> false, 100);
        // Still one refresh: the one from the start-up load.
        assertEquals(1, broadcasts("refresh_home_tab"));
    }
}
