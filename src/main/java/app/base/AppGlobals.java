package app.base;

import android.app.Application;

/**
 * The application, set once when it is created, for code that has no Context at hand.
 */
public final class AppGlobals {
    public static Application application;

    private AppGlobals() {
    }
}
