package app.ads.core.interstitial;

/** Loads a controller's next ad, off the main thread. */
public final class InterstitialAdTask implements Runnable {
    private final InterstitialAdController controller;

    public InterstitialAdTask(InterstitialAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.load();
    }
}
