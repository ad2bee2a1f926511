package calendar.card.model;

import com.ralrazo.http.entity.tab.CalendarTabEntity;

import java.util.List;

/** The festival card: one festival's picture, or a row of icons (compact) when there are several. */
public class TipsCard {
    public final List<CalendarTabEntity.FestivalImage> images;
    public final boolean compact;

    public TipsCard(List<CalendarTabEntity.FestivalImage> images) {
        this.images = images;
        this.compact = images.size() > 1;
    }
}
