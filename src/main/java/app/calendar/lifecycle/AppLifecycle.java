package app.calendar.lifecycle;

import app.main.stats.page.PageTracker;

public final class AppLifecycle {
    /** True while the home screen is resumed. */
    public static boolean isForeground;
    public static final PageTracker pageTracker = new PageTracker();

    private AppLifecycle() {
    }
}
