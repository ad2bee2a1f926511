/*
 * Tests UpgradeManager's automatic checks against limits read from a cached upgrade config, its
 * manual check messages, and download's handling of WiFi-only versions and failed files, using the
 * BackendRule server. The test registers itself on EventBus and counts each UpgradeEvent.
 * autoCheck uses that count to wait until a check has been decided, then returns the newest
 * dialog.
 */
package app.calendar.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrazo.http.entity.UpgradeInfo;
import com.ralrazo.setting.AboutUsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.base.AppConfig;
import app.base.cache.CacheWriter;
import app.calendar.config.CommonConfigLoader;
import app.device.DeviceUtils;
import lib.calendar.event.UpgradeEvent;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Raised by onUpgradeEvent; autoCheck compares it with the value from before its call.
     */
    private int checks;

    @Subscribe
    public void onUpgradeEvent(UpgradeEvent event) {
        checks++;
    }

    /** The dialog of an automatic check, which is decided as its UpgradeEvent is posted, or null. */
    private Dialog autoCheck(Activity activity) {
        // The reset makes a null result mean that this check showed no dialog.
        ShadowDialog.reset();
        int before = checks;
        UpgradeManager.check(activity, false);
        BackendRule.await(() -> checks > before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAutomaticDialogKeepsToTheConfigsDailyAndTotalLimits() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        EventBus.getDefault().register(this);
        // not shown on the first check of a day, at most once a day, twice in all
        CacheWriter.save(CommonConfigLoader.CACHE_UPGRADE_CONFIG, "{\"ignoreAutoCheckDays\":0,\"dailyAutoCheckDialogNotShowTimes\":1,"
                + "\"dailyAutoCheckDialogShowTimes\":1,\"totalAutoCheckDialogShowTimes\":2}");
        assertNull(autoCheck(activity));
        // Even the silent first check records that an upgrade exists.
        assertTrue(DeviceUtils.getPreference("preferences_app_record", "key_upgrade_has_upgrade", false));
        assertTrue(autoCheck(activity) != null);
        assertNull("one a day", autoCheck(activity));
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // Setting the last auto-check time to yesterday makes the next check count as a new day's
        // first.
        DeviceUtils.commitPreference("preferences_app_record", "key_upgrade_auto_check_time", yesterday);
        assertNull(autoCheck(activity));
        assertTrue(autoCheck(activity) != null);
        DeviceUtils.commitPreference("preferences_app_record", "key_upgrade_auto_check_time", yesterday);
        // The third day's first, silent check; only the following one is asserted.
        autoCheck(activity);
        assertNull("two in all", autoCheck(activity));

        // With ignoreAutoCheckDays at 7, no dialog appears during this version's first seven days,
        // despite the generous counts.
        CacheWriter.save(CommonConfigLoader.CACHE_UPGRADE_CONFIG, "{\"ignoreAutoCheckDays\":7,\"dailyAutoCheckDialogNotShowTimes\":0,"
                + "\"dailyAutoCheckDialogShowTimes\":9,\"totalAutoCheckDialogShowTimes\":9}");
        assertNull("none in this version's first days", autoCheck(activity));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aManualCheckTellsTheLatestAndAFailure() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int versionCode = AppConfig.versionCode;
        // With versionCode at 2, the backend's answer counts as no newer version. The finally
        // block restores the original value.
        AppConfig.versionCode = 2;
        try {
            UpgradeManager.check(activity, true);
            BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertFalse(DeviceUtils.getPreference("preferences_app_record", "key_upgrade_has_upgrade", true));
        } finally {
            AppConfig.versionCode = versionCode;
        }
        // With the server stopped, the manual check fails and shows the retry toast.
        backend.server.stop();
        UpgradeManager.check(activity, true);
        BackendRule.await(() -> !"已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("检查更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWifiOnlyVersionWaitsForWifiAndAMismatchedDownloadIsDropped() {
        // The final 1 is the onlyWifi flag, which is set to 0 further down.
        UpgradeInfo info = new UpgradeInfo(1, "2.0.0", 2, "", "calendar-2.0.0.apk", "0123456789abcdef0123456789abcdef",
                backend.server.url() + "/file?name=calendar-2.0.0.apk", 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active, so the WiFi-only download is refused at once with
        // a toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        UpgradeManager.download(info);
        assertEquals("请连接 WiFi 后再下载新版本", ShadowToast.getTextOfLatestToast());

        info.onlyWifi = 0;
        // Allowed on mobile now, the download runs and ends in the failure toast.
        UpgradeManager.download(info);
        BackendRule.await(() -> "新版本下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新版本下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The failed file is not kept in the download directory, and no install screen is started.
        assertFalse(new File(DeviceUtils.getDownloadDir(), info.filename).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
