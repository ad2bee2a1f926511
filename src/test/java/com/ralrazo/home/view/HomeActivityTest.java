/*
 * Exercises HomeActivity under Robolectric with the backend rule active. Before each test the
 * privacy agreement is committed, ads are initialised and the static lists filled by AdComponent,
 * MobclickAgent and MobPush are cleared. The helpers idle the main looper for a set time, read a
 * tab's title, return the latest dialog only while it shows and recognise an ad dialog by its
 * tv_ad_title view. The tests cover tab switching with colours and analytics, back handling up to
 * the exit dialog and a push notification's link. They also cover the start and startAtDate
 * intents, work done on resume, the not-active switch, and the order of the guide and interstitial
 * dialogs.
 */
package com.ralrazo.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.mob.pushsdk.MobPush;
import com.ralrazo.app.CalendarApplication;
import com.ralrazo.home.tab.view.HomeTabView;
import com.ralrazo.setting.SettingActivity;
import com.sdk.adsdk.view.h5.WebViewActivity;
import com.shzf.calendar.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.calendar.event.HotStartEvent;
import app.calendar.startup.StartupRecord;
import app.calendar.tab.TabCalendarFragment;
import app.device.DeviceUtils;
import app.fortune.tab.FortuneTabFragment;
import app.weather.tab.WeatherTabFragment;
import lib.component.ad.AdComponent;
import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        DeviceUtils.commitPreference("preferences_startup_config", "key_privacy_agree", true);
        CalendarApplication.initAds();
        // These lists are static and outlive a single test. Clearing them keeps contains and
        // last-entry checks from seeing earlier tests' records.
        AdComponent.failing.clear();
        MobclickAgent.events.clear();
        MobclickAgent.pages.clear();
        MobPush.acknowledged.clear();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static TextView title(HomeTabView view) {
        return view.findViewById(R.id.tv_title);
    }

    /** The dialog on top, or null when none shows. */
    private static Dialog shownDialog() {
        // ShadowDialog returns the most recent dialog even after it is dismissed, so isShowing
        // decides whether it counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static boolean isAd(Dialog dialog) {
        // Ad dialogs are told apart from the guide and exit dialogs only by holding a tv_ad_title
        // view, and null is never an ad.
        return dialog != null && dialog.findViewById(R.id.tv_ad_title) != null;
    }

    @Test
    public void theBuiltInTabsShowTheirScreensLooksAndEventsAndBackLeadsToTheExitDialog() {
        long start = System.currentTimeMillis();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // A plain launch: the white theme; the first entry recorded.
        assertEquals(Color.WHITE, ((ColorDrawable) home.getWindow().getDecorView().getBackground()).getColor());
        long firstEntry = DeviceUtils.getPreference("preferences_app_record", "key_first_entry_home_activity", -1L);
        // The first-entry time is stored as epoch millis no earlier than the test's start; -1 is
        // only the default for a missing key.
        assertTrue(firstEntry >= start);

        List<String> titles = new ArrayList<>();
        for (HomeTabView view : home.tabLayout.tabViews) {
            titles.add(title(view).getText().toString());
        }
        assertEquals("[万年历, 黄历, 天气, 运势]", titles.toString());
        assertTrue(home.fragmentsByIndicator.get(0) instanceof TabCalendarFragment);
        assertEquals(Color.WHITE, title(home.tabLayout.tabViews.get(0)).getCurrentTextColor());
        // The selected tab's title is white and the others #555555; index 2 is the weather tab.
        assertEquals(Color.parseColor("#555555"), title(home.tabLayout.tabViews.get(2)).getCurrentTextColor());

        home.tabLayout.onClick(home.tabLayout.tabViews.get(2));
        // 100 ms of looper time lets the fragment switch that the click posted take effect before
        // visibility is checked.
        idle(Duration.ofMillis(100));
        assertEquals(2, home.tabLayout.getCurrentIndicator());
        assertTrue(home.fragmentsByIndicator.get(2) instanceof WeatherTabFragment);
        assertTrue(home.fragmentsByIndicator.get(2).isVisible());
        assertFalse(home.fragmentsByIndicator.get(0).isVisible());
        assertEquals(Color.WHITE, title(home.tabLayout.tabViews.get(2)).getCurrentTextColor());
        assertEquals(Color.parseColor("#555555"), title(home.tabLayout.tabViews.get(0)).getCurrentTextColor());
        assertTrue(MobclickAgent.events.contains("tab_weather_click"));
        // pages records strings of the form "start: " or "end: " plus a class name. The last one
        // must be the weather fragment's start, and leaving the calendar tab must have recorded
        // its end.
        assertEquals("start: " + WeatherTabFragment.class.getName(), MobclickAgent.pages.get(MobclickAgent.pages.size() - 1));
        assertTrue(MobclickAgent.pages.contains("end: " + TabCalendarFragment.class.getName()));
        home.tabLayout.onClick(home.tabLayout.tabViews.get(3));
        idle(Duration.ofMillis(100));
        assertTrue(home.fragmentsByIndicator.get(3) instanceof FortuneTabFragment);
        assertTrue(MobclickAgent.events.contains("tab_fortune_click"));

        // Back on another tab returns to the default tab; there it asks before leaving.
        for (Dialog dialog = shownDialog(); dialog != null; dialog = shownDialog()) {
            dialog.dismiss();
        }
        // On a non-default tab, back only returns to tab 0 and shows no dialog. The second back,
        // on tab 0, opens the exit dialog, and the activity finishes only when its confirm is
        // clicked.
        home.onBackPressed();
        idle(Duration.ofMillis(100));
        assertEquals(0, home.tabLayout.getCurrentIndicator());
        assertNull(shownDialog());
        home.onBackPressed();
        Dialog exit = shownDialog();
        assertEquals(app.getString(R.string.exit_dialog_message), ((TextView) exit.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertFalse(home.isFinishing());
        exit.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(home.isFinishing());

        // A second entry keeps the first time.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(firstEntry, (long) DeviceUtils.getPreference("preferences_app_record", "key_first_entry_home_activity", -1L));
    }

    @Test
    public void aPushClickIsAcknowledgedAndOpensItsLinkWithTheAppendedValue() {
        // A vendor channel's message: its tap opens its link, which Home takes.
        MobPush.init(app);
        // deliver takes a title, empty content and an extras map. The link key is an app-scheme
        // URI, and the link value carries a url parameter, encoded so that its own slashes and
        // colon survive inside the value.
        MobPush.deliver("今日新闻", "", Map.of("channel", "huawei", "mobpush_link_k", "com.shzf.calendar://web/android",
                "mobpush_link_v", "url=" + Uri.encode("https://news.invalid/today")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification's content PendingIntent is unwrapped to the Intent it would fire. That
        // Intent is then resolved through the package manager to show that HomeActivity receives
        // it.
        Intent push = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        idle(Duration.ofMillis(100));
        // A link launch: the dark theme.
        assertEquals(app.getColor(R.color.main_color), ((ColorDrawable) home.getWindow().getDecorView().getBackground()).getColor());
        // assertSame demands that the very Intent object HomeActivity got is the one acknowledged,
        // not an equal copy.
        assertSame(push, MobPush.acknowledged.get(0));
        // The event name ends with the channel value taken from the push extras.
        assertTrue(MobclickAgent.events.contains("mob_notification_click_huawei"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.invalid/today", web.getStringExtra("key_url"));
        // The intent's data is null after handling, so passing the same intent again cannot open
        // the page twice.
        assertNull("handled once", push.getData());
    }

    @Test
    public void startAndStartAtDateSelectATabAndHandItTheirExtras() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With null extras, start builds an intent that carries the indicator but no date.
        // newIntent then delivers it to the running activity.
        HomeActivity.start(home, 2, null, null, null);
        Intent weather = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), weather.getComponent().getClassName());
        assertFalse(weather.hasExtra("date"));
        controller.newIntent(weather);
        idle(Duration.ofMillis(100));
        assertEquals(2, home.tabLayout.getCurrentIndicator());
        // The indicator extra is removed once used, so the same intent cannot switch tabs twice.
        assertFalse("used once", weather.hasExtra("indicator"));

        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 5);
        HomeActivity.startAtDate(home, 0, day);
        Intent calendar = shadowOf(home).getNextStartedActivity();
        // The date extra is year-month-day with a one-based, unpadded month: Calendar.MARCH, which
        // is 2, becomes 3.
        assertEquals("2026-3-5", calendar.getStringExtra("date"));
        assertEquals("top", calendar.getStringExtra("scrollTo"));
        controller.newIntent(calendar);
        idle(Duration.ofMillis(300));
        assertEquals(0, home.tabLayout.getCurrentIndicator());
        TabCalendarFragment tab = (TabCalendarFragment) home.fragmentsByIndicator.get(0);
        assertEquals(2026, tab.selectedCalendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, tab.selectedCalendar.get(Calendar.MONTH));
        assertEquals(5, tab.selectedCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void onResumeFinishesWhatIsBelowAndRefreshesStaleData() {
        // The settings screen is built first, and building HomeActivity finishes it.
        SettingActivity below = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(below.isFinishing());
        idle(Duration.ofSeconds(1));

        // 9 × 3,600,000 ms puts both stamps nine hours in the past. After pause and resume, each
        // must have moved more than an hour past that point, which only a fresh write satisfies.
        long stale = System.currentTimeMillis() - 9 * 3600_000L;
        StartupRecord.lastRefreshTime = stale;
        StartupRecord.lastHomeTime = stale;
        controller.pause().resume();
        idle(Duration.ofSeconds(1));
        assertTrue(StartupRecord.lastRefreshTime > stale + 3600_000L);
        assertTrue(StartupRecord.lastHomeTime > stale + 3600_000L);
    }

    @Test
    public void theNotActiveSwitchFinishesHome() {
        // The security preference key_is_app_not_active, stored as the string "2", makes Home
        // finish during setup.
        DeviceUtils.commitPreference("preferences_security_manager", "key_is_app_not_active", "2");
        assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theGuideComesBeforeTheColdStartAdAndAHotStartShowsItPastItsInterval() {
        // Notifications are disabled and the first entry is set five days back (5 × 86,400,000
        // ms). With both in place, the first dialog on launch is the guide, not an ad.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        DeviceUtils.commitPreference("preferences_app_record", "key_first_entry_home_activity", System.currentTimeMillis() - 5 * 86400000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog guide = shownDialog();
        assertFalse(isAd(guide));
        // Cancelling the guide is what brings up the cold-start ad, whose title names 1201.
        guide.findViewById(R.id.tv_noti_perm_guide_cancel).performClick();
        Dialog ad = shownDialog();
        assertTrue(isAd(ad));
        assertEquals("广告 1201", ((TextView) ad.findViewById(R.id.tv_ad_title)).getText().toString());
        ad.findViewById(R.id.tv_ad_close).performClick();
        assertNull(shownDialog());

        // The interval is 600, and the two events bracket it in seconds: a gap of 60,000 ms shows
        // nothing, while 700,000 ms, beyond 600,000, shows an ad.
        DeviceUtils.commitPreference("preferences_common_config", "key_hot_start_interstitial_interval", 600);
        EventBus.getDefault().post(new HotStartEvent(60_000L));
        idle(Duration.ofSeconds(1));
        assertNull(shownDialog());
        EventBus.getDefault().post(new HotStartEvent(700_000L));
        // await polls until an ad dialog is showing, because the ad does not appear in the same
        // step as the post.
        BackendRule.await(() -> isAd(shownDialog()));
        assertTrue(isAd(shownDialog()));
        // hotStartAd.pending is true while that ad is on screen.
        assertTrue(home.hotStartAd.pending);
    }
}
