package app.ads.core.interstitial.api;

/** An interstitial ad held by its screen. */
public interface InterstitialAd {
    /** Shows the ad if it has loaded and hasn't shown yet. */
    void resume();
}
