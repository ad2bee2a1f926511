/*
 * Checks UnlockManager's free-use gate as a search screen uses it. While the saved count is under
 * the limit, search opens the result at once. Past the limit it shows rewarded video ad 1401 and
 * opens the result only after a reward and the video's close. The count lives in shared
 * preferences, and setUp resets it to 0, together with the failing ads and recorded events. A
 * limit of 0 or less never gates, and an ad that fails to load shows a toast and opens nothing.
 */
package app.calendar.ad.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ralrazo.app.CalendarApplication;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.DeviceUtils;
import lib.component.ad.AdComponent;

@RunWith(RobolectricTestRunner.class)
public class UnlockManagerTest {
    private static final String PREFS = "preferences_common_config";
    private static final String COUNT = "key_search_times_luckday";
    /**
     * A singleton shared by all tests; per-test state is reset through the preference it reads and
     * the static sets it consults.
     */
    private final UnlockManager gate = UnlockManager.INSTANCE;
    private final AtomicInteger opened = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() {
        CalendarApplication.initAds();
        AdComponent.failing.clear();
        MobclickAgent.events.clear();
        DeviceUtils.savePreference(PREFS, COUNT, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As LuckDayQueryResultActivity.startActivity opens the result screen past its free count. */
    private void search(int limit) {
        // The search is recorded only when the result actually opens. On the ad path that happens
        // inside the callback, so an ad closed early leaves the count unchanged.
        if (gate.reachedLimit(PREFS, COUNT, limit)) {
            gate.showUnlockAd(activity, 1401, () -> {
                gate.recordSearch(PREFS, COUNT);
                opened.incrementAndGet();
            });
        } else {
            gate.recordSearch(PREFS, COUNT);
            opened.incrementAndGet();
        }
    }

    @Test
    public void passesAfterItsFreeCountOnlyThroughTheAdsReward() {
        // With limit 2, counts 0 and 1 pass freely; the third search finds a count of 2 and is
        // gated.
        search(2);
        search(2);
        assertEquals(2, opened.get());
        assertNull("the free uses show no ad", ShadowDialog.getLatestDialog());

        search(2);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertTrue(MobclickAgent.events.contains("ad_1401_show"));
        // Three seconds of video earn no reward, so dismissing it then opens nothing and records
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed before its reward: nothing opens", 2, opened.get());

        search(2);
        video = ShadowDialog.getLatestDialog();
        // Five seconds earn the reward, yet the result waits for the video to be dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("the reward alone doesn't open it under the video", 2, opened.get());
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, opened.get());
        // A count of 3 comes from two free searches plus the rewarded one; the attempt closed
        // early added nothing.
        assertEquals(3, (int) DeviceUtils.getPreference(PREFS, COUNT, 0));
    }

    @Test
    public void noLimitMeansNoGateAndNoAdMeansAToastAndNothingOpens() {
        for (int i = 0; i < 3; i++) {
            // Limits 0 and -1 both disable the gate: six searches open with no dialog, and the
            // count reaches 6.
            search(0);
            search(-1);
        }
        assertEquals(6, opened.get());
        assertNull(ShadowDialog.getLatestDialog());

        AdComponent.failing.add("1401");
        // With a count of 6 and a limit of 6 the gate applies. The failing ad gives no dialog, and
        // the toast appears only after the looper runs.
        search(6);
        assertEquals(6, opened.get());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时没有可观看的视频，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The count stayed at 6, so a limit of 7 is not yet reached.
        assertFalse(gate.reachedLimit(PREFS, COUNT, 7));
    }
}
