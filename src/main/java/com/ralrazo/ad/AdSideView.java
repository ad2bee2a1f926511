package com.ralrazo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralrazo.http.entity.ad.AdBase;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import shared.common.util.click.PickerClickListener;

/** A floating side ad: it shows its ad's image, opens its link on a tap, and hides after the ad's duration. */
public class AdSideView extends AppCompatImageView {
    public final Runnable hideRunnable = () -> setVisibility(View.GONE);
    private AdBase ad;

    public AdSideView(Context context) {
        super(context);
    }

    public AdSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int position) {
        ad = AdComponent.request(position, null);
        if (ad == null || !ad.isValid()) {
            ad = null;
            setVisibility(View.GONE);
            return;
        }
        setOnClickListener(new PickerClickListener(new AdClickHandler(this, ad)));
        DeviceUtils.loadImageWithListener(getContext(), ad.imgUrl, this, new AdImageListener(this, ad));
        startAutoHide();
    }

    /** Hides the view the ad's duration from now. */
    public void startAutoHide() {
        removeCallbacks(hideRunnable);
        if (ad != null) {
            postDelayed(hideRunnable, ad.duration * 1000L);
        }
    }
}
