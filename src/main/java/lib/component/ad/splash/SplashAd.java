/*
 * load() asks AdComponent for an ad under codeId, then under backupCodeId. It reports NO_AD if
 * neither gives a valid one. Otherwise it reports loaded, adds a full-size cropped image and wires
 * its clicks. It then starts tick(), which reports the seconds left and reposts itself every
 * second through ThreadUtils. The closed flag, shared by tick and close, makes onAdClose fire
 * once, whether time runs out or skip is tapped.
 */
package lib.component.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.http.entity.ad.AdBase;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.base.thread.ThreadUtils;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import lib.component.ad.splash.callback.SplashAdListener;
import shared.common.util.click.PickerClickListener;

/**
 * A splash ad request: load() fills the container with the ad's image for the ad's duration,
 * ticking each second, until it runs out or the skip view is tapped; a tap on the image opens
 * the ad's link.
 */
public final class SplashAd {
    public final int adPosition;
    public final String codeId;
    public final String backupCodeId;
    public final Activity activity;
    public final ViewGroup container;
    public final TextView skipView;
    public final int adType;
    public final boolean hotStart;
    public final SplashAdListener listener;
    /**
     * Starts at the ad's duration. onAdTick gets the value before each decrement.
     */
    private int secondsLeft;
    private boolean closed;

    public SplashAd(int adPosition, String codeId, String backupCodeId, Activity activity, ViewGroup container,
                    TextView skipView, int adType, boolean hotStart, SplashAdListener listener) {
        this.adPosition = adPosition;
        this.codeId = codeId;
        this.backupCodeId = backupCodeId;
        this.activity = activity;
        this.container = container;
        this.skipView = skipView;
        this.adType = adType;
        this.hotStart = hotStart;
        this.listener = listener;
    }

    public void load() {
        AdBase ad = AdComponent.request(adPosition, codeId);
        if (ad == null) {
            ad = AdComponent.request(adPosition, backupCodeId);
        }
        // The backup is asked only when the first request returns null. A non-null but invalid
        // first ad fails here without trying it.
        if (ad == null || !ad.isValid()) {
            listener.onAdFailed(AdComponent.NO_AD);
            return;
        }
        listener.onAdLoaded();
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DeviceUtils.loadImageWithListener(activity, ad.imgUrl, image, new AdImageListener(image, ad));
        AdClickHandler clickHandler = new AdClickHandler(image, ad);
        image.setOnClickListener(new PickerClickListener(v -> {
            clickHandler.onClick(v);
            listener.onAdClick();
        }));
        if (skipView != null) {
            skipView.setOnClickListener(v -> close(true));
        }
        secondsLeft = ad.duration;
        listener.onAdPresent();
        tick();
    }

    private void tick() {
        if (closed) {
            return;
        }
        // Example: a duration of 3 reports 3, 2, 1, then closes one second after the last tick. A
        // duration of 0 or less closes at once with no tick.
        if (secondsLeft <= 0) {
            close(false);
            return;
        }
        listener.onAdTick(secondsLeft--);
        ThreadUtils.postDelayed(this::tick, 1000L);
    }

    private void close(boolean skipped) {
        if (closed) {
            return;
        }
        // Set before the callbacks, so an already posted tick returns early and a second skip tap
        // does nothing.
        closed = true;
        if (skipped) {
            listener.onAdSkip();
        }
        listener.onAdClose();
    }
}
