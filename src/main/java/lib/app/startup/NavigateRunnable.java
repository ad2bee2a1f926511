package lib.app.startup;

import com.ralrazo.startup.SplashActivity;

/**
 * Leaves the splash screen once its wait is over.
 */
public class NavigateRunnable implements Runnable {
    private final SplashActivity activity;

    public NavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.navigateNext(activity);
    }
}
