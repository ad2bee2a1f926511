/*
 * Covers the launch screen's paths: the first run with consent and permission dialogs, the skip
 * mask when the main ad fails, a hot start compared with a relaunch, and taps on push
 * notifications. Consent and permission state persist in the startup preferences. Later tests
 * therefore call agreed() to get past the dialogs. AdComponent.failing, a static set of ad ids
 * that are made to fail, is cleared at the start of each test so one test's setting cannot reach
 * another.
 */
package com.ralrazo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mob.pushsdk.MobPush;
import com.ralrazo.home.view.HomeActivity;
import com.sdk.adsdk.view.h5.WebViewActivity;
import com.shzf.calendar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The manifest's launcher intent, the one a home-screen launch sends.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * commitPreference writes both flags before the activity is built, so the splash skips
     * straight to the ad.
     */
    private static void agreed() {
        DeviceUtils.commitPreference("preferences_startup_config", "key_privacy_agree", true);
        DeviceUtils.commitPreference("preferences_startup_config", "key_permission_requested", true);
    }

    @Test
    public void firstRunAsksConsentThenPermissionsThenShowsTheAdAndOpensHome() {
        AdComponent.failing.clear();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        SplashActivity splash = controller.get();
        // Both keys return true, so the splash consumes them while consent is pending.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, null));

        // The policy's title opens its page; refusing the first dialog shows the hint; agreeing
        // there stores it and starts the SDKs.
        Dialog first = ShadowDialog.getLatestDialog();
        TextView content = first.findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second link is the privacy policy; it opens WebViewActivity with the policy address.
        links[1].onClick(content);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(backend.server.url() + "/h5/privacy/privacy.html", policy.getStringExtra("key_url"));
        // Refusing the first dialog posts a second one, so the looper is run before it is fetched,
        // and the test confirms it is a different dialog.
        first.findViewById(R.id.tv_privacy_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertFalse(first == hint);
        // Agreeing in the hint dialog stores consent and starts the SDKs; MobPush.context being
        // set shows the push SDK has started.
        hint.findViewById(R.id.tv_privacy_confirm).performClick();
        assertTrue(DeviceUtils.getPreference("preferences_startup_config", "key_privacy_agree", false));
        assertTrue(MobPush.context != null);

        // The permissions are explained, asked for, and whatever the answer, the ad follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Running the looper lets the explanation's confirm issue the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every permission is denied; the requested flag must be stored anyway.
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(DeviceUtils.getPreference("preferences_startup_config", "key_permission_requested", false));

        idle(Duration.ofSeconds(1));
        // After one second the ad is showing, and its skip label ends with the skip text.
        assertTrue(splash.skipView.getText().toString().endsWith("跳过"));
        // Six more seconds finish the countdown, so home is started and the splash finishes.
        idle(Duration.ofSeconds(6));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theMaskOverSkipComesOffOnlyAfterTheFirstTapsAndAFailedAdFallsBack() {
        agreed();
        // Skip tuning is written before the activity is built, which is when it is read.
        DeviceUtils.commitPreference("preferences_startup_config", "key_splash_can_skip_times", 3);
        DeviceUtils.commitPreference("preferences_startup_config", "key_splash_can_skip_percent", 0);
        AdComponent.failing.clear();
        // Marking ad id 1101 as failing makes the main ad fail, so the fallback is used.
        AdComponent.failing.add("1101");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        idle(Duration.ofSeconds(1));
        // The main ad failed: the fallback (1102) shows, and its first tick puts the mask on.
        assertTrue(splash.canShowAd);
        assertEquals(View.VISIBLE, splash.skipMask.getVisibility());
        splash.skipMask.performClick();
        assertEquals("the first tap only counts", View.VISIBLE, splash.skipMask.getVisibility());
        // SystemClock.sleep under Robolectric advances the simulated clock, so the second tap
        // arrives 600 ms after the first.
        android.os.SystemClock.sleep(600);
        splash.skipMask.performClick();
        assertEquals(View.GONE, splash.skipMask.getVisibility());
        splash.skipView.performClick();
        // The skip click's move to home is posted, so the clock is advanced before the started
        // intent is read.
        idle(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Cleared again so the failing ad does not carry over into other tests.
        AdComponent.failing.clear();
    }

    @Test
    public void aHotStartOnlyShowsTheAdAndASecondLaunchGoesStraightHome() {
        agreed();
        AdComponent.failing.clear();
        // The key_is_hot_start extra marks a return to a running app rather than a cold launch.
        Intent hot = new Intent(app, SplashActivity.class).putExtra("key_is_hot_start", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        // Seven seconds cover the whole ad; afterwards the splash finishes without starting
        // anything.
        idle(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        assertNull("a hot start uncovers the screen underneath", shadowOf(splash).getNextStartedActivity());

        // A second launcher intent with NEW_TASK, on an activity marked as not the task root. The
        // root flag must be set before setup because the check runs during creation. The splash
        // then finishes at once and hands over to home.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class,
                launcher().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        assertTrue(again.get().isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushClickIsRecordedAndItsLinkOpened() {
        agreed();
        AdComponent.failing.clear();
        // The push SDK has to be initialised for deliver to post a notification.
        MobPush.init(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                delivered(Map.of("channel", "huawei", "action", "weather", "url", ""))).setup().get();
        idle(Duration.ofSeconds(7));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.shzf.calendar", opened.getData().getScheme());
        assertEquals("weather", opened.getData().getHost());
        assertTrue(splash.isFinishing());

        // flyme's message carries its link's values.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, delivered(Map.of("channel", "flyme",
                "mobpush_link_k", "com.shzf.calendar://dream/android", "mobpush_link_v", ""))).setup().get();
        idle(Duration.ofSeconds(7));
        assertEquals("dream", shadowOf(second).getNextStartedActivity().getData().getHost());
    }

    /** What the tap on a message that push delivers opens. */
    private Intent delivered(Map<String, String> payload) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        MobPush.deliver("万年历", "", payload);
        return shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
    }
}
