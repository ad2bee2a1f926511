package app.calendar.ad;

import com.ralrazo.home.view.HomeActivity;

import app.ads.core.interstitial.InterstitialAdController;
import app.ads.core.interstitial.api.InterstitialAd;

/**
 * The home screen's interstitial at a cold or hot start. It is pending from the moment it shows
 * until it closes; one that loads while the home screen is paused waits for needsRecheck, which
 * the home screen's onResume answers with ad.resume().
 */
public final class HotStartAd {
    public static final int AD_POSITION = 1201;
    public HomeActivity host;
    public boolean needsRecheck;
    public InterstitialAd ad;
    public boolean pending;

    public void show(HomeActivity host) {
        this.host = host;
        if (ad == null) {
            ad = new InterstitialAdController(host, AD_POSITION, () -> pending = false);
        }
        if (!((InterstitialAdController) ad).load()) {
            return;
        }
        pending = true;
        if (host.isResumed) {
            ad.resume();
        } else {
            needsRecheck = true;
        }
    }
}
