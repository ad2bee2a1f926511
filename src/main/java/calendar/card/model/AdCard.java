package calendar.card.model;

import com.ralrazo.http.entity.ad.AdBase;

/** A big picture ad card. */
public class AdCard {
    public final AdBase ad;

    public AdCard(AdBase ad) {
        this.ad = ad;
    }
}
