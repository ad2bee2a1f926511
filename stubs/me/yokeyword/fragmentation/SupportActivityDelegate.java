/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

/**
 * The host activity's state shared by its fragments.
 */
public class SupportActivityDelegate {
    public final ISupportActivity support;
    /** Shared by all fragments of the activity, made by the first that attaches. */
    public TransactionDelegate transactionDelegate;
    /** Background of a fragment's root view when it has none; 0 takes the theme's. */
    public int defaultFragmentBackground;
    /** Set while several fragments pop at once, so that none of them animates. */
    public boolean popMultipleNoAnim;
    /** Whether fragments take touches; cleared while an enter animation runs. */
    public boolean fragmentClickable = true;

    public SupportActivityDelegate(ISupportActivity activity) {
        this.support = activity;
    }
}
