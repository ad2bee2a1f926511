/*
 * Hosts the home screen's tabbed fragments and routes each incoming launch intent either to a
 * deep-link handler or to the current tab's fragment. onCreate inflates the layout, connects the
 * tab layout to this activity's tab callbacks, handles the launch intent, registers a broadcast
 * receiver and an EventBus subscription, then posts delayed handler messages. Tab callbacks go
 * through switchFragment, which finds or creates one fragment per indicator, keeps it in
 * fragmentsByIndicator, then shows it and hides the old one. onResume checks shared StartupRecord
 * timestamps against a configured validity period and re-posts refresh messages when they are
 * stale. Start and hot-start interstitial ads wait until a notification-permission guide closes,
 * and isPermGuideShowing stops a second guide from opening while one is up.
 */
package com.ralrazo.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ads.core.interstitial.InterstitialAdController;
import app.ads.core.interstitial.InterstitialAdTask;
import app.ads.core.interstitial.api.InterstitialAd;
import app.calendar.activity.ActivityStack;
import app.calendar.activity.base.BaseActivity;
import app.calendar.ad.HotStartAd;
import app.calendar.event.HotStartEvent;
import app.calendar.home.HomeHandler;
import app.fragment.base.BaseFragment;
import app.calendar.tab.TabCalendarFragment;
import app.fortune.tab.FortuneTabFragment;
import app.calendar.main.fragment.search.SearchFragment;
import app.calendar.home.shelf.ShelfFragment;
import app.weather.tab.WeatherTabFragment;
import app.calendar.lifecycle.AppLifecycle;
import app.calendar.startup.StartupRecord;
import shared.ui.window.bar.StatusBarUtils;
import app.calendar.wechat.WeChatAccount;
import app.calendar.util.ActivityLauncher;
import app.calendar.util.CalendarDateUtils;
import app.device.DeviceUtils;
import app.core.thread.AppExecutors;
import app.calendar.support.AppHelper;

import com.ralrazo.app.CalendarApplication;
import com.ralrazo.home.tab.entity.TabEntity;
import com.ralrazo.home.tab.view.HomeTabLayout;
import com.ralrazo.notification.NotiPermGuideManager;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushUtils;
import com.shzf.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own HomeTabLayout for tab changes and to fragments for back presses; onBack
 * returns to the default tab.
 */
public class HomeActivity extends BaseActivity implements HomeTabLayout.TabListener, BaseFragment.BackListener {

    /**
     * Receives the delayed messages posted from onCreate and onResume; HomeHandler is given this
     * activity.
     */
    public final Handler handler = new HomeHandler(this);

    public HomeTabLayout tabLayout;
    /**
     * Tab fragments keyed by indicator 0 to 4, built lazily by switchFragment, so the map is null
     * until the first tab switch.
     */
    public HashMap<Integer, BaseFragment> fragmentsByIndicator;

    public boolean isResumed = false;
    /**
     * Set while the permission guide is open and cleared by each of its three listener callbacks;
     * showInterstitialAd returns early while it is set.
     */
    public boolean isPermGuideShowing = false;

    /**
     * Wall-clock millis of the last onResume; onPause resets it to 0.
     */
    public long lastResumeTime;

    public HotStartAd hotStartAd;
    public NotiPermGuideManager notiPermGuideManager;

    /**
     * Null or empty strings are never put as extras, so readers see them as absent;
     * clearIntentData removes the same four keys afterwards.
     */
    public static void start(Context context, int type, String date, String scrollTo, String subTab) {
        Bundle bundle = new Bundle();

        bundle.putInt("indicator", type);
        if (!TextUtils.isEmpty(date)) {
            bundle.putString("date", date);
        }
        if (!TextUtils.isEmpty(scrollTo)) {
            bundle.putString("scrollTo", scrollTo);
        }
        if (!TextUtils.isEmpty(subTab)) {
            bundle.putString("subTab", subTab);
        }
        ActivityLauncher.startActivity(context, HomeActivity.class, bundle);
    }

    public static void startAtDate(Context context, int type, Calendar date) {
        // Months and days are not zero-padded in the pattern, so March 5 formats as "-3-5". A null
        // date sends no date extra, and scrollTo is always "top".
        String time = date != null
                ? new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(date.getTime())
                : null;

        start(context, type, time, "top", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window; launches carrying a
        // data URI get ThemeForHome, all others the white variant.
        setTheme(getIntent() != null && getIntent().getData() != null ? R.style.ThemeForHome : R.style.ThemeForHomeWhite);
        super.onCreate(savedInstanceState);

        // The CalendarApplication.finishNextHome flag is consumed on first read, so only one launch is
        // finished this way. Later launches go on normally.
        if (isAlreadyHandled()) {
            return;
        }

        setContentView(R.layout.activity_home);

        StatusBarUtils.setStatusBarTransparent(getWindow());
        StatusBarUtils.setStatusBarDarkMode(getWindow(), true);
        overridePendingTransition(0, 0);

        // Writes the first home entry time only when the stored value is the default -1 or any
        // other non-positive value, so later launches keep the first timestamp.
        long firstEntryTime = DeviceUtils.getPreference("preferences_app_record",
                "key_first_entry_home_activity", -1L);
        if (firstEntryTime <= 0L) {
            DeviceUtils.commitPreference("preferences_app_record", "key_first_entry_home_activity",
                    System.currentTimeMillis());
        }

        tabLayout = findViewById(R.id.home_activity_tab_layout);
        // The listener is attached before refreshTabs, so any selection callback raised during the
        // refresh reaches switchFragment.
        tabLayout.setTabListener(this);
        tabLayout.refreshTabs();

        // Runs after tabLayout is assigned because the non-deep-link route reads it.
        handlePushIntent(getIntent());

        registerReceiver();

        EventBus.getDefault().register(this);

        String appNotActive = DeviceUtils.getPreference("preferences_security_manager", "key_is_app_not_active", "0");
        // When the stored flag is "2" the activity finishes after the receiver and EventBus are
        // registered; onDestroy undoes both.
        if (TextUtils.equals("2", appNotActive)) {
            finish();
            return;
        }

        // Handled by HomeHandler; onResume re-posts message 3 when home data is stale and message
        // 5 when refresh data is stale.
        handler.sendEmptyMessageDelayed(1, 150L);
        handler.sendEmptyMessageDelayed(2, 250L);
        handler.sendEmptyMessageDelayed(3, 500L);

        // hotStartAd must exist before this call; with a null event only the guide path runs, and
        // its callbacks show the ad as a cold start.
        hotStartAd = new HotStartAd();
        showInterstitialAd(false, null);

        handler.sendEmptyMessageDelayed(6, 1500L);
        handler.sendEmptyMessageDelayed(4, 1500L);
        handler.sendEmptyMessageDelayed(7, 2000L);

        if (WeChatAccount.isLoggedIn()) {
            DeviceUtils.statEventWithName("home_start", "already_login");
        } else {
            DeviceUtils.statEvent("home_start");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Zero counts as valid in onResume, so a later home instance will not post refresh
        // messages for these timestamps until they are set again.
        StartupRecord.lastRefreshTime = 0L;
        StartupRecord.lastHomeTime = 0L;
        List<TabEntity> tabEntities = AppHelper.tabCache;
        if (tabEntities != null) {
            tabEntities.clear();
        }

        // Wrapped because registration may have failed silently, and unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        try {
            unregisterReceiver(refreshTabReceiver);
        } catch (Throwable ignore) {
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same one-shot check as onCreate; when it fires, the new intent is dropped along with the
        // activity.
        if (isAlreadyHandled()) {
            return;
        }

        handlePushIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        lastResumeTime = System.currentTimeMillis();

        isResumed = true;

        AppLifecycle.isForeground = true;
        AppLifecycle.pageTracker.resume();

        // finish every activity below the home activity in the stack
        ActivityStack activityStack = ActivityStack.instance;
        try {
            if (activityStack.activities != null && !activityStack.activities.isEmpty()) {
                // Scans down from the top for the topmost HomeActivity, then finishes and removes
                // every entry beneath it, going from high to low index so removals do not shift
                // the indices still to be visited. Example: [A, B, Home, C] gives homeIndex 2, B
                // then A are removed, leaving [Home, C].
                int homeIndex = activityStack.activities.size() - 1;
                while (homeIndex >= 0
                        && !activityStack.activities.get(homeIndex).getClass().equals(HomeActivity.class)) {
                    homeIndex--;
                }
                if (homeIndex != -1) {
                    for (int i = homeIndex - 1; i >= 0; i--) {
                        if (!activityStack.activities.get(i).isFinishing()) {
                            activityStack.activities.get(i).finish();
                        }
                        activityStack.activities.remove(i);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        // needsRecheck is cleared before resuming, so the ad is resumed once per recheck request.
        if (hotStartAd != null && DeviceUtils.isActivityAlive(hotStartAd.host)
                && hotStartAd.host != null && hotStartAd.host.isResumed && hotStartAd.needsRecheck) {

            hotStartAd.needsRecheck = false;
            InterstitialAd ad = hotStartAd.ad;
            if (ad != null) {
                ad.resume();
            }
        }

        if (notiPermGuideManager != null) {
            notiPermGuideManager.onResume();
        }

        // A zero timestamp counts as valid. Otherwise the data is valid only on the same calendar
        // day and when elapsed is between 0 and the configured period in seconds (default 28800).
        // Example: refreshed at 09:00 and resumed at 16:00 gives 25200 s, still valid; at 17:30 it
        // is invalid and message 5 is posted in 300 ms. A clock set backwards makes elapsed
        // negative, which also counts as invalid.
        long lastRefreshTime = StartupRecord.lastRefreshTime;
        boolean refreshValid;
        if (lastRefreshTime > 0L) {
            long now = System.currentTimeMillis();
            if (CalendarDateUtils.isSameDay(lastRefreshTime, now)) {
                long validPeriod = DeviceUtils.getPreference("preferences_startup_config",
                        "key_data_valid_period", 28800) * 1000L;
                long elapsed = now - lastRefreshTime;
                refreshValid = 0L <= elapsed && validPeriod >= elapsed;
            } else {
                refreshValid = false;
            }
        } else {
            refreshValid = true;
        }

        if (!refreshValid) {
            handler.sendEmptyMessageDelayed(5, 300L);
        }

        // Same rule as above applied to the home data timestamp; when stale, message 3 is posted
        // again.
        long lastHomeTime = StartupRecord.lastHomeTime;
        boolean homeDataValid = true;
        if (lastHomeTime > 0L) {
            long now = System.currentTimeMillis();
            if (CalendarDateUtils.isSameDay(lastHomeTime, now)) {
                long validPeriod = DeviceUtils.getPreference("preferences_startup_config",
                        "key_data_valid_period", 28800) * 1000L;
                long elapsed = now - lastHomeTime;
                if (0L > elapsed || validPeriod < elapsed) {
                    homeDataValid = false;
                }
            } else {
                homeDataValid = false;
            }
        }

        if (!homeDataValid) {
            handler.sendEmptyMessageDelayed(3, 500L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lastResumeTime = 0L;
        // Cleared here so code that reads isResumed sees the activity as not in the foreground
        // while it is paused.
        isResumed = false;

        AppLifecycle.isForeground = false;
    }

    private boolean isAlreadyHandled() {
        // The flag is read and cleared in one step, so only one launch is finished by it.
        if (CalendarApplication.finishNextHome) {
            CalendarApplication.finishNextHome = false;
            finish();

            return true;
        }

        return false;
    }

    public final void handlePushIntent(Intent intent) {
        // Reset on every call, including with a null intent.
        DeviceUtils.savePreference("preferences_app_record", "key_switch_to_background_time", 0L);

        if (intent == null) {
            return;
        }

        boolean pushProcessed = false;

        // handle push notification
        JSONArray schemePluginPushData = MobPushUtils.parseSchemePluginPushIntent(intent);
        // A non-empty array means the push library recognised the intent. Any failure parsing the
        // pushData extra is swallowed and leaves pushRes null.
        if (schemePluginPushData != null && schemePluginPushData.length() > 0) {
            Bundle bundle = intent.getExtras();
            String pushResStr = bundle != null ? bundle.getString("pushData") : null;
            JSONObject pushRes = null;

            try {
                pushRes = new JSONObject(pushResStr);
            } catch (Throwable ignore) {
            }

            String channel = null;
            String mobPushLink = null;

            // Items are scanned in order and later ones overwrite earlier ones, so the last
            // channel and link win. A JSONException from get is rethrown unchecked through
            // rethrow.
            int length = schemePluginPushData.length();
            for (int i = 0; i < length; i++) {
                Object obj;
                try {
                    obj = schemePluginPushData.get(i);
                } catch (JSONException e) {
                    throw rethrow(e);
                }

                JSONObject item = obj instanceof JSONObject ? (JSONObject) obj : null;
                if (item == null) {
                    continue;
                }

                if (item.has("channel")) {
                    channel = item.optString("channel");
                }

                if (item.has("mobpush_link_v")) {
                    mobPushLink = item.optString("mobpush_link_v");
                }
            }

            // With no usable channel, the push counts as processed only when pushData has
            // mobpush_link_k, which skips the routing below. With a channel, click stats are sent,
            // the click is acknowledged and the link is merged into the URI.
            boolean isInvalidChannel = channel == null || StringsKt.isBlank(channel);

            if (isInvalidChannel) {
                pushProcessed = pushRes != null && pushRes.has("mobpush_link_k");
            } else {
                DeviceUtils.statEvent(
                        "mob_notification_click_" + (
                                channel == null || StringsKt.isBlank(channel) ? "unknown" : channel));

                DeviceUtils.statEvent("mob_notification_click");
                DeviceUtils.statEvent("all_notification_click");

                try {
                    MobPush.notificationClickAck(intent);
                } catch (Throwable ignore) {
                }

                Uri uri = intent.getData();
                if (uri != null && mobPushLink != null) {
                    String uriStr = uri.toString();
                    String linkedUriStr = null;

                    if (uriStr != null) {
                        // Appends the link as a query part: a URI with no query gets "?a=1"
                        // appended, while one that already has "?b=2" gets "&a=1".
                        boolean contains = StringsKt.contains(uriStr, "?", false);

                        linkedUriStr = new StringBuilder(uriStr)
                                .append(contains ? '&' : '?')
                                .append(mobPushLink)
                                .toString();
                    }

                    intent.setData(Uri.parse(linkedUriStr));
                }

                pushProcessed = false;
            }
        }

        if (!pushProcessed) {
            // Routing is posted to the main executor, so it runs after the current lifecycle
            // callback. With no data URI, the indicator extra selects the tab and the current
            // tab's fragment gets the intent. With a URI, the deep link is handled. Both branches
            // then clear the intent so a later read of this same object finds nothing to route
            // again.
            Runnable runnable = intent.getData() == null
                    ? () -> {
                        if (intent != null) {
                            int indicator = intent.getIntExtra("indicator", -1);
                            if (indicator != -1 && tabLayout != null) {
                                tabLayout.setCurrentIndication(indicator);
                            }

                            BaseFragment fragment = null;
                            if (tabLayout != null) {
                                int currentIndicator = tabLayout.getCurrentIndicator();
                                if (fragmentsByIndicator != null) {
                                    fragment = fragmentsByIndicator.get(currentIndicator);
                                }
                            }

                            if (fragment != null) {
                                fragment.handleIntent(intent);
                            }
                        }
                        clearIntentData(intent);
                    }
                    : () -> {
                        if (intent != null) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                AppHelper.handleDeepLink(HomeActivity.this, uri);
                            }
                        }
                        clearIntentData(intent);
                    };

            AppExecutors.MAIN.execute(runnable);
        }
    }

    /**
     * Removes the data URI and the four extras that start can set.
     */
    public final void clearIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        intent.setData(null);

        intent.removeExtra("date");
        intent.removeExtra("indicator");
        intent.removeExtra("scrollTo");
        intent.removeExtra("subTab");
    }

    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.shzf.calendar.action.refresh_home_tab");

            registerReceiver(refreshTabReceiver, intentFilter);

        } catch (Throwable e) {
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; a broadcast with the matching action
     * rebuilds the tabs.
     */
    public final BroadcastReceiver refreshTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "com.shzf.calendar.action.refresh_home_tab")) {
                if (tabLayout != null) {
                    tabLayout.refreshTabs();
                }
            }
        }
    };

    @Override
    public void onBack() {
        // A back press from a fragment switches to the default tab instead of leaving the screen.
        int defaultType = AppHelper.getDefaultTabType();

        if (tabLayout != null) {
            tabLayout.setCurrentIndication(defaultType);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Turns off the exit animation on every finish, including the one from isAlreadyHandled.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onTabReselected(int indicator, boolean isUserAction) {
        // Passes -1 as the old indicator, meaning there is no previous tab, then tells the
        // reselected fragment whether the user caused it.
        switchFragment(indicator, -1);

        BaseFragment fragment = fragmentsByIndicator != null ? fragmentsByIndicator.get(indicator) : null;
        if (fragment != null) {
            fragment.onVisibleChanged(isUserAction);
        }
    }

    @Override
    public void onTabSelected(int newIndicator, int oldIndicator, boolean isUserAction) {
        switchFragment(newIndicator, oldIndicator);
    }

    @Override
    public void onTabUnselected(int indicator, boolean isUserAction) {
    }

    /**
     * Resolves each fragment in this order: the map, then createFragment (an existing instance
     * found by class), and last a new instance added to the container. Both old and new fragments
     * are resolved so the old one can be hidden.
     */
    public final void switchFragment(int newIndicator, int oldIndicator) {
        if (fragmentsByIndicator == null) {
            fragmentsByIndicator = new HashMap<>();
        }

        BaseFragment oldFragment = AppHelper.isValidTabType(oldIndicator) ? fragmentsByIndicator.get(oldIndicator) : null;

        if (oldFragment == null && AppHelper.isValidTabType(oldIndicator)) {
            BaseFragment fragment = createFragment(oldIndicator);
            if (fragment != null) {
                fragmentsByIndicator.put(oldIndicator, fragment);
                oldFragment = fragment;
            }
        }

        BaseFragment newFragment = AppHelper.isValidTabType(newIndicator) ? fragmentsByIndicator.get(newIndicator) : null;
        if (newFragment == null && AppHelper.isValidTabType(newIndicator)) {
            BaseFragment fragment = createFragment(newIndicator);
            if (fragment != null) {
                fragmentsByIndicator.put(newIndicator, fragment);
                newFragment = fragment;
            }
        }

        // Only a newly built fragment is loaded into the container. Indicators outside 0 to 4
        // leave newFragment null.
        if (newFragment == null) {
            switch (newIndicator) {
                case 0:
                    newFragment = new TabCalendarFragment();
                    break;
                case 1:
                    newFragment = new SearchFragment();
                    break;
                case 2:
                    newFragment = new WeatherTabFragment();
                    break;
                case 3:
                    newFragment = new FortuneTabFragment();
                    break;
                case 4:
                    newFragment = new ShelfFragment();
                    break;
                default:
                    break;
            }

            if (newFragment != null) {
                fragmentsByIndicator.put(newIndicator, newFragment);

                loadMultipleRootFragment(R.id.home_activity_fragment_container, 0, newFragment);
            }
        }

        showHideFragment(newFragment, oldFragment);

        // Leaving the weather tab restores a dark status bar; entering it applies that fragment's
        // own darkMode.
        if (oldFragment instanceof WeatherTabFragment) {
            Activity activity = oldFragment.getActivity();
            StatusBarUtils.setStatusBarDarkMode(activity != null ? activity.getWindow() : null, true);
        }

        if (newFragment instanceof WeatherTabFragment) {
            boolean darkMode = ((WeatherTabFragment) newFragment).darkMode;
            StatusBarUtils.setStatusBarDarkMode(getWindow(), darkMode);
        }
    }

    /**
     * Uses the same indicator-to-class mapping as switchFragment; the result is null for unknown
     * indicators or when findFragment finds nothing.
     */
    public final BaseFragment createFragment(int indicator) {
        Class<? extends BaseFragment> clazz = null;
        switch (indicator) {
            case 0:
                clazz = TabCalendarFragment.class;
                break;
            case 1:
                clazz = SearchFragment.class;
                break;
            case 2:
                clazz = WeatherTabFragment.class;
                break;
            case 3:
                clazz = FortuneTabFragment.class;
                break;
            case 4:
                clazz = ShelfFragment.class;
                break;
            default:
                break;
        }

        return clazz != null ? findFragment(clazz) : null;
    }

    public final void showInterstitialAd(boolean isHotStart, HotStartEvent event) {
        // The interval preference is in seconds (default 0) and is compared with the event's
        // elapsed millis; when it is reached, an InterstitialAdTask for the ad runs on the IO
        // executor and pending is cleared. The event is null on cold start, so this block only
        // runs on hot start.
        if (hotStartAd != null && event != null && event.elapsedMillis >= DeviceUtils.getPreference(
                "preferences_common_config", "key_hot_start_interstitial_interval", 0) * 1000L) {
            InterstitialAd ad = hotStartAd.ad;
            if (ad != null) {
                AppExecutors.IO.execute(new InterstitialAdTask((InterstitialAdController) ad));
            }
            hotStartAd.pending = false;
        }

        if (isPermGuideShowing) {
            return;
        }

        // The guide is shown only when no ad is pending. All three outcomes clear the flag and
        // call showHotAdIfAllowed, so the ad follows the guide rather than overlapping it.
        if (hotStartAd == null || !hotStartAd.pending) {
            isPermGuideShowing = true;

            notiPermGuideManager = NotiPermGuideManager.show(
                    this, 1, true,
                    new NotiPermGuideManager.NotiPermGuideListener() {
                        @Override
                        public void onGuideConfirmed() {
                            isPermGuideShowing = false;
                            showHotAdIfAllowed(HomeActivity.this, isHotStart, event);
                        }

                        @Override
                        public void onGuideCancelled() {
                            isPermGuideShowing = false;
                            showHotAdIfAllowed(HomeActivity.this, isHotStart, event);
                        }

                        @Override
                        public void onGuideDismissed() {
                            isPermGuideShowing = false;
                            showHotAdIfAllowed(HomeActivity.this, isHotStart, event);
                        }
                    });
        }
    }

    /**
     * On cold start the ad is shown without conditions. On hot start it needs an event whose
     * elapsed time is positive and at least the interval. Example: an interval preference of 30
     * gives 30000 ms, so 45000 shows the ad and 20000 does not. A hot start with a null event
     * shows nothing.
     */
    public static void showHotAdIfAllowed(HomeActivity activity, boolean isHotStart, HotStartEvent event) {
        if (activity.hotStartAd != null) {
            if (isHotStart && event != null) {
                long elapsedMillis = event.elapsedMillis;

                if (elapsedMillis > 0L && elapsedMillis >= DeviceUtils.getPreference(
                        "preferences_common_config", "key_hot_start_interstitial_interval", 0) * 1000L) {
                    activity.hotStartAd.show(activity);
                }
            } else if (!isHotStart) {
                activity.hotStartAd.show(activity);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so the guide and the ad are created on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHotInterstitial(HotStartEvent event) {
        showInterstitialAd(true, event);
    }

    // lets a checked exception propagate unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time and the original exception is thrown
        // unchanged; the return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
