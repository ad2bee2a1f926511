package app.adsdk.core.config;

/** Whether the ad component has been started, and whether ads are on. */
public final class AdSdkState {
    public static boolean initialized;
    public static boolean enabled = true;

    private AdSdkState() {
    }
}
