/*
 * Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: only what the
 * app's DelegateFragment and its host activity use, written for them.
 */
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.queue.Action;

/**
 * Runs fragment transactions in order on the main thread.
 */
public class TransactionDelegate {
    public final ISupportActivity support;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TransactionDelegate(ISupportActivity activity) {
        this.support = activity;
    }

    /** Runs the action after those already queued, once the manager may change its state. */
    public void enqueue(FragmentManager manager, Action action) {
        handler.post(() -> {
            if (!manager.isStateSaved() && !manager.isDestroyed()) {
                action.run();
            }
        });
    }
}
