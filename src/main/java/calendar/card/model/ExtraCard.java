package calendar.card.model;

import com.ralrazo.http.entity.ad.AdBase;

/** An image-text ad card: the ad's picture beside its title. */
public class ExtraCard extends AdCard {
    public ExtraCard(AdBase ad) {
        super(ad);
    }
}
