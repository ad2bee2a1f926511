/*
 * Drives the ad views and checks that each shows, opens its link, records show and click events in
 * MobclickAgent's event list, and hides. A view's link opens through WebViewActivity or a view
 * intent. AdComponent.failing holds the ids and slots whose requests fail; the failure tests fill
 * it. setUp empties both lists and builds a fresh activity whose content view is the root frame
 * every test adds its view to. await pumps the main looper while Glide loads off-thread, and
 * openedUrl reads the url extra of the next started activity.
 */
package com.ralrazo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrazo.ad.view.AdFeedView;
import com.ralrazo.app.CalendarApplication;
import com.ralrazo.http.entity.ad.AdBase;
import com.sdk.adsdk.view.h5.WebViewActivity;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import lib.component.ad.AdComponent;
import shared.common.util.click.PickerClickListener;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // Ads are set up before each test; CalendarApplicationTest checks that this opens the ad
        // SDK's database.
        CalendarApplication.initAds();
        AdComponent.failing.clear();
        MobclickAgent.events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** Waits for the images that Glide loads off the main thread to reach their views. */
    public static void await(BooleanSupplier done) {
        // At most 200 rounds of 20 ms, about four seconds, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Runs posted main-thread work, where Glide delivers its results to the views.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives the background load time to progress between looper drains.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of polling on.
                throw new AssertionError(e);
            }
        }
        assertTrue("the ad's image loads", done.getAsBoolean());
    }

    private String openedUrl() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Fails here if the click started anything other than the in-app web page.
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("key_url");
    }

    @Test
    public void titleAdShowsItsAdOpensItsLinkAndRecordsShowAndClick() {
        AdTitleView view = new AdTitleView(activity);
        root.addView(view);
        view.loadAd(1501);
        // The show event marks a finished load; visibility and title are checked after it.
        await(() -> MobclickAgent.events.contains("ad_1501_show"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("广告 1501", ((TextView) view.findViewById(R.id.tv_ad_title)).getText().toString());

        view.performClick();
        assertEquals("https://ad.invalid/1501", openedUrl());
        assertTrue(MobclickAgent.events.contains("ad_1501_click"));

        // With an ad loaded, setAdVisibility applies both GONE and VISIBLE; the next test shows
        // VISIBLE refused without one.
        view.setAdVisibility(View.GONE);
        assertEquals(View.GONE, view.getVisibility());
        view.setAdVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void titleAdStaysHiddenWithoutAnAd() {
        // The failed request is answered at once, so no await is needed before the visibility
        // check.
        AdComponent.failing.add("1501");
        AdTitleView view = new AdTitleView(activity);
        root.addView(view);
        view.loadAd(1501);
        assertEquals(View.GONE, view.getVisibility());
        view.setAdVisibility(View.VISIBLE);
        assertEquals(View.GONE, view.getVisibility());
        // No show or click was recorded, since no ad appeared.
        assertTrue(MobclickAgent.events.isEmpty());
    }

    @Test
    public void sideAdShowsOpensItsLinkAndHidesAfterItsDuration() {
        AdSideView view = new AdSideView(activity);
        root.addView(view, 100, 100);
        view.loadAd(1502);
        // The side ad counts as loaded once its drawable is set.
        await(() -> view.getDrawable() != null);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(MobclickAgent.events.contains("ad_1502_show"));
        view.performClick();
        assertEquals("https://ad.invalid/1502", openedUrl());
        assertTrue(MobclickAgent.events.contains("ad_1502_click"));

        // Hidden while its page is: the hide waits until the page shows again.
        view.removeCallbacks(view.hideRunnable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, view.getVisibility());
        view.startAutoHide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void iconAdFromTheTabDataShowsAndOpensItsLinkAsTheCalendarTabLoadsIt() {
        AdBase ad = new AdBase();
        ad.urlType = 2;
        ad.url = "com.shzf.calendar://web/android";
        // The image url comes from the component's answer for id 1601, so Glide has an image to
        // load.
        ad.imgUrl = AdComponent.request(1601, null).imgUrl;
        ad.statisticEvent = "ad_left_top";
        AdIconView iconView = new AdIconView(activity);
        root.addView(iconView, 60, 60);
        // As TabCalendarFragment.onTabDataLoaded does for entity.adLeftTop.
        iconView.setVisibility(View.INVISIBLE);
        Glide.with(iconView).load(ad.getImgUrl()).addListener(new AdImageListener(iconView, ad)).into(iconView);
        iconView.setOnClickListener(new PickerClickListener(new AdClickHandler(iconView, ad)));
        await(() -> iconView.getVisibility() == View.VISIBLE);
        // Exactly one event, the ad's statisticEvent with _show, so the listener records nothing
        // else.
        assertEquals(List.of("ad_left_top_show"), MobclickAgent.events);

        iconView.performClick();
        // urlType 2 with the app's own scheme opens a view intent limited to this package, not the
        // web page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(ad.url, started.getDataString());
        assertEquals(activity.getPackageName(), started.getPackage());
        assertTrue(MobclickAgent.events.contains("ad_left_top_click"));
    }

    @Test
    public void feedAdShowsOpensItsLinkAndClosesTellingItsScreen() {
        List<String> heard = new ArrayList<>();
        AdFeedView view = new AdFeedView(activity);
        root.addView(view);
        // Width 300 is in dp; the card's layout width is checked against 300 times the screen
        // density, within one pixel.
        view.load(new AdFeedView.AdRequest(1304, "slot", "pos", 300), null, listener(heard));
        await(() -> view.loaded);
        assertEquals(List.of("shown"), heard);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(MobclickAgent.events.contains("ad_1304_show"));
        View card = view.getChildAt(0);
        assertEquals(300 * activity.getResources().getDisplayMetrics().density, card.getLayoutParams().width, 1);

        card.performClick();
        assertEquals("https://ad.invalid/1304/slot", openedUrl());
        assertTrue(MobclickAgent.events.contains("ad_1304_click"));

        // Closing reports onAdHidden after the earlier onAdShown and hides the view.
        view.findViewById(R.id.tv_ad_close).performClick();
        assertEquals(List.of("shown", "hidden"), heard);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void feedAdTriesItsBackupSlotThenReportsAnError() {
        List<String> heard = new ArrayList<>();
        AdFeedView view = new AdFeedView(activity);
        root.addView(view);
        // Only the first slot fails, so the view loads from the backup position and still shows an
        // image.
        AdComponent.failing.add("slot");
        view.load(new AdFeedView.AdRequest(1304, "slot", "pos", 0), null, listener(heard));
        await(() -> view.loaded);
        assertNotNull(view.findViewById(R.id.iv_ad_image));

        heard.clear();
        // With both slot and pos failing, the second view reports a single error at once, stays
        // hidden and adds no image view.
        AdComponent.failing.add("pos");
        AdFeedView failing = new AdFeedView(activity);
        root.addView(failing);
        failing.load(new AdFeedView.AdRequest(1304, "slot", "pos", 0), null, listener(heard));
        assertEquals(List.of("error"), heard);
        assertEquals(View.GONE, failing.getVisibility());
        assertFalse(failing.loaded);
        assertNull(failing.findViewById(R.id.iv_ad_image));
    }

    /**
     * Records each callback by name, so tests can compare the order of calls.
     */
    private static AdFeedView.AdListener listener(List<String> heard) {
        return new AdFeedView.AdListener() {
            @Override
            public void onAdShown() {
                heard.add("shown");
            }

            @Override
            public void onAdError() {
                heard.add("error");
            }

            @Override
            public void onAdHidden() {
                heard.add("hidden");
            }
        };
    }
}
