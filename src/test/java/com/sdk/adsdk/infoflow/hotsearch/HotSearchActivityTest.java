/*
 * Drives the hot search screens under Robolectric: HotSearchActivity hosts a fragment whose feed
 * view lists items, and an item click opens an item page that back closes before it closes the
 * screen. The tests cover starting through the launcher, back after the activity is recreated, the
 * lock-screen variant with its window flags and its one-minute timer, and the header card that
 * starts whichever screen its mode selects.
 */
package com.sdk.adsdk.infoflow.hotsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.CpuAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotSearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheFeedAndBackClosesAnOpenItemBeforeTheScreen() {
        // The launcher's intent is only recorded by the shadow application, so it is taken back
        // and used to build the activity, keeping whatever extras the launcher put in.
        HotSearchActivity.launcher.startActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<HotSearchActivity> controller = Robolectric.buildActivity(HotSearchActivity.class, started).setup();
        HotSearchActivity activity = controller.get();
        CpuAdView feed = activity.fragment.cpuAdView;
        // The feed is filled by setup, with ITEM_COUNT rows whose first reads "热搜 1-1".
        assertEquals(CpuAdView.ITEM_COUNT, feed.itemList.getChildCount());
        assertEquals("热搜 1-1", ((TextView) feed.itemList.getChildAt(0)).getText().toString());

        // The first back only closes the opened item, leaving the list visible; the second
        // finishes the activity.
        feed.itemList.getChildAt(0).performClick();
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, feed.itemList.getVisibility());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterRecreationBackStillReachesTheFeed() {
        ActivityController<HotSearchActivity> controller = Robolectric.buildActivity(HotSearchActivity.class).setup();
        // recreate destroys the activity and builds a new one, and get() then returns the new
        // instance; exactly one fragment must exist afterwards, and activity.fragment must be that
        // one for back to reach its feed.
        controller.recreate();
        HotSearchActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        CpuAdView feed = activity.fragment.cpuAdView;
        feed.itemList.getChildAt(1).performClick();
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, feed.itemPage.getVisibility());
    }

    @Test
    public void lockVariantShowsOverTheKeyguardAndClosesAfterAMinuteShown() {
        ActivityController<LockHotSearchActivity> controller = Robolectric.buildActivity(LockHotSearchActivity.class).setup();
        LockHotSearchActivity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        // Both the older window flags and the showWhenLocked state are checked, so the screen
        // shows over the keyguard either way.
        assertTrue(shadowOf(activity).getShowWhenLocked());

        // Stopped, the screen ignores 61 s of looper time; after start alone, without resume, it
        // closes at 60 s: still open at 59 s, finishing after one more second.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse("the timer runs only while the screen is shown", activity.isFinishing());
        controller.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerCardOpensTheScreenOfItsMode() {
        // The second argument picks the mode: false starts HotSearchActivity, true starts
        // LockHotSearchActivity.
        new HotSearchHeaderView(app, false).performClick();
        assertEquals(HotSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new HotSearchHeaderView(app, true).performClick();
        assertEquals(LockHotSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pressBack(Activity activity) {
        // An Activity tracks back on key down and acts on key up, so both events are needed for
        // one press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
