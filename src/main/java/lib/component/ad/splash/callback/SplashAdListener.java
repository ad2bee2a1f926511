package lib.component.ad.splash.callback;

/** What a splash ad reports to its screen, from its loading to its close. */
public interface SplashAdListener {
    void onAdPresent();

    void onAdClick();

    /** The ad is over: its time ran out, or it was skipped. */
    void onAdClose();

    void onAdFailed(int code);

    void onAdLoaded();

    void onAdSkip();

    /** Once a second while the ad shows, with the whole seconds left, as the skip text shows them. */
    void onAdTick(int secondsLeft);
}
