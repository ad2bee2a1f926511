/*
 * Builds a PtrFrameLayout holding a PtrHeader and a plain content view inside a real activity,
 * registers the header for the frame's UI changes and counts how often the refresh listener fires.
 * The touch helper sends events at a given y, so each test walks the pull gesture through its
 * states and checks the header's text, icon resource, alpha and visibility after each step: pull,
 * release, refreshing, success, no network, a pull that goes back, and the mode that refreshes
 * while still pulling.
 */
package com.sdk.adsdk.infoflow.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.shzf.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PtrHeaderTest {
    private PtrFrameLayout frame;
    private PtrHeader header;
    /**
     * Counts the refresh-listener calls that both tests check.
     */
    private final AtomicInteger refreshes = new AtomicInteger();

    @Before
    public void showAFeedWithTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new PtrFrameLayout(activity);
        header = new PtrHeader(activity, null);
        frame.addView(header);
        frame.addView(new View(activity));
        // Registering the header as a UI handler is how it hears the frame's state changes and
        // updates its text and icons.
        frame.addPtrUIHandler(header);
        frame.refreshListener = f -> refreshes.incrementAndGet();
        activity.setContentView(frame);
        // Runs the work posted during setup before the tests read getOffsetToRefresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullReleaseRefreshDoneAndNoNetworkShowTheirTextsAndIcons() {
        int offset = frame.getOffsetToRefresh();
        touch(MotionEvent.ACTION_DOWN, 0);
        // A finger move equal to the offset shows the pull text at half alpha; three times the
        // offset passes it and shows the release text at full alpha.
        touch(MotionEvent.ACTION_MOVE, offset);
        assertState("下拉刷新", R.drawable.adsdk_pull_refresh_loading);
        assertEquals(0.5f, header.rotateImage.getAlpha(), 0f);
        touch(MotionEvent.ACTION_MOVE, offset * 3);
        assertState("释放刷新", R.drawable.adsdk_pull_refresh_loading);
        assertEquals(1f, header.rotateImage.getAlpha(), 0f);

        // Releasing past the offset starts the refresh: the spinner replaces the arrow and the
        // listener runs once.
        touch(MotionEvent.ACTION_UP, offset * 3);
        assertEquals("正在刷新", header.headerText.getText().toString());
        assertEquals(View.VISIBLE, header.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, header.rotateImage.getVisibility());
        assertEquals(1, refreshes.get());

        // After refreshComplete the success text and icon stay for COMPLETE_SHOW_TIME, after which
        // the header is back at position 0 and the arrow is hidden.
        frame.refreshComplete();
        assertState("刷新成功", R.drawable.adsdk_pull_refresh_complete);
        assertEquals(View.GONE, header.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PtrFrameLayout.COMPLETE_SHOW_TIME));
        assertEquals(0, frame.indicator.currentPos);
        assertEquals(View.INVISIBLE, header.rotateImage.getVisibility());

        // Status 2 is set before the next pull, so that refresh completes with the no-network text
        // and icon.
        header.setCompleteStatus(2);
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, offset * 3);
        touch(MotionEvent.ACTION_UP, offset * 3);
        frame.refreshComplete();
        assertState("网络不给力", R.drawable.adsdk_pull_refresh_no_net);
    }

    @Test
    public void aShortPullGoesBackWithoutRefreshingAndPullToRefreshStartsAtTheOffset() {
        int offset = frame.getOffsetToRefresh();
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, offset * 3);
        // Moving back to the offset after passing it returns to the pull text, and releasing there
        // ends at STATUS_INIT without calling the listener.
        touch(MotionEvent.ACTION_MOVE, offset);
        assertEquals("pulled back above the offset", "下拉刷新", header.headerText.getText().toString());
        touch(MotionEvent.ACTION_UP, offset);
        assertEquals(0, refreshes.get());
        assertEquals(PtrFrameLayout.STATUS_INIT, frame.status);

        // With pullToRefresh the refresh starts during the move, before ACTION_UP, and the custom
        // complete text replaces the success text.
        frame.pullToRefresh = true;
        header.setCompleteText("更新了3条");
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, offset * 3);
        assertEquals("正在刷新", header.headerText.getText().toString());
        assertEquals(1, refreshes.get());
        touch(MotionEvent.ACTION_UP, offset * 3);
        frame.refreshComplete();
        assertState("更新了3条", R.drawable.adsdk_pull_refresh_complete);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the current uptime for both its down time and event time, at x 0.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
    }

    private void assertState(String text, int iconId) {
        assertEquals(text, header.headerText.getText().toString());
        assertEquals(View.VISIBLE, header.rotateImage.getVisibility());
        // The shadow drawable reports the resource it was made from, which is how the icon is
        // compared.
        assertEquals(iconId, shadowOf(header.rotateImage.getDrawable()).getCreatedFromResId());
    }
}
