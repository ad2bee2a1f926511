package app.adsdk.core.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralrazo.http.entity.ad.AdBase;
import com.shzf.calendar.R;

import app.ad.listener.AdClickHandler;
import app.adsdk.core.feed.request.FeedAdRequest;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;
import shared.common.util.click.PickerClickListener;

/**
 * Loads a feed ad into its request's container: a card with the ad's image and title that opens
 * the ad's link on a tap and goes on its close button. The backup slot is asked when the slot
 * gets no ad.
 */
public final class FeedAdLoader {
    public void load(FeedAdRequest request) {
        AdBase ad = AdComponent.request(request.adType, request.slotId);
        if (ad == null) {
            ad = AdComponent.request(request.adType, request.backupSlotId);
        }
        if (ad == null || !ad.isValid()) {
            request.listener.onAdFailed();
            return;
        }
        Context context = request.activity != null ? request.activity : request.container.getContext();
        View card = LayoutInflater.from(context).inflate(R.layout.layout_ad_card, request.container, false);
        if (request.widthDp > 0) {
            card.getLayoutParams().width = DeviceUtils.dpToPx(request.widthDp);
        }
        ((TextView) card.findViewById(R.id.tv_ad_title)).setText(ad.title);
        card.findViewById(R.id.tv_ad_close).setOnClickListener(v -> request.listener.onAdClose());
        card.setOnClickListener(new PickerClickListener(new AdClickHandler(card, ad)));
        request.container.removeAllViews();
        request.container.addView(card);
        request.listener.ad = ad;
        ImageView image = card.findViewById(R.id.iv_ad_image);
        if (request.widthDp > 0) {
            // Glide takes the request's width: a container that is still hidden never sizes the image.
            DeviceUtils.loadImageWithListeners(context, ad.imgUrl, image, request.listener,
                    new RequestOptions().override(DeviceUtils.dpToPx(request.widthDp), Target.SIZE_ORIGINAL));
        } else {
            DeviceUtils.loadImageWithListener(context, ad.imgUrl, image, request.listener);
        }
    }
}
