/*
 * Runs the hot-search screen over the lock screen. It adds show-when-locked and dismiss-keyguard
 * window flags through the setupWindow hook. It also keeps a ScreenTimer running, started with
 * 60000 ms, while the activity is started.
 */
package com.sdk.adsdk.infoflow.hotsearch;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import lib.ad.sdk.timer.ScreenTimer;
import lib.core.env.SystemFlags;

public final class LockHotSearchActivity extends HotSearchActivity {
    public static final LockHotSearchLauncher lockLauncher = new LockHotSearchLauncher(null);

    @Override
    public void setupWindow() {
        final Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // setShowWhenLocked is called only where SystemFlags reports support; the two window
            // flags above are added in every case.
            if (SystemFlags.showWhenLockedSupported) {
                setShowWhenLocked(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenTimer.startTimer(this, 60000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start in onStart, so each started period starts and stops the timer once.
        ScreenTimer.stopTimer(this);
    }

    public static final class LockHotSearchLauncher {

        public LockHotSearchLauncher(DefaultConstructorMarker marker) {
        }

        public LockHotSearchLauncher() {
        }

        /**
         * Works like the base launcher but targets this class; a null context is ignored and
         * launch failures are swallowed.
         */
        public final void startActivity(Context context) {
            if (context == null) return;
            try {
                Intent intent = new Intent(context, LockHotSearchActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
    }
}
