package app.card.model;

import com.ralrazo.http.entity.ad.AdBase;

import java.util.List;

/** A row of banner ads; layoutType is how many share the row (1 single, 3 triple, else double). */
public class CardItem {
    public final List<AdBase> ads;
    public final int layoutType;

    public CardItem(List<AdBase> ads) {
        this.ads = ads;
        this.layoutType = ads.size();
    }
}
