/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation.queue;

import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.TransactionDelegate;

/**
 * A queued change to a fragment manager's stack.
 */
public class Action {
    public static final int ACTION_POP = 1;

    public final TransactionDelegate delegate;
    public final int action;
    public final FragmentManager manager;
    public final FragmentManager targetManager;

    public Action(TransactionDelegate delegate, int action, FragmentManager manager, FragmentManager targetManager) {
        this.delegate = delegate;
        this.action = action;
        this.manager = manager;
        this.targetManager = targetManager;
    }

    public void run() {
        if (action == ACTION_POP) {
            targetManager.popBackStackImmediate();
        }
    }
}
