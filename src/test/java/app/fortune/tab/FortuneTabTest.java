/*
 * Drives HomeActivity, with the fortune tab first, against the test backend. It covers the sample
 * page shown before any profile exists, the full fortune shown after the birth-info screen saves
 * one, a deep link to a locked week page that an ad video unlocks, and the error view after failed
 * fetches, with and without a cache. Each test wraps the /fortune/info endpoint to record request
 * parameters, and the wrapper is removed afterwards. AppHelper's static fortune and tab caches are
 * cleared before each test, because static fields outlive a single test in the same process.
 */
package app.fortune.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.home.fortune.activity.UserInfoActivity;
import com.ralrazo.home.view.HomeActivity;
import com.sdk.adsdk.view.ErrorView;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.base.cache.CacheWriter;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.support.AppHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.device.DeviceUtils;
import server.BackendRule;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FortuneTabTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The real endpoint. The wrappers delegate to it, and restoreEndpoint puts it back.
     */
    private final Function<Map<String, String>, Object> fortuneEndpoint = BackendServer.ENDPOINTS.get("/fortune/info");
    /** The fortune requests the backend got. */
    private final List<Map<String, String>> requests = new ArrayList<>();
    private ActivityController<HomeActivity> home;

    /**
     * These static fields survive between tests in one process. Nulling them makes each test start
     * as a fresh launch would.
     */
    @Before
    public void freshProcess() {
        AppHelper.tabCache = null;
        AppHelper.dailyFortunes = null;
        AppHelper.weekFortune = null;
        AppHelper.monthFortune = null;
        AppHelper.demoFortune = null;
    }

    @After
    public void restoreEndpoint() {
        BackendServer.ENDPOINTS.put("/fortune/info", fortuneEndpoint);
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given time, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home on the fortune tab (the server's tab list puts it first), started by the intent. */
    private FortuneTabFragment openTab(Intent intent) {
        // Every fortune request's parameters are recorded before the real endpoint's reply is
        // returned.
        BackendServer.ENDPOINTS.put("/fortune/info", params -> {
            requests.add(params);
            return fortuneEndpoint.apply(params);
        });
        // A cached tab list with the fortune tab (type 3) at position 0, stored together with a
        // tab data version and the privacy-consent flag.
        CacheWriter.save("cache_key_tab_data", "[{\"type\":3,\"title\":\"运势\",\"statisticEvent\":\"tab_fortune\",\"pos\":0},"
                + "{\"type\":2,\"title\":\"天气\",\"statisticEvent\":\"tab_weather\",\"pos\":1}]");
        DeviceUtils.savePreference("preferences_startup_config", "key_tab_data_ver", 9);
        DeviceUtils.savePreference("preferences_startup_config", "key_privacy_agree", true);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // fragmentsByIndicator is looked up by the tab type, so 3 gives the fortune tab.
        FortuneTabFragment tab = (FortuneTabFragment) home.get().fragmentsByIndicator.get(3);
        // Setup starts the first fetch; once fetching is false, its reply has been handled.
        BackendRule.await(() -> !tab.fetching);
        return tab;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online, and no active network at all when offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void theSampleShowsUntilAProfileIsSavedThenTheFullPageAfterAFetch() {
        // The stored openid is later sent as passid.
        DeviceUtils.savePreference("preferences_user_info", "key_wechat_openid", "wx-openid-1");
        // No profile is saved yet, so the tab shows the sample fragment.
        FortuneTabFragment tab = openTab(null);
        SampleFortuneFragment sample = tab.sampleFragment;
        View page = sample.getView();
        assertEquals("示例", text(page, R.id.tv_example));
        assertEquals(View.GONE, page.findViewById(R.id.tv_subscribe_fortune).getVisibility());
        View whole = page.findViewById(R.id.ll_fortune_whole);
        assertTrue(text(whole, R.id.tv_card_title).matches("今日运势:「.+」"));
        int score = Integer.parseInt(text(whole, R.id.tv_mark));
        // The progress bar's private progress field must match the score that is displayed.
        assertEquals(score, (int) ReflectionHelpers.getField(sample.wholeProgressBar, "progress"));
        assertNotNull(sample.stateIcon.getDrawable());
        assertFalse(text(whole, R.id.tv_fortune_desc).isEmpty());
        // The chart: four categories, today's point selected; a tab shows its category.
        assertEquals(4, ((ViewGroup) sample.gradeTabView).getChildCount());
        List<String> labels = ReflectionHelpers.getField(sample.gradeLineChart, "labels");
        // The selected chart point is the one labelled 今日.
        assertEquals(labels.indexOf("今日"), (int) ReflectionHelpers.getField(sample.gradeLineChart, "selectedPosition"));
        ((ViewGroup) sample.gradeTabView).getChildAt(2).performClick();
        // Tapping the third category tab shows that category's analysis and puts its index list on
        // the chart.
        assertEquals(sample.subGrades.get(2).getAnalysis(), sample.gradeDescView.getText().toString());
        assertEquals(sample.subGrades.get(2).getIndexList(), ReflectionHelpers.getField(sample.gradeLineChart, "values"));
        assertTrue(MobclickAgent.events.contains("tabfortune_show: {name=not_open}"));
        // Only the demo fortune has been requested, so the request carries no name.
        assertEquals("the demo alone is asked for", 1, requests.size());
        assertNull(requests.get(0).get("name"));

        // Open fortune: the birth-info screen, saved while Home is paused.
        idle(1000);
        page.findViewById(R.id.rl_sample_open).performClick();
        assertTrue(MobclickAgent.events.contains("tabfortune_open_click"));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // Home is paused, as it would be under the birth-info screen, so the fetch triggered by
        // saving has to wait for resume.
        home.pause();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        info.nameView.setText("张三");
        // The date is set directly rather than through a picker. Month 3 is March, as the 19920308
        // checked below shows.
        info.user.year = 1992;
        info.user.month = 3;
        info.user.day = 8;
        idle(1000);
        info.findViewById(R.id.tv_save).performClick();
        idle(0);
        assertNotNull("the profile swaps the sample for the full page", tab.fortuneFragment);
        // The full fragment appears at once, but no second request is sent while Home is paused.
        assertTrue("the fetch waits for the tab to show", tab.pendingFetch);
        assertEquals(1, requests.size());
        home.resume();
        // Resuming releases the held fetch; wait for its request and for its reply to be handled.
        BackendRule.await(() -> requests.size() == 2 && !tab.fetching);
        idle(0);
        Map<String, String> asked = requests.get(1);
        // The request carries the saved name, the gender 男 from the screen since none was set
        // here, the birth date as yyyyMMdd, and the openid as passid.
        assertEquals("张三|男|19920308|wx-openid-1", asked.get("name") + "|" + asked.get("gender") + "|" + asked.get("bir") + "|" + asked.get("passid"));

        // Today's page: the overall card, the score rows and the tips rows.
        View today = tab.fortuneFragment.pagerAdapter.getFragment(0).getView();
        // The header shows the name and the birth date, separated by two spaces.
        assertEquals("张三  1992年03月08日", text(tab.getView(), R.id.tv_confirm));
        assertTrue(text(today, R.id.tv_card_title).startsWith("今日运势"));
        assertEquals(View.VISIBLE, today.findViewById(R.id.ll_whole_content).getVisibility());
        ViewGroup content = today.findViewById(R.id.ll_content);
        // Three sections: the overall card, the score rows and the tips rows. The score and tips
        // sections hold four rows each.
        assertEquals(3, content.getChildCount());
        ViewGroup scores = content.getChildAt(1).findViewById(R.id.ll_rows);
        ViewGroup tips = content.getChildAt(2).findViewById(R.id.ll_rows);
        assertEquals("财运指数", text(scores.getChildAt(0), R.id.tv_title));
        assertEquals(4, scores.getChildCount());
        assertEquals("幸运颜色", text(tips.getChildAt(0), R.id.tv_title));
        assertEquals(4, tips.getChildCount());

        // Cached per user, with the request time and the lock states the server gave.
        UserInfo user = UserInfoHelper.getCurrentUser();
        assertFalse(CacheWriter.read(user.getCacheKey()).isEmpty());
        // Besides the current user's key, the cache is also filled under the key of a new
        // UserInfo.
        assertFalse(CacheWriter.read(new UserInfo().getCacheKey()).isEmpty());
        assertTrue(DeviceUtils.getPreference("preferences_fortune", "key_last_request_success_time", 0L) > 0);
        assertEquals(1, (int) DeviceUtils.getPreference("preferences_fortune", "key_fortune_lock_state_week", 0));
        assertEquals(1, (int) DeviceUtils.getPreference("preferences_fortune", "key_fortune_lock_state_month", 0));

        // Subscribe: the notification guide of the fortune.
        idle(1000);
        tab.getView().findViewById(R.id.tv_subscribe_fortune).performClick();
        assertTrue(MobclickAgent.events.contains("notipermguide_fortune_show"));
    }

    @Test
    public void aLinkOpensThePageItNamesAndTheUnlockAdLiftsItsLock() {
        // With no saved profile, a fortune link opens the birth-info screen instead of Home.
        AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://fortune/android?subTab=week"));
        Intent noUser = shadowOf(app).getNextStartedActivity();
        assertEquals("no profile: the birth-info screen", UserInfoActivity.class.getName(), noUser.getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.name = "李四";
        user.gender = "男";
        user.year = 1990;
        user.month = 5;
        user.day = 20;
        UserInfoHelper.save(user);
        CalendarApplication.initAds();
        // Once a profile is saved and ads are initialised, the same link starts Home, and its
        // intent is handed to openTab.
        AppHelper.handleDeepLink(app, Uri.parse("com.shzf.calendar://fortune/android?subTab=week"));
        FortuneTabFragment tab = openTab(shadowOf(app).getNextStartedActivity());
        FortuneFragment full = tab.fortuneFragment;
        // The link's subTab=week is applied after a delay: page 0 shows first, then page 2 after
        // 500 ms.
        assertEquals(0, full.viewPager.getCurrentItem());
        idle(500);
        assertEquals("the week, half a second after the tab shows", 2, full.viewPager.getCurrentItem());

        View week = full.pagerAdapter.getFragment(2).getView();
        assertEquals(View.VISIBLE, week.findViewById(R.id.ll_cover).getVisibility());
        assertEquals("本周运势已锁定", text(week, R.id.tv_cover_desc));
        assertEquals("看视频解锁本周运势", text(week, R.id.tv_cover_btn));
        // The cover button shows the video ad dialog. Letting 5000 ms pass before dismissing it is
        // enough here for the cover to lift.
        week.findViewById(R.id.tv_cover_btn).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(MobclickAgent.events.contains("ad_1404_show"));
        idle(5000);
        video.dismiss();
        idle(0);
        assertEquals(View.VISIBLE, week.findViewById(R.id.ll_whole_content).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.ll_fortune_grade_chart).getVisibility());

        // Unlocking the week leaves the month page still covered.
        full.viewPager.setCurrentItem(3);
        idle(0);
        assertEquals("the month stays locked", View.VISIBLE, full.pagerAdapter.getFragment(3).getView().findViewById(R.id.ll_cover).getVisibility());
        full.viewPager.setCurrentItem(1);
        idle(0);
        View tomorrow = full.pagerAdapter.getFragment(1).getView();
        assertEquals("tomorrow isn't locked", View.VISIBLE, tomorrow.findViewById(R.id.ll_whole_content).getVisibility());
        assertTrue(text(tomorrow, R.id.tv_card_title).startsWith("明日运势"));
    }

    @Test
    public void aFailedFetchWithNoCacheShowsItsErrorUntilARetrySucceeds() {
        // Offline at launch: no request is sent, the error view shows the offline text, and a
        // toast reports the failure.
        setOnline(false);
        FortuneTabFragment tab = openTab(null);
        ErrorView error = tab.errorView;
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("offline: type 1", "网络异常，请检查您的手机网络", error.hintView.getText().toString());
        assertEquals("运势获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());

        setOnline(true);
        // Back online, but the endpoint now returns null, so the fetch fails at the server.
        BackendServer.ENDPOINTS.put("/fortune/info", params -> {
            requests.add(params);
            return null;
        });
        ShadowToast.reset();
        idle(1000);
        error.performClick();
        // The click has already started a fetch, so this direct call must not start a second one
        // while the first runs.
        tab.fetchFortune();
        BackendRule.await(() -> !tab.fetching);
        assertEquals("one fetch at a time", 1, requests.size());
        assertEquals("a failure: type 2", "网络请求失败，请重试", error.hintView.getText().toString());
        assertEquals("运势获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // With the real endpoint restored, the retry succeeds, the error view hides and the sample
        // shows.
        BackendServer.ENDPOINTS.put("/fortune/info", fortuneEndpoint);
        idle(1000);
        error.performClick();
        BackendRule.await(() -> !tab.fetching);
        idle(0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, tab.sampleFragment.sampleContainer.getVisibility());

        // Offline again with the cache: the cached fortune shows, with the toast alone.
        home.pause().stop().destroy();
        setOnline(false);
        ShadowToast.reset();
        // The earlier successful fetch filled the cache, which now stands in for the failed fetch.
        FortuneTabFragment again = openTab(null);
        assertEquals(View.GONE, again.errorView.getVisibility());
        assertEquals(View.VISIBLE, again.sampleFragment.sampleContainer.getVisibility());
        assertEquals("运势获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
