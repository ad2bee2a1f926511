/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.internal.AnimatorHelper;
import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

/**
 * A fragment's state: its host, its arguments, its animations and its visibility.
 */
public class SupportFragmentDelegate {
    public final ISupportFragment supportFragment;
    public final Fragment fragment;
    public ISupportActivity supportActivity;
    public FragmentActivity activity;
    public TransactionDelegate transactionDelegate;
    /** 1 for a root fragment, which has no enter animation. */
    public int rootStatus;
    public boolean isSharedElement;
    /** The container the fragment was added to. */
    public int containerId;
    /** Whether the fragment replaced another; it then animates only when i is set. */
    public boolean replaceMode;
    public boolean i;
    public int customEnterAnim = Integer.MIN_VALUE;
    public int customExitAnim = Integer.MIN_VALUE;
    public int customPopExitAnim = Integer.MIN_VALUE;
    public FragmentAnimator fragmentAnimator;
    public Bundle savedInstanceState;
    public AnimatorHelper animHelper;
    /** The root view's clickability before the fragment made it take touches. */
    public boolean rootViewClickable;
    private VisibleDelegate visibleDelegate;
    private Handler handler;

    /** Ends the enter animation: tells the fragment and lets fragments take touches again. */
    public final Runnable notifyEnterAnimEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (fragment.isAdded()) {
                supportFragment.onEnterAnimationEnd(savedInstanceState);
            }
            if (supportActivity != null) {
                supportActivity.getSupportDelegate().fragmentClickable = true;
            }
        }
    };

    public SupportFragmentDelegate(ISupportFragment fragment) {
        this.supportFragment = fragment;
        this.fragment = (Fragment) fragment;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public VisibleDelegate getVisibleDelegate() {
        if (visibleDelegate == null) {
            visibleDelegate = new VisibleDelegate(supportFragment);
        }
        return visibleDelegate;
    }

    /** The enter animation, once the animations are loaded. */
    public Animation getEnterAnim() {
        return animHelper != null ? animHelper.enterAnim : null;
    }

    /** Ends the enter animation when the given animation has run. */
    public void notifyEnterAnimEndAfter(Animation animation) {
        getHandler().postDelayed(notifyEnterAnimEndRunnable, animation != null ? animation.getDuration() : 0L);
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
