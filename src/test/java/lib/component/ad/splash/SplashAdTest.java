/*
 * Drives a splash ad load end to end under Robolectric and checks the order of the listener
 * callbacks and the analytics events the load leaves. setUp builds a fresh screen with an ad
 * container and a separate skip view, then a request builder whose listener appends each callback
 * to heard as text. Each test builds and loads that request, then moves the main looper's clock
 * forward to play the countdown.
 */
package lib.component.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrazo.ad.AdViewsTest;
import com.ralrazo.app.CalendarApplication;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.calendar.util.AppUtils;
import lib.component.ad.AdComponent;
import lib.component.ad.splash.callback.SplashAdListener;
import lib.component.ad.splash.option.builder.SplashAdRequestBuilder;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * Callbacks in arrival order, with ticks carrying their seconds left, so a whole run can be
     * compared as one list.
     */
    private final List<String> heard = new ArrayList<>();
    private FrameLayout container;
    private TextView skipView;

    @Before
    public void setUp() {
        CalendarApplication.initAds();
        // AdComponent.failing and MobclickAgent.events are static and outlive a test, so they are
        // emptied before each one.
        AdComponent.failing.clear();
        MobclickAgent.events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        skipView = new TextView(activity);
        root.addView(container);
        root.addView(skipView);
        activity.setContentView(root);
        // As SplashActivity.loadSplashAd builds its request.
        SplashAdRequestBuilder builder = new SplashAdRequestBuilder();
        builder.adPosition = 1101;
        builder.codeId = "YOUR_SPLASH_CODE_ID";
        builder.backupCodeId = "YOUR_SPLASH_BACKUP_CODE_ID";
        builder.activity = activity;
        builder.container = container;
        builder.skipView = skipView;
        builder.adType = 1;
        builder.listener = new SplashAdListener() {
            public void onAdPresent() { heard.add("present"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdClose() { heard.add("close"); }
            public void onAdFailed(int code) { heard.add("failed " + code); }
            public void onAdLoaded() { heard.add("loaded"); }
            public void onAdSkip() { heard.add("skip"); }
            public void onAdTick(int secondsLeft) { heard.add("tick " + secondsLeft); }
        };
        request = builder;
    }

    private SplashAdRequestBuilder request;

    /**
     * Moves the main looper's clock forward by whole seconds and runs each task due by then, which
     * is how the countdown's ticks arrive.
     */
    private void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void presentsTicksEachSecondAndClosesWhenTheSkipViewIsTapped() {
        AppUtils.loadAd(request.build());
        // loaded, present and the first tick of the five-second countdown all arrive before loadAd
        // returns.
        assertEquals(List.of("loaded", "present", "tick 5"), heard);
        // The show event is named ad_ plus position 1101; it may be recorded later than the
        // callbacks, so the test waits for it.
        AdViewsTest.await(() -> MobclickAgent.events.contains("ad_1101_show"));
        idleSeconds(2);
        assertEquals(List.of("loaded", "present", "tick 5", "tick 4", "tick 3"), heard);

        // The ad view is the container's first child; tapping it adds click at index 5 and logs
        // ad_1101_click.
        container.getChildAt(0).performClick();
        assertEquals("click", heard.get(5));
        assertTrue(MobclickAgent.events.contains("ad_1101_click"));

        skipView.performClick();
        // Five more seconds would bring ticks 2 and 1 if the countdown were still running, so the
        // exact list shows that skip stopped it.
        idleSeconds(5);
        assertEquals(List.of("loaded", "present", "tick 5", "tick 4", "tick 3", "click", "skip", "close"), heard);
    }

    @Test
    public void closesWhenItsTimeRunsOut() {
        AppUtils.loadAd(request.build());
        idleSeconds(5);
        assertEquals(List.of("loaded", "present", "tick 5", "tick 4", "tick 3", "tick 2", "tick 1", "close"), heard);
        // After the close, a tap on the skip view must add nothing, and the list stays at eight
        // entries.
        skipView.performClick();
        assertEquals("close", heard.get(heard.size() - 1));
        assertEquals(8, heard.size());
    }

    @Test
    public void failsWhenNeitherCodeGetsAnAd() {
        AdComponent.failing.add("YOUR_SPLASH_CODE_ID");
        AppUtils.loadAd(request.build());
        // With the primary code id failing, the backup id still yields an ad, so present follows
        // loaded at index 1.
        assertEquals("the backup code fills it", "present", heard.get(1));

        heard.clear();
        // The first ad's view is still in the container, and removing it lets the child count
        // below show that a failed load adds none.
        container.removeAllViews();
        AdComponent.failing.add("YOUR_SPLASH_BACKUP_CODE_ID");
        AppUtils.loadAd(request.build());
        // With both ids failing, the only callback is onAdFailed with AdComponent.NO_AD, which is
        // 1; loaded and present never fire.
        assertEquals(List.of("failed " + AdComponent.NO_AD), heard);
        assertEquals(0, container.getChildCount());
    }
}
