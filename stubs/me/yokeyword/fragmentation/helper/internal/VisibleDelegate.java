/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation.helper.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Tracks whether the user can see a fragment, from its resume and pause, its show and hide and
 * its pager hint, and tells it (and its visible children) each time that changes.
 */
public class VisibleDelegate {
    public final ISupportFragment support;
    public final Fragment fragment;
    /** The saved state, handed to the fragment when it is first visible. */
    public Bundle saveInstanceState;
    /** Whether the fragment is visible now. */
    public boolean isSupportVisible;
    /** Whether a change is handed on to the children; cleared for one change they see themselves. */
    public boolean needDispatch = true;
    /** The fragment was invisible when it was paused, so resuming doesn't show it. */
    public boolean invisibleWhenLeave;
    /** Not yet visible since its view was made. */
    public boolean isFirstVisible = true;
    public boolean firstCreateViewCompatReplace;
    /** The first show was cut short by a pause, so the resume shows it again. */
    public boolean abortInitVisible;
    /** The pending first show. */
    public Runnable taskDispatchSupportVisible;
    public Handler handler;

    public VisibleDelegate(ISupportFragment fragment) {
        this.support = fragment;
        this.fragment = (Fragment) fragment;
    }

    /** Shows the fragment for the first time, once its view is made, if nothing hides it. */
    public void initVisible() {
        if (invisibleWhenLeave || !isFragmentVisible(fragment)) {
            return;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof ISupportFragment && !((ISupportFragment) parent).isSupportVisible()) {
            return;
        }
        needDispatch = false;
        taskDispatchSupportVisible = () -> {
            taskDispatchSupportVisible = null;
            dispatchSupportVisible(true);
        };
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(taskDispatchSupportVisible);
    }

    /** The fragment was shown (true) or hidden (false) while its activity runs. */
    public void onShownOrHidden(boolean visible) {
        if (!visible) {
            invisibleWhenLeave = true;
            if (isSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (fragment.isResumed() && !isSupportVisible) {
            invisibleWhenLeave = false;
            dispatchSupportVisible(true);
        }
    }

    /** Shown before it resumed: the resume shows it. */
    public void onShownBeforeResume() {
        invisibleWhenLeave = false;
    }

    /** Shown while resumed. */
    public void onShownWhileResumed() {
        invisibleWhenLeave = false;
        if (!isSupportVisible && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
    }

    public void dispatchSupportVisible(boolean visible) {
        if (isSupportVisible == visible) {
            needDispatch = true;
            return;
        }
        isSupportVisible = visible;
        boolean toChildren = needDispatch;
        needDispatch = true;
        if (visible) {
            if (fragment.isDetached() || !fragment.isAdded()) {
                isSupportVisible = false;
                return;
            }
            support.onSupportVisible();
            if (isFirstVisible) {
                isFirstVisible = false;
                support.onLazyInitView(saveInstanceState);
            }
        } else {
            support.onSupportInvisible();
        }
        if (toChildren && fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment && isFragmentVisible(child)) {
                    ((ISupportFragment) child).getSupportDelegate().getVisibleDelegate().dispatchSupportVisible(visible);
                }
            }
        }
    }

    /** A fragment the user could see: not hidden, and the current page where it is one. */
    public boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }
}
