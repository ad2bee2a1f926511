package app.card.binder;

import android.widget.ImageView;

import com.ralrazo.http.entity.ad.AdBase;

import app.ad.listener.AdClickHandler;
import app.card.model.CardItem;
import calendar.card.binder.TextCardBinder;
import shared.common.util.click.PickerClickListener;

/** A row of banner ads sharing the width, each opening its link; two to a row. */
public class DoubleCardBinder extends TextCardBinder {

    /** The height of a picture of this row. */
    protected int heightDp() {
        return 80;
    }

    @Override
    public void bind(TextCardHolder holder, Object value) {
        for (AdBase ad : ((CardItem) value).ads) {
            ImageView image = holder.addImage(ad.getImgUrl(), heightDp(), null);
            image.setOnClickListener(new PickerClickListener(new AdClickHandler(image, ad)));
        }
    }
}
