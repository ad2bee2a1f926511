/*
 * Binds an ad card as a single image row. The picture loads with an ad-specific listener, and taps
 * go through a click handler for the ad.
 */
package calendar.card.binder;

import com.ralrazo.http.entity.ad.AdBase;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.device.DeviceUtils;
import calendar.card.model.AdCard;
import shared.common.util.click.PickerClickListener;

/** A big picture ad: its picture opens its link, and shows it once loaded. */
public class AdCardBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        AdBase ad = ((AdCard) value).ad;
        // The image is added with no URL or link; its picture is loaded separately on the next
        // line.
        android.widget.ImageView image = holder.addImage(null, 120, null);
        DeviceUtils.loadImageWithListener(holder.context(), ad.getImgUrl(), image, new AdImageListener(image, ad));
        image.setOnClickListener(new PickerClickListener(new AdClickHandler(image, ad)));
    }
}
