/*
 * RxJava mapping step that turns a reloaded notice into a NoticeCard. It runs NoticeCallable on
 * the calling thread, which also updates the loader's notice field.
 */
package calendar.card.data;

import com.ralrazo.http.entity.MyNoticeEntity;

import calendar.card.model.NoticeCard;
import io.reactivex.functions.Function;

/** Builds the loader's notice card from a reloaded notice. */
public final class NoticeReloadMapper implements Function<MyNoticeEntity, NoticeCard> {
    private final DataLoader loader;

    public NoticeReloadMapper(DataLoader loader) {
        this.loader = loader;
    }

    @Override
    public NoticeCard apply(MyNoticeEntity notice) {
        return new NoticeCallable(notice, loader).call();
    }
}
