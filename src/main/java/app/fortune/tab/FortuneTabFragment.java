/*
 * Hosts the fortune tab, showing either a full FortuneFragment or a SampleFortuneFragment in
 * fl_container, and keeps the fortune data fresh. The choice depends on whether the stored user
 * profile is opened. Fetches go from fetchFortune into AppHelper with fetchCallback, which drives
 * the loading and error views and, on success, broadcasts update_fortune and calls refreshView.
 * updateReceiver is registered on the host activity in onActivityCreated and unregistered in
 * onDestroy. It turns fetch_fortune broadcasts into fetches, deferred through pendingFetch while
 * the fragment is not resumed, and turns update_fortune broadcasts into refreshView calls. The
 * flags fetching, pendingFetch and dataUpdated are shared by these paths.
 */
package app.fortune.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceUtils;
import app.calendar.support.AppHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.fragment.base.BaseFragment;
import app.calendar.home.data.FortuneCallback;

import com.ralrazo.http.entity.tab.fortune.FortuneEntity;
import com.ralrazo.view.SimpleTitleBar;
import com.sdk.adsdk.view.ErrorView;
import com.sdk.adsdk.view.LoadingView;
import com.shzf.calendar.R;

import java.util.List;

import app.base.thread.ThreadUtils;
import app.base.util.ToastUtils;

/**
 * 运势首页tab
 *
 */
public class FortuneTabFragment extends BaseFragment {

    public SimpleTitleBar titleBar;

    public LoadingView loadingView;
    public ErrorView errorView;

    /**
     * onActivityCreated adds one of these two children, and refreshView later replaces the sample
     * with fortuneFragment and nulls sampleFragment once the profile is opened.
     */
    public SampleFortuneFragment sampleFragment = null;
    public FortuneFragment fortuneFragment = null;
    /**
     * Set in onActivityCreated and read again in every refreshView; whether it is opened decides
     * which child fragment is shown.
     */
    public UserInfo user;

    // 是否已完成过一次fetch
    public static boolean loaded = false;
    // 是否需要在显示时fetch数据
    public boolean pendingFetch = false;
    // 是否在fetch数据
    public boolean fetching = false;
    // 是否在fetch完成后已更新数据
    public boolean dataUpdated = false;
    /**
     * Sub-tab named by the launching intent; it is handed to fortuneFragment on the next show and
     * then cleared, so it is applied once.
     */
    public String subTab;

    /**
     * 更新数据刷新
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A fetch request runs at once only while the fragment is resumed. Otherwise it is
            // deferred to the next show of the tab (onSupportVisible()) through pendingFetch.
            if (TextUtils.equals("com.shzf.calendar.action.fetch_fortune", intent.getAction())) {
                if (isResumed()) {
                    pendingFetch = false;
                    fetchFortune();
                } else {
                    pendingFetch = true;
                }
            } else if (TextUtils.equals("com.shzf.calendar.action.update_fortune", intent.getAction())) {
                // A broadcast sent by this fragment's own onSuccess finds dataUpdated true and
                // skips the refresh, because onSuccess already called refreshView. A broadcast
                // from elsewhere finds it false and refreshes. The flag is cleared in both cases.
                if (!dataUpdated) {
                    refreshView();
                }
                dataUpdated = false;
            }
        }
    };

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_fortune, container, false);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            subTab = intent.getStringExtra("subTab");
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (pendingFetch) {
            pendingFetch = false;
            fetchFortune();
        }
        if (fortuneFragment != null) {
            fortuneFragment.subTab = subTab;
            // selectSubTab runs 500 ms later on the child, which keeps its own copy of the value,
            // so clearing subTab below does not affect it.
            ThreadUtils.postDelayed(() -> fortuneFragment.selectSubTab(), 500L);
            subTab = null;
            fortuneFragment.onShown();
        }
    }


    @Override
    public void setupView(View view) {
        // Without a view or host activity nothing is looked up, and titleBar, loadingView and
        // errorView stay unset.
        if (view == null || hostActivity == null) {
            return;
        }

        titleBar = view.findViewById(R.id.activity_title_bar);
        hostActivity.setupTitleBar(titleBar);


        loadingView = view.findViewById(R.id.view_loading);
        errorView = view.findViewById(R.id.view_error);
        DeviceUtils.statEvent("tabfortune_show");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the choice of child fragment below, which reads user.
        ensureUser();
        // 更新当前数据
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.shzf.calendar.action.fetch_fortune");
            intentFilter.addAction("com.shzf.calendar.action.update_fortune");
            if (hostActivity != null) {
                hostActivity.registerReceiver(updateReceiver, intentFilter);
            }
        } catch (Exception e) {
        }
        // An opened profile gets the full fragment with the title divider hidden; otherwise the
        // sample is shown with the divider visible. commitAllowingStateLoss lets the add go
        // through even after the state has been saved.
        if (user != null && user.isOpened()) {
            try {
                if (fortuneFragment == null) {
                    fortuneFragment = new FortuneFragment();
                    fortuneFragment.user = user;
                }
                getChildFragmentManager().beginTransaction().add(R.id.fl_container, fortuneFragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
            }
            titleBar.setDividerVisibility(View.GONE);
        } else {
            try {
                if (sampleFragment == null) {
                    sampleFragment = new SampleFortuneFragment();
                }
                getChildFragmentManager().beginTransaction().add(R.id.fl_container, sampleFragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
            }
            titleBar.setDividerVisibility(View.VISIBLE);
        }

        // 检查缓存
        List<FortuneEntity> cacheFortunes = AppHelper.dailyFortunes;
        // The stored cache is loaded only when the in-memory list is missing or empty.
        if (cacheFortunes == null || cacheFortunes.size() == 0) {
            AppHelper.loadFortuneCache();
        }

        // The offline error (type 1) is shown only with neither cached data nor a network. The
        // fetch below starts in every case, and the error's retry calls fetchFortune again.
        if (!AppHelper.hasFortuneData() && !DeviceUtils.isNetworkAvailable()) {
            // 缓存没有数据则显示没网界面
            errorView.showError(true, 1, v -> fetchFortune());
        } else {
            errorView.showError(false, 0, null);
        }
        fetchFortune();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a fragment created later starts with loaded false.
        loaded = false;
        try {
            if (hostActivity != null && updateReceiver != null) {
                hostActivity.unregisterReceiver(updateReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 显示时上报
            DeviceUtils.statEventWithName("tabfortune_show", fortuneFragment != null ? "open" : "not_open");
        }
    }

    /**
     * Only marks the fetch. It runs when the tab shows (onSupportVisible()).
     */
    @Override
    public void lazyLoad() {
        pendingFetch = true;
    }

    /**
     * Every callback does nothing once the fragment is detached. onSuccess, onFailure and
     * onComplete each clear fetching, which lets the next fetchFortune call through.
     */
    public final FortuneCallback fetchCallback = new FortuneCallback() {
        @Override
        public void onStart() {
            if (!isAdded()) {
                return;
            }
            if (loadingView != null) {
                loadingView.setVisibility(true);
            }
        }

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            fetching = false;
            // Set before the broadcast so updateReceiver skips the refresh that refreshView below
            // already performs.
            dataUpdated = true;
            loaded = true;
            if (hostActivity != null) {
                hostActivity.sendBroadcast(new Intent("com.shzf.calendar.action.update_fortune"));
            }
            if (loadingView != null) {
                loadingView.setVisibility(false);
            }
            if (errorView != null) {
                errorView.showError(false, 0, null);
            }
            if (DeviceUtils.isActivityAlive(hostActivity)) {
                refreshView();
            }
        }

        @Override
        public void onFailure() {
            if (!isAdded()) {
                return;
            }
            fetching = false;
            loaded = true;
            if (loadingView != null) {
                loadingView.setVisibility(false);
            }
            // The error replaces the content only when there is no cached data to show: type 1
            // while offline, else 2. The toast is shown on every failure.
            if (!AppHelper.hasFortuneData()) {
                errorView.showError(true, DeviceUtils.isNetworkAvailable() ? 2 : 1, v -> fetchFortune());
            }
            ToastUtils.show(R.string.fetch_fortune_failed);
        }

        @Override
        public void onComplete() {
            if (!isAdded()) {
                return;
            }
            fetching = false;
            loaded = true;
            if (loadingView != null) {
                loadingView.setVisibility(false);
            }
        }
    };

    public final void fetchFortune() {
        // Drops calls while a fetch is in flight, for example a fetch_fortune broadcast arriving
        // during the fetch started by onActivityCreated. Only fetchCallback clears fetching. The
        // user passed is read fresh from UserInfoHelper and can be null, as ensureUser shows.
        if (fetching) {
            return;
        }
        fetching = true;
        AppHelper.fetchFortune(UserInfoHelper.getCurrentUser(), fetchCallback);
    }

    /**
     * After this call, user is never null. A missing stored profile becomes a new empty
     * UserInfo.
     */
    public final void ensureUser() {
        user = UserInfoHelper.getCurrentUser();
        if (user == null) {
            user = new UserInfo();
        }
    }

    /**
     * The profile is read again from UserInfoHelper, so a profile opened since the last call
     * switches the sample to the full fragment.
     */
    private void refreshView() {
        // Branches on the user held before this refresh: an opened profile updates the existing
        // FortuneFragment in place, otherwise the method checks whether the profile has been
        // opened since.
        if (user != null && user.isOpened()) {
            ensureUser();
            if (fortuneFragment != null) {
                fortuneFragment.user = user;
                fortuneFragment.updateHeader();
                fortuneFragment.updateTabs();
                // The pager is rebuilt in order: the adapter is notified, the pager is moved back
                // to currentTab, and the strip is given the new tab list.
                if (fortuneFragment.viewPager != null && fortuneFragment.pagerAdapter != null) {
                    fortuneFragment.pagerAdapter.notifyDataSetChanged();
                    fortuneFragment.viewPager.setCurrentItem(fortuneFragment.currentTab);
                    if (fortuneFragment.tabStrip != null) {
                        fortuneFragment.tabStrip.setTabArray(fortuneFragment.tabs);
                    }
                    if (fortuneFragment.tabs != null && fortuneFragment.tabs.size() > 0) {
                        // The pager is on currentTab after setCurrentItem: its page reloads and
                        // the others are flagged.
                        if (fortuneFragment.currentTab == fortuneFragment.viewPager.getCurrentItem()) {
                            if (fortuneFragment.currentTab >= 0 && fortuneFragment.currentTab < fortuneFragment.tabs.size()) {
                                // 1.如果是当前tab，更新当前tab的数据。
                                FortunePageFragment selectedFragment = fortuneFragment.pagerAdapter
                                        .getFragment(fortuneFragment.currentTab);
                                if (selectedFragment != null) {
                                    selectedFragment.refreshData();
                                }
                                // 当前tab为第一个时重新触发选中
                                if (fortuneFragment.currentTab == 0) {
                                    fortuneFragment.pageChangeListener.onPageSelected(0);
                                }
                            }
                        }
                        // 标记非当前tab
                        for (int i = 0; i < fortuneFragment.tabs.size(); i++) {
                            FortunePageFragment childFragment = fortuneFragment.pagerAdapter
                                    .getFragment(i);
                            if (childFragment != null && i != fortuneFragment.viewPager.getCurrentItem()) {
                                childFragment.needRefresh = true;
                            }
                        }
                    }
                }
            }
        } else {
            ensureUser();
            // Still not opened: only the sample is refreshed, and the method returns before the
            // divider is hidden.
            if (user == null || !user.isOpened()) {
                if (sampleFragment != null) {
                    sampleFragment.refreshFortune();
                    titleBar.setDividerVisibility(View.VISIBLE);
                }
                return;
            } else {
                try {
                    if (fortuneFragment == null) {
                        fortuneFragment = new FortuneFragment();
                        fortuneFragment.user = user;
                    }
                    // replace removes whatever fl_container holds, the sample included, so
                    // sampleFragment is dropped afterwards.
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fortuneFragment)
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                }
                sampleFragment = null;
            }
        }
        // Reached only when the profile is opened, by either branch; the full fragment shows no
        // title divider.
        titleBar.setDividerVisibility(View.GONE);
    }

}
