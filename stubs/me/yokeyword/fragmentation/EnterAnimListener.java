/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

import android.view.animation.Animation;

/**
 * Keeps the host's fragments from taking touches while a fragment's enter animation starts.
 */
public class EnterAnimListener implements Animation.AnimationListener {
    public final SupportFragmentDelegate delegate;
    public final Animation animation;

    public EnterAnimListener(SupportFragmentDelegate delegate, Animation animation) {
        this.delegate = delegate;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        delegate.supportActivity.getSupportDelegate().fragmentClickable = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
