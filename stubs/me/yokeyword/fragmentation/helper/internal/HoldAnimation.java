/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation.helper.internal;

import android.view.animation.Animation;

/**
 * Keeps an exiting child on screen, unchanged, while its parent's exit animation runs.
 */
public class HoldAnimation extends Animation {
    public final AnimatorHelper helper;

    public HoldAnimation(AnimatorHelper helper) {
        this.helper = helper;
    }
}
