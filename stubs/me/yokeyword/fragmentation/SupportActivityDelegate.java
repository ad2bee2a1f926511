/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

/**
 * The host activity's state shared by its fragments.
 */
public class SupportActivityDelegate {
    public final ISupportActivity a;
    /** Shared by all fragments of the activity, made by the first that attaches. */
    public TransactionDelegate e;
    /** Background of a fragment's root view when it has none; 0 takes the theme's. */
    public int g;
    /** Set while several fragments pop at once, so that none of them animates. */
    public boolean c;
    /** Whether fragments take touches; cleared while an enter animation runs. */
    public boolean d = true;

    public SupportActivityDelegate(ISupportActivity activity) {
        this.a = activity;
    }
}
