/*
 * Tests RefreshLayout holding a RecyclerView and a WeatherRefreshHeader, laid out at 480 by 800
 * pixels. pull feeds a down event, ten moves and an up event through dispatchTouchEvent. A
 * 60-pixel pull calls no refresh and leaves the list in place. A 300-pixel pull calls onRefresh
 * once and leaves the layout refreshing and not dragging until FinishRefreshRunnable runs. After
 * that the list's translation is back at zero.
 */
package com.ralrazo.home.weather.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.page.weather.view.refresh.FinishRefreshRunnable;
import app.calendar.page.weather.view.refresh.WeatherRefreshHeader;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
    /**
     * Counts onRefresh calls; JUnit creates a fresh instance for each test method, so it starts at
     * zero.
     */
    private int refreshes;

    @Test
    public void onlyAPullPastTheHeaderRefreshesUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        layout.setHeader(new WeatherRefreshHeader(activity));
        layout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        activity.setContentView(layout);
        // Measuring and laying out by hand gives the layout its size at once, so the touch
        // handling sees real dimensions.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        pull(layout, 60);
        assertEquals(0, refreshes);
        // A pull too short to refresh must also snap back: the list's translation returns to 0 on
        // release.
        assertEquals(0f, list.getTranslationY(), 0f);
        pull(layout, 300);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        assertFalse(layout.dragging);
        // Running the runnable directly on the test thread ends the refresh without waiting for
        // anything to be scheduled.
        new FinishRefreshRunnable(layout).run();
        assertFalse(layout.isRefreshing());
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    /**
     * Each move goes a tenth of the distance further down at a fixed x, one millisecond apart. For
     * a distance of 300, y runs 130, 160 and so on to 400, and the up event lands at 400.
     */
    private static void pull(RefreshLayout layout, float distance) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }
}
