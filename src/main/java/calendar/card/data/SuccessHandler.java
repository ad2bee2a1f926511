/*
 * Passes a rebuilt notice card to the loader's host through onNoticeUpdated, and drops it if the
 * host has been cleared.
 */
package calendar.card.data;

import calendar.card.model.NoticeCard;
import io.reactivex.functions.Consumer;

/** Hands a rebuilt notice card to the loader's tab. */
public final class SuccessHandler<T extends NoticeCard> implements Consumer<T> {
    private final DataLoader loader;

    public SuccessHandler(DataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(T card) {
        if (loader.host != null) {
            loader.host.onNoticeUpdated(card);
        }
    }
}
