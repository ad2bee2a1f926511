package app.base;

import android.app.Application;

/**
 * The application, set once when it is created, for code that has no Context at hand.
 */
public final class AppGlobals {
    public static Application application;
    /** Whether the user has agreed to the privacy policy; until then no outside SDK starts. */
    public static boolean privacyAgreed;

    private AppGlobals() {
    }

    public static void onPrivacyAgreed() {
        privacyAgreed = true;
    }
}
