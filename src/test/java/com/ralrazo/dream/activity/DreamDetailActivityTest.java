/*
 * Drives the dream detail screen under Robolectric against a local test backend. BackendRule
 * serves requests from BackendServer.ENDPOINTS; tests swap in their own "/dream/detail" handler,
 * and the After method puts the saved one back so later tests get the stock answers. One test
 * opens a local dream through a deep link, follows a similar dream, loads dreams found only on the
 * network through new intents, and checks the back route. Another shows both error types and a
 * retry. The last counts the free openings before an interstitial ad gates the next one.
 */
package com.ralrazo.dream.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.app.CalendarApplication;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.Function;

import app.calendar.support.AppHelper;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import server.BackendRule;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DreamDetailActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stock handler, saved when the test instance is built so that restoreEndpoint can
     * reinstate it after a test replaces it.
     */
    private final Function<Map<String, String>, Object> detailEndpoint = BackendServer.ENDPOINTS.get("/dream/detail");

    @After
    public void restoreEndpoint() {
        BackendServer.ENDPOINTS.put("/dream/detail", detailEndpoint);
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within the given time and moves the paused clock forward,
        // so delayed posts such as the click debounce can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is a connected Wi-Fi network info; offline sets no active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens the dream of the intent, and the next one of onNewIntent, until it shows or fails. */
    private static void show(ActivityController<DreamDetailActivity> controller, Intent intent) {
        // A null intent means the activity already holds the dream to load, as after setup or
        // after a newIntent made by the caller.
        if (intent != null) {
            controller.newIntent(intent);
        }
        DreamDetailActivity detail = controller.get();
        // Loading runs off the main thread, so this waits until the loading view is no longer
        // visible, whether content or an error then shows.
        BackendRule.await(() -> detail.loadingView.getVisibility() != View.VISIBLE);
    }

    private static Intent dream(int id) {
        return new Intent().putExtra("dream_id", id);
    }

    @Test
    public void aLocalDreamWithItsSimilarDreamsThenDreamsFromTheNetwork() {
        // Ads are set up first so the feed ad under the content can load and log its show event.
        CalendarApplication.initAds();
        // The deep link carries dream id 1 and the back-to-home flag; handleDeepLink starts the
        // detail screen, and that started intent builds the activity.
        assertTrue(AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://dreamdetail/android?dreamId=1&backToDreamMain=1")));
        ActivityController<DreamDetailActivity> controller = Robolectric.buildActivity(DreamDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        DreamDetailActivity detail = controller.get();
        assertEquals("动物", ((TextView) detail.titleBar.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("梦见老虎", detail.titleView.getText().toString());
        // Dream 1 has a short name, so the title uses 17sp; the long network name further down
        // gets 16sp.
        assertEquals(DeviceUtils.spToPx(17), detail.titleView.getTextSize(), 0.1f);
        assertTrue(detail.contentView.getText().toString().startsWith("梦见老虎，表示做事有魄力"));
        assertEquals(View.VISIBLE, detail.similarContainer.getVisibility());
        assertEquals(2, detail.similarAdapter.getCount());
        // The feed ad arrives after the content, so the test waits until its divider shows.
        BackendRule.await(() -> detail.dividerView.getVisibility() == View.VISIBLE);
        assertEquals("the feed ad, with its divider", View.VISIBLE, detail.dividerView.getVisibility());
        assertTrue(MobclickAgent.events.contains("ad_1310_show"));
        assertTrue(MobclickAgent.events.contains("dream_detail_show"));
        assertTrue(DeviceUtils.getPreference("preferences_local_push", "key_user_action_time_4", 0L) > 0);

        // Resets the static debounce time so this item click is not dropped as coming too soon
        // after an earlier click.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // Measure and layout create the grid's child views; without them getChildAt returns null.
        detail.similarGrid.measure(1000, 1000);
        detail.similarGrid.layout(0, 0, 1000, 1000);
        detail.similarGrid.performItemClick(detail.similarGrid.getChildAt(1), 1, 0);
        Intent similar = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.similarAdapter.dataList.get(1).getId(), similar.getIntExtra("dream_id", 0));
        assertEquals("back from a similar dream stays out of the dream home", -1, similar.getIntExtra("back_to_dream_main", 0));

        // Not in the local database: from the network, in the same screen.
        BackendServer.ENDPOINTS.put("/dream/detail", params -> "17".equals(params.get("id"))
                ? BackendServer.answer(0, "", Map.of("id", 17, "name", "梦见自己在云端之上俯瞰大地", "category1", 63, "content", "<p>长梦</p>"))
                : "18".equals(params.get("id")) ? BackendServer.answer(0, "", Map.of("id", 18, "name", "梦见空白", "content", ""))
                : detailEndpoint.apply(params));
        // Dream 15 is not in the local database, so the loading view shows while it is fetched.
        controller.newIntent(dream(15));
        assertEquals(View.VISIBLE, detail.loadingView.getVisibility());
        show(controller, null);
        assertEquals("梦见龙", detail.titleView.getText().toString());
        assertEquals("the similar dreams of its own", 2, detail.similarAdapter.getCount());
        show(controller, dream(17));
        // For dream 17, whose answer gives category 63, the title bar shows this heading instead
        // of a category name.
        assertEquals("梦的百科", ((TextView) detail.titleBar.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("a long name is smaller", DeviceUtils.spToPx(16), detail.titleView.getTextSize(), 0.1f);
        // The HTML paragraph is rendered down to its text, and trim drops the whitespace around
        // it.
        assertEquals("长梦", detail.contentView.getText().toString().trim());
        show(controller, dream(18));
        // Empty content shows the empty view and hides the scroll view.
        assertEquals(View.VISIBLE, detail.emptyView.getVisibility());
        assertEquals(View.GONE, detail.scrollView.getVisibility());

        // The back of the link: to the dream home.
        controller.newIntent(dream(1).putExtra("back_to_dream_main", 1));
        detail.onBackPressed();
        assertEquals(DreamHomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedLoadShowsItsErrorAndTheRetryGoesToTheNetwork() {
        // The controller is built without setup, so the offline state and the failing handler are
        // in place before the first load.
        ActivityController<DreamDetailActivity> controller = Robolectric.buildActivity(DreamDetailActivity.class, dream(15));
        setOnline(false);
        // A handler that returns null gives the request no answer, so every load of this endpoint
        // fails.
        BackendServer.ENDPOINTS.put("/dream/detail", params -> null);
        show(controller.setup(), null);
        DreamDetailActivity detail = controller.get();
        assertEquals(View.VISIBLE, detail.errorView.getVisibility());
        assertEquals("offline: type 1", "网络异常，请检查您的手机网络", detail.errorView.hintView.getText().toString());

        setOnline(true);
        // Online but with the null handler still in place, the request fails, so the hint switches
        // to the type-2 message.
        show(controller, dream(16));
        assertEquals("a failure: type 2", "网络请求失败，请重试", detail.errorView.hintView.getText().toString());
        assertEquals(View.GONE, detail.scrollView.getVisibility());

        BackendServer.ENDPOINTS.put("/dream/detail", detailEndpoint);
        // Idles past the click debounce window so the retry click on the error view is taken.
        idle(1000);
        detail.errorView.performClick();
        // The stock handler is back, so the retry loads dream 16 from the network.
        BackendRule.await(() -> detail.loadingView.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, detail.errorView.getVisibility());
        assertEquals("梦见飞", detail.titleView.getText().toString());
        assertEquals("a dream with no similar ones", View.GONE, detail.similarContainer.getVisibility());
    }

    @Test
    public void pastItsFreeCountADreamOpensAfterTheInterstitial() {
        CalendarApplication.initAds();
        // The free count is set to 2, so dreams 1 and 2 open directly and the third goes through
        // the ad.
        DeviceUtils.savePreference("preferences_common_config", "key_times_unlock_dream", 2);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (int id = 1; id <= 2; id++) {
            // getNextStartedActivity takes each start off the queue, so the next check sees only
            // new starts.
            DreamDetailActivity.open(from, id, -1);
            assertEquals(id, shadowOf(from).getNextStartedActivity().getIntExtra("dream_id", 0));
        }
        assertNull(ShadowDialog.getLatestDialog());

        DreamDetailActivity.open(from, 3, -1);
        // The interstitial is a dialog; while it is up its show event is logged and no screen
        // starts.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(MobclickAgent.events.contains("ad_1402_show"));
        assertNull("nothing opens under the ad", shadowOf(from).getNextStartedActivity());
        // Five seconds pass on the looper before the ad is dismissed; idling after the dismiss
        // runs the start of dream 3.
        idle(5000);
        ad.dismiss();
        idle(0);
        assertEquals(3, shadowOf(from).getNextStartedActivity().getIntExtra("dream_id", 0));
        // The stored count reaches 3, one for each opening, the two free ones included.
        assertEquals(3, (int) DeviceUtils.getPreference("preferences_common_config", "key_search_times_dream", 0));
    }
}
