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
    public final ISupportFragment o;
    public final Fragment p;
    public ISupportActivity r;
    public FragmentActivity q;
    public TransactionDelegate l;
    /** 1 for a root fragment, which has no enter animation. */
    public int a;
    public boolean b;
    /** The container the fragment was added to. */
    public int k;
    /** Whether the fragment replaced another; it then animates only when i is set. */
    public boolean j;
    public boolean i;
    public int e = Integer.MIN_VALUE;
    public int f = Integer.MIN_VALUE;
    public int g = Integer.MIN_VALUE;
    public FragmentAnimator c;
    public Bundle n;
    public AnimatorHelper d;
    /** The root view's clickability before the fragment made it take touches. */
    public boolean t;
    private VisibleDelegate visibleDelegate;
    private Handler handler;

    /** Ends the enter animation: tells the fragment and lets fragments take touches again. */
    public final Runnable u = new Runnable() {
        @Override
        public void run() {
            if (p.isAdded()) {
                o.a(n);
            }
            if (r != null) {
                r.c().d = true;
            }
        }
    };

    public SupportFragmentDelegate(ISupportFragment fragment) {
        this.o = fragment;
        this.p = (Fragment) fragment;
    }

    public FragmentActivity getActivity() {
        return q;
    }

    public VisibleDelegate c() {
        if (visibleDelegate == null) {
            visibleDelegate = new VisibleDelegate(o);
        }
        return visibleDelegate;
    }

    /** The enter animation, once the animations are loaded. */
    public Animation a() {
        return d != null ? d.c : null;
    }

    /** Ends the enter animation when the given animation has run. */
    public void a(Animation animation) {
        b().postDelayed(u, animation != null ? animation.getDuration() : 0L);
    }

    public Handler b() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
