package app.calendar.startup;

/**
 * When the home screen last refreshed the app's data (lastRefreshTime) and its own (lastHomeTime);
 * 0 for not yet.
 */
public final class StartupRecord {
    public static long lastRefreshTime;
    public static long lastHomeTime;

    private StartupRecord() {
    }
}
