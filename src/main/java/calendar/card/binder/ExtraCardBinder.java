package calendar.card.binder;

import calendar.card.model.ExtraCard;

/** An image-text ad: the ad's title over its picture. */
public class ExtraCardBinder extends AdCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        holder.setText(((ExtraCard) value).ad.getTitle());
        super.bind(holder, value);
    }
}
