package calendar.card.data;

import android.content.Intent;

/** A fetched fortune tells the app (the tab's fortune card among it) through update_fortune. */
public class FortuneCallback implements app.calendar.home.data.FortuneCallback {
    private final FortuneLoader loader;

    public FortuneCallback(FortuneLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (loader.context != null) {
            loader.context.sendBroadcast(new Intent("com.shzf.calendar.action.update_fortune"));
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onComplete() {
    }
}
