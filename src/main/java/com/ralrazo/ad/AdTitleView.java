/*
 * Shows one ad from AdComponent as an image and a title in this horizontal bar, and hides the bar
 * when the slot gives no valid ad. The ad field it keeps decides whether setAdVisibility may show
 * the bar later.
 */
package com.ralrazo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.http.entity.ad.AdBase;
import com.shzf.calendar.R;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import shared.common.util.click.PickerClickListener;

/** A small ad in a title bar: its image and title, which open its link on a tap. */
public class AdTitleView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    /**
     * Null until loadAd finds a valid ad, and set back to null when it doesn't.
     */
    private AdBase ad;

    public AdTitleView(Context context) {
        this(context, null);
    }

    public AdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children to this view, so the two lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_ad_title, this);
        imageView = findViewById(R.id.iv_ad_image);
        titleView = findViewById(R.id.tv_ad_title);
    }

    public void loadAd(int position) {
        ad = AdComponent.request(position, null);
        if (ad == null || !ad.isValid()) {
            ad = null;
            setVisibility(View.GONE);
            return;
        }
        titleView.setText(ad.title);
        setOnClickListener(new PickerClickListener(new AdClickHandler(this, ad)));
        // The image goes into the inner ImageView, while the listener gets the whole bar.
        DeviceUtils.loadImageWithListener(getContext(), ad.imgUrl, imageView, new AdImageListener(this, ad));
    }

    /** Shows or hides the ad; without an ad the view stays hidden. */
    public void setAdVisibility(int visibility) {
        setVisibility(ad != null ? visibility : View.GONE);
    }
}
