package app.calendar.page.base.model;

import com.ralrazo.http.entity.card.CardCommon;

/** One entry of a page's feed, a card of the server's list that opens its link. */
public class FeedCard {
    public final CardCommon.CardItem item;

    public FeedCard(CardCommon.CardItem item) {
        this.item = item;
    }
}
