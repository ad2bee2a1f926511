/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The activity that hosts ISupportFragments.
 */
public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    /** The animator that fragments without their own use. */
    FragmentAnimator getFragmentAnimator();
}
