package app.ads.core.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.http.entity.ad.AdBase;
import com.shzf.calendar.R;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.ads.core.interstitial.api.InterstitialAd;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import shared.common.util.click.PickerClickListener;

/**
 * An interstitial ad over an activity: load() asks for an ad, resume() shows it once in a dialog
 * with its image, which opens its link on a tap, and title, until its close button; then onClose runs.
 */
public final class InterstitialAdController implements InterstitialAd {
    private final Activity activity;
    private final int position;
    private final Runnable onClose;
    private volatile AdBase ad;

    public InterstitialAdController(Activity activity, int position, Runnable onClose) {
        this.activity = activity;
        this.position = position;
        this.onClose = onClose;
    }

    /** Asks for an ad unless one is waiting; false when there is none. */
    public boolean load() {
        if (ad == null) {
            AdBase next = AdComponent.request(position, null);
            ad = next != null && next.isValid() ? next : null;
        }
        return ad != null;
    }

    @Override
    public void resume() {
        AdBase shown = ad;
        if (shown == null || !DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        ad = null;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.layout_ad_card);
        ImageView image = dialog.findViewById(R.id.iv_ad_image);
        ((TextView) dialog.findViewById(R.id.tv_ad_title)).setText(shown.title);
        image.setOnClickListener(new PickerClickListener(new AdClickHandler(image, shown)));
        dialog.findViewById(R.id.tv_ad_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        DeviceUtils.loadImageWithListener(activity, shown.imgUrl, image, new AdImageListener(image, shown));
        dialog.show();
    }
}
