/*
 * Checks the two state views: ErrorView shows a hint and retry text chosen by error type, hides
 * when told and drops a tap that comes right after the last one, while LoadingView shows or hides
 * itself and its text.
 */
package com.sdk.adsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StateViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void errorViewShowsEachErrorAndRetriesOnTap() {
        ErrorView view = new ErrorView(context);
        AtomicInteger retries = new AtomicInteger();

        // Type 1 is the network error: its hint carries a top compound drawable (index 1 of left,
        // top, right, bottom) and the retry text shows.
        view.showError(true, 1, v -> retries.incrementAndGet());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("网络异常，请检查您的手机网络", view.hintView.getText().toString());
        assertNotNull(view.hintView.getCompoundDrawables()[1]);
        assertEquals(View.VISIBLE, view.retryView.getVisibility());
        view.performClick();
        view.performClick();
        assertEquals("a second tap at once is dropped", 1, retries.get());
        // Under Robolectric this sleep advances SystemClock, so 600 ms later a tap counts again.
        SystemClock.sleep(600);
        view.performClick();
        assertEquals(2, retries.get());

        // Type 2 hides the retry text, and a null listener is accepted.
        view.showError(true, 2, null);
        assertEquals("网络请求失败，请重试", view.hintView.getText().toString());
        assertEquals(View.GONE, view.retryView.getVisibility());

        view.showError(false, 1, null);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void loadingViewShowsAndHidesWithItsText() {
        LoadingView view = new LoadingView(context);

        view.showLoading(true, "正在加载");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.loadingText.getVisibility());
        assertEquals("正在加载", view.loadingText.getText().toString());

        // Text that is only a space counts as none, so the text view is hidden.
        view.showLoading(true, " ");
        assertEquals(View.GONE, view.loadingText.getVisibility());

        view.showLoading(false, null);
        assertEquals(View.GONE, view.getVisibility());
        // Hiding also clears the image's drawable.
        assertNull(view.loadingImage.getDrawable());
    }
}
