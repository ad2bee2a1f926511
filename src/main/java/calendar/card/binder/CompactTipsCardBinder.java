package calendar.card.binder;

import com.ralrazo.http.entity.tab.CalendarTabEntity;

/** The festival card of several festivals: a row of their icons. */
public class CompactTipsCardBinder extends TipsCardBinder {

    @Override
    protected void addImage(TextCardHolder holder, CalendarTabEntity.FestivalImage image) {
        holder.addImage(image.getIconUrl(), 48, image.getDetailUrl());
    }
}
