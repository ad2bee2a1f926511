/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation.helper.internal;

import android.view.animation.Animation;

/**
 * Leaves the view as it is; it lasts as long as its duration says (0 unless set).
 */
public class NoneAnimation extends Animation {
    public final AnimatorHelper helper;

    public NoneAnimation(AnimatorHelper helper) {
        this.helper = helper;
    }
}
