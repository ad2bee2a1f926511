/*
 * Checks an interstitial ad controller under Robolectric. It shows a dialog only after
 * InterstitialAdTask has loaded the ad and the controller is resumed. It records show and click
 * events, starts a screen with the ad's link, and calls its close callback once. setUp clears the
 * static failing-ad set and the recorded events before each test, since both would otherwise carry
 * over from earlier tests. The second test covers a load that fails and an activity that has
 * finished.
 */
package app.ads.core.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrazo.ad.AdViewsTest;
import com.ralrazo.app.CalendarApplication;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import lib.component.ad.AdComponent;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private Activity activity;
    /**
     * Counts calls of the close callback. JUnit builds a new test object for each test method, so
     * each test starts from 0.
     */
    private final AtomicInteger closed = new AtomicInteger();

    @Before
    public void setUp() {
        CalendarApplication.initAds();
        AdComponent.failing.clear();
        MobclickAgent.events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsOnceLoadedOpensItsLinkAndCloses() {
        InterstitialAdController controller = new InterstitialAdController(activity, 1201, closed::incrementAndGet);
        controller.resume();
        // A resume before any load has nothing to show, so no dialog exists yet.
        assertNull("nothing shows before it loads", ShadowDialog.getLatestDialog());

        new InterstitialAdTask(controller).run();
        controller.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("广告 1201", ((TextView) dialog.findViewById(R.id.tv_ad_title)).getText().toString());
        // The show event is polled for rather than asserted right after the dialog appears.
        AdViewsTest.await(() -> MobclickAgent.events.contains("ad_1201_show"));

        dialog.findViewById(R.id.iv_ad_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://ad.invalid/1201", started.getStringExtra("key_url"));
        assertTrue(MobclickAgent.events.contains("ad_1201_click"));

        dialog.findViewById(R.id.tv_ad_close).performClick();
        // Idling the main looper runs work queued by the close click before the dialog state and
        // the callback count are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed.get());

        // Resuming after the close must not show the ad again: the latest dialog is still the
        // first one.
        controller.resume();
        assertEquals("an ad shows once", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsNothingWithoutAnAdOrAnActivity() {
        // Putting the ad id, as a string, into AdComponent.failing makes load return false for ad
        // 1201.
        AdComponent.failing.add("1201");
        InterstitialAdController controller = new InterstitialAdController(activity, 1201, closed::incrementAndGet);
        assertFalse(controller.load());
        controller.resume();
        assertNull(ShadowDialog.getLatestDialog());

        AdComponent.failing.clear();
        assertTrue(controller.load());
        // Even with a loaded ad, resuming after the activity finished shows nothing and never
        // calls the close callback.
        activity.finish();
        controller.resume();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, closed.get());
    }
}
