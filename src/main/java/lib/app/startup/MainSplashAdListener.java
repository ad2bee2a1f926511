package lib.app.startup;

import com.ralrazo.startup.SplashActivity;

import lib.component.ad.splash.callback.SplashAdListener;

/**
 * The main splash ad (1101): its ticks drive the skip countdown; when it closes the screen moves
 * on; when it fails the fallback ad (1102) may be shown, at once or on the next resume.
 */
public class MainSplashAdListener implements SplashAdListener {
    private final SplashActivity activity;

    public MainSplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
        activity.adFinished = true;
        activity.proceedNext();
    }

    @Override
    public void onAdFailed(int code) {
        activity.canShowAd = true;
        activity.loadFallbackAd();
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdTick(int secondsLeft) {
        SplashActivity.updateSkipCountdown(activity, secondsLeft);
    }
}
