/*
 * Fills the festival card with its title and one 120dp-tall picture per FestivalImage. The
 * pictures share the horizontal row's width, and each one opens its detail URL.
 */
package calendar.card.binder;

import com.ralrazo.http.entity.tab.CalendarTabEntity;
import com.shzf.calendar.R;

import calendar.card.model.TipsCard;

/** The festival card: the festival's picture, which opens its details. */
public class TipsCardBinder extends TextCardBinder {

    @Override
    public void bind(TextCardHolder holder, Object value) {
        holder.setTitle(holder.context().getString(R.string.calendar_card_festival), null, null);
        for (CalendarTabEntity.FestivalImage image : ((TipsCard) value).images) {
            addImage(holder, image);
        }
    }

    /**
     * Subclasses can override this to add each festival picture in a different way.
     */
    protected void addImage(TextCardHolder holder, CalendarTabEntity.FestivalImage image) {
        holder.addImage(image.getImgUrl(), 120, image.getDetailUrl());
    }
}
