/*
 * An abstract fragment base that keeps one root view for its whole life, reloads its data through
 * lazyLoad() when it becomes visible again after the data has expired, and reports page start and
 * end to PageTracker while hosted by HomeActivity. onAttach() picks up the host as a BaseActivity
 * and as a BackListener, and onDetach() clears only the listener. Back presses pop the child back
 * stack when it holds more than one entry; otherwise the default tab shows an exit dialog or an
 * offline prompt, and any other fragment notifies the listener.
 */
package app.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralrazo.home.view.HomeActivity;

import app.calendar.support.AppHelper;
import app.calendar.util.AppUtils;
import app.calendar.activity.base.BaseActivity;
import app.main.stats.page.PageTracker;
import app.calendar.util.CalendarDateUtils;
import app.calendar.tab.TabCalendarFragment;
import app.main.ui.dialog.DialogPresenter;
import app.fortune.tab.FortuneTabFragment;
import app.calendar.main.fragment.search.SearchFragment;
import app.calendar.home.shelf.ShelfFragment;
import app.weather.tab.WeatherTabFragment;
import app.module.core.callback.ActionCallback;
import app.device.DeviceUtils;

import me.yokeyword.fragmentation.TransactionDelegate;
import me.yokeyword.fragmentation.queue.Action;

public abstract class BaseFragment extends DelegateFragment {

    /**
     * Created once by createView() and then reused: later onCreateView() calls detach it from its
     * old parent and return the same instance.
     */
    public View rootView;
    /**
     * Set only when the host is a BaseActivity, otherwise it stays null and the DialogPresenter in
     * onBackPressedSupport() receives null.
     */
    public BaseActivity hostActivity;
    public BackListener backListener;
    /**
     * Epoch milliseconds of the last load. Zero means none recorded, and then onSupportVisible()
     * never calls lazyLoad(). Must stay non-null because onSupportVisible() unboxes it.
     */
    public Long lastRefreshTime = 0L;

    /**
     * super.onAttach() throws for a host that is not an ISupportActivity, so the checks below run
     * only for hosts the delegate accepts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof BaseActivity) {
            this.hostActivity = (BaseActivity) activity;
        }
        if (activity instanceof BackListener) {
            backListener = (BackListener) activity;
        }
    }

    @Override
    @CallSuper
    public void onSupportVisible() {
        super.onSupportVisible();
        long lastTimestamp = lastRefreshTime;
        boolean refresh;
        if (lastTimestamp > 0) {
            long now = System.currentTimeMillis();
            // Example: a load at 09:00 seen again at 18:00 the same day gives usedTime 32,400,000
            // ms, which exceeds the default 28800 s × 1000 = 28,800,000 ms, so it refreshes. A
            // clock set backwards makes usedTime negative and also forces a refresh.
            long usedTime = now - lastTimestamp;
            // the valid period is stored in seconds
            refresh = !CalendarDateUtils.isSameDay(lastTimestamp, now)
                    || DeviceUtils.getPreference("preferences_startup_config", "key_data_valid_period", 28800).longValue() * 1000 < usedTime
                    || 0 > usedTime;
        } else {
            refresh = false;
        }
        if (refresh) {
            lazyLoad();
        }
        // Tracking happens only under HomeActivity. onSupportInvisible() uses the same condition
        // and class name, so each pageStart has a matching pageEnd.
        if (getActivity() instanceof HomeActivity) {
            PageTracker.pageStart(this.getClass().getName(), false);
        }
    }

    @Override
    @CallSuper
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (getActivity() instanceof HomeActivity) {
            PageTracker.pageEnd(this.getClass().getName(), false);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // At most one child back stack entry counts as the fragment's root. Deeper stacks are
        // popped instead.
        if (getChildFragmentManager().getBackStackEntryCount() <= 1) {
            // the fragment of the default tab shows a dialog (or a prompt when offline); other fragments notify the back listener
            boolean isDefaultTab;
            // Each default tab type maps to one fragment class. An unknown type treats every
            // fragment as the default tab, so each of them shows the exit dialog.
            switch (AppHelper.getDefaultTabType()) {
                case 0:
                    isDefaultTab = this instanceof TabCalendarFragment;
                    break;
                case 1:
                    isDefaultTab = this instanceof SearchFragment;
                    break;
                case 2:
                    isDefaultTab = this instanceof WeatherTabFragment;
                    break;
                case 3:
                    isDefaultTab = this instanceof FortuneTabFragment;
                    break;
                case 4:
                    isDefaultTab = this instanceof ShelfFragment;
                    break;
                default:
                    isDefaultTab = true;
                    break;
            }
            if (!isDefaultTab) {
                if (backListener != null)
                    backListener.onBack();
                // The press is consumed even with no listener attached.
                return true;
            }
            try {
                if (DeviceUtils.isNetworkAvailable()) {
                    DialogPresenter presenter = new DialogPresenter(hostActivity);
                    Dialog dialog = presenter.dialog;
                    // The dialog is shown only if it exists, is not already showing and its host
                    // is alive, so repeated presses do not stack dialogs.
                    if (dialog != null && !dialog.isShowing() && DeviceUtils.isActivityAlive(presenter.host)) {
                        dialog.show();
                    }
                } else {
                    AppUtils.showPrompt(getActivity(), new ActionCallback() {
                    });
                }
            } catch (Throwable ignored) {
            }
        } else {
            // The pop goes through the activity-wide TransactionDelegate queue, so it runs in
            // order with other queued fragment transactions.
            TransactionDelegate transactions = this.delegate.transactionDelegate;
            FragmentManager childManager = this.delegate.fragment.getChildFragmentManager();
            transactions.enqueue(childManager, new Action(transactions, Action.ACTION_POP, childManager, childManager));
        }
        // Every path returns true, so a back press reaching this fragment is always consumed.
        return true;
    }

    /**
     * Empty hook that onSupportVisible() calls only when the data has expired, the day has changed
     * or the clock has moved back.
     */
    public void lazyLoad() {
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // setupView() runs on every onCreateView(), including the reuse path, so an override must
        // tolerate being called again on the same view.
        setupView(rootView);
        return rootView;
    }

    /**
     * Called only while rootView is null. Since rootView is never cleared here, it is called once
     * per instance.
     */
    public abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void setupView(View rootView) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.backListener = null;
    }


    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    public void handleIntent(Intent intent) {
    }

    /**
     * Implemented by the host activity and called when back is pressed at the root of a fragment
     * that is not the default tab.
     */
    public interface BackListener {
        void onBack();
    }

}
