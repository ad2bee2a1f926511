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
    public final Fragment k;
    /** The saved state, handed to the fragment when it is first visible. */
    public Bundle i;
    /** Whether the fragment is visible now. */
    public boolean a;
    /** Whether a change is handed on to the children; cleared for one change they see themselves. */
    public boolean b = true;
    /** The fragment was invisible when it was paused, so resuming doesn't show it. */
    public boolean c;
    /** Not yet visible since its view was made. */
    public boolean d = true;
    public boolean e;
    /** The first show was cut short by a pause, so the resume shows it again. */
    public boolean f;
    /** The pending first show. */
    public Runnable g;
    public Handler h;

    public VisibleDelegate(ISupportFragment fragment) {
        this.support = fragment;
        this.k = (Fragment) fragment;
    }

    /** Shows the fragment for the first time, once its view is made, if nothing hides it. */
    public void c() {
        if (c || !a(k)) {
            return;
        }
        Fragment parent = k.getParentFragment();
        if (parent instanceof ISupportFragment && !((ISupportFragment) parent).d()) {
            return;
        }
        b = false;
        g = () -> {
            g = null;
            b(true);
        };
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
        }
        h.post(g);
    }

    /** The fragment was shown (true) or hidden (false) while its activity runs. */
    public void c(boolean visible) {
        if (!visible) {
            c = true;
            if (a) {
                b(false);
            }
        } else if (k.isResumed() && !a) {
            c = false;
            b(true);
        }
    }

    /** Shown before it resumed: the resume shows it. */
    public void d() {
        c = false;
    }

    /** Shown while resumed. */
    public void b() {
        c = false;
        if (!a && a(k)) {
            b(true);
        }
    }

    public void b(boolean visible) {
        if (a == visible) {
            b = true;
            return;
        }
        a = visible;
        boolean toChildren = b;
        b = true;
        if (visible) {
            if (k.isDetached() || !k.isAdded()) {
                a = false;
                return;
            }
            support.l();
            if (d) {
                d = false;
                support.b(i);
            }
        } else {
            support.h();
        }
        if (toChildren && k.isAdded()) {
            for (Fragment child : k.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment && a(child)) {
                    ((ISupportFragment) child).c().c().b(visible);
                }
            }
        }
    }

    /** A fragment the user could see: not hidden, and the current page where it is one. */
    public boolean a(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }
}
