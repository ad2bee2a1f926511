package app.weather.tab;

import android.text.TextUtils;

import com.drakeet.multitype.ItemViewDelegate;
import com.drakeet.multitype.JavaClassLinker;

import app.calendar.page.base.binder.PrimaryFeedBinder;
import app.calendar.page.base.binder.SecondaryFeedBinder;
import app.calendar.page.base.model.FeedCard;

/** The weather tab's feed: a card with a picture shows large, one without as text. */
public final class FeedCardLinker implements JavaClassLinker<FeedCard> {
    public static final FeedCardLinker INSTANCE = new FeedCardLinker();

    private FeedCardLinker() {
    }

    @Override
    public Class<? extends ItemViewDelegate<FeedCard, ?>> index(int position, FeedCard card) {
        return (Class) (TextUtils.isEmpty(card.item.getImgUrl()) ? SecondaryFeedBinder.class : PrimaryFeedBinder.class);
    }
}
