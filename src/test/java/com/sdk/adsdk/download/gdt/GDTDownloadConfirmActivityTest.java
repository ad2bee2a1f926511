/*
 * Tests the confirmation screen shown before an ad's app download. launcher.startActivity either
 * opens the screen with the app's details or, when there are no details, confirms at once. Before
 * each test, DownloadConfirmHolder's static showing flag is set and its callback is replaced with
 * one that records each answer in answers. Each test checks which answers were sent and that
 * confirm or cancel resets the holder.
 */
package com.sdk.adsdk.download.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.sdk.adsdk.entity.GDTApkResponse;
import com.shzf.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.adsdk.core.download.confirm.DownloadConfirmHolder;

@RunWith(RobolectricTestRunner.class)
public class GDTDownloadConfirmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Answers in the order the callback received them.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void holdADownload() {
        // The holder is static and cleared by a finished screen, so it is set again before every
        // test.
        DownloadConfirmHolder.showing = true;
        DownloadConfirmHolder.callback = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
    }

    /** Opens the screen from an ad's screen, as the ad SDK's confirm hook does. */
    private ActivityController<GDTDownloadConfirmActivity> open(GDTApkResponse.GDTApkInfo info) {
        // A plain activity acts as the ad screen; the intent it starts is captured and used to
        // build the confirm screen.
        Activity adScreen = Robolectric.buildActivity(Activity.class).setup().get();
        GDTDownloadConfirmActivity.launcher.startActivity(adScreen, info);
        Intent started = shadowOf(adScreen).getNextStartedActivity();
        return Robolectric.buildActivity(GDTDownloadConfirmActivity.class, started).setup();
    }

    @Test
    public void showsTheAppAndConfirmReportsAndCloses() throws InterruptedException {
        // An android.resource URI to a bundled drawable, so the icon loads without a network.
        String icon = "android.resource://" + app.getPackageName() + "/" + R.drawable.adsdk_pull_refresh_complete;
        ActivityController<GDTDownloadConfirmActivity> controller = open(new GDTApkResponse.GDTApkInfo(icon, "黄历助手", "2.3.0", "某某科技"));
        GDTDownloadConfirmActivity activity = controller.get();
        assertEquals("黄历助手", text(activity, R.id.adsdk_tv_name));
        assertEquals("版本号：2.3.0", text(activity, R.id.adsdk_tv_version));
        assertEquals("开发者：某某科技", text(activity, R.id.adsdk_tv_author));
        ImageView iconView = activity.findViewById(R.id.adsdk_iv_icon);
        // The icon loads asynchronously. The loop polls up to 500 times, 10 ms apart (about 5
        // seconds), and runs the main looper each time so the loaded result is applied.
        for (int i = 0; i < 500 && iconView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(iconView.getDrawable());

        // Back is ignored, so the user must pick one of the buttons.
        activity.onBackPressed();
        assertFalse("back alone does not close it", activity.isFinishing());
        // Confirm reports once and finishes the screen; after destroy, the holder's callback is
        // null and showing is false.
        activity.findViewById(R.id.adsdk_tv_confirm).performClick();
        assertEquals(List.of("confirm"), answers);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(DownloadConfirmHolder.callback);
        assertFalse(DownloadConfirmHolder.showing);
    }

    @Test
    public void cancelReportsToTheCallbackAndCloses() {
        // A null icon, a blank version of " " and a null author make those rows hide instead of
        // showing empty labels.
        GDTDownloadConfirmActivity activity = open(new GDTApkResponse.GDTApkInfo(null, "黄历助手", " ", null)).get();
        assertEquals("a blank version is hidden", View.GONE, activity.findViewById(R.id.adsdk_tv_version).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adsdk_tv_author).getVisibility());

        activity.findViewById(R.id.adsdk_tv_cancel).performClick();
        assertEquals(List.of("cancel"), answers);
        assertTrue(activity.isFinishing());
        // Cancel clears the holder immediately, without waiting for destroy.
        assertNull(DownloadConfirmHolder.callback);
        assertFalse(DownloadConfirmHolder.showing);
    }

    @Test
    public void withoutTheAppsDetailsTheDownloadIsConfirmedAtOnce() {
        // With null details no screen starts, and the callback gets confirm straight away.
        GDTDownloadConfirmActivity.launcher.startActivity(app, null);
        assertNull("no screen", shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("confirm"), answers);

        // Building the screen without details also confirms and finishes. The callback was still
        // set, so it records a second confirm.
        GDTDownloadConfirmActivity activity = Robolectric.buildActivity(GDTDownloadConfirmActivity.class).setup().get();
        assertEquals(List.of("confirm", "confirm"), answers);
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns a TextView's text as a String.
     */
    private static String text(GDTDownloadConfirmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
