/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment that is told when the user can see it and when back is pressed.
 */
public interface ISupportFragment {

    /** The enter animation has ended. */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** The fragment is visible for the first time: its first data may load. */
    void onLazyInitView(Bundle savedInstanceState);

    /** A fragment started for a result has delivered it. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Back was pressed while this fragment is shown; true if it handled it. */
    boolean onBackPressedSupport();

    /** The fragment became visible to the user. */
    void onSupportVisible();

    /** The fragment stopped being visible to the user. */
    void onSupportInvisible();

    FragmentAnimator onCreateFragmentAnimator();

    /** Whether the fragment is visible to the user now. */
    boolean isSupportVisible();

    SupportFragmentDelegate getSupportDelegate();
}
