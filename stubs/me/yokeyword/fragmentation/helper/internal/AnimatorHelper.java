/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation.helper.internal;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment's transition animations, loaded from its FragmentAnimator.
 */
public class AnimatorHelper {
    /** Made on first use by the fragment, for a pop while its activity pops several at once. */
    public Animation noneAnimFixed;
    public final Animation enterAnim;
    public final Animation exitAnim;
    public final Animation popEnterAnim;
    public final Animation popExitAnim;
    private final Context context;

    public AnimatorHelper(Context context, FragmentAnimator animator) {
        this.context = context;
        enterAnim = load(animator != null ? animator.enter : 0);
        exitAnim = load(animator != null ? animator.exit : 0);
        popEnterAnim = load(animator != null ? animator.popEnter : 0);
        popExitAnim = load(animator != null ? animator.popExit : 0);
    }

    /** An animation that leaves the view as it is and ends at once. */
    public Animation getNoneAnim() {
        return new NoneAnimation(this);
    }

    private Animation load(int anim) {
        return anim == 0 ? getNoneAnim() : AnimationUtils.loadAnimation(context, anim);
    }
}
