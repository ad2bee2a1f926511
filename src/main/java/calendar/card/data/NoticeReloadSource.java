/*
 * Reloads the notice by making the full calendar tab request, so each call also rewrites the
 * calendar tables, their versions and the cached answer. An answer without a notice card or notice
 * data becomes an IllegalStateException.
 */
package calendar.card.data;

import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.base.PosData;

import java.util.concurrent.Callable;

/** The notice of the calendar tab as the server has it now. */
public final class NoticeReloadSource implements Callable<MyNoticeEntity> {
    public static final NoticeReloadSource INSTANCE = new NoticeReloadSource();

    private NoticeReloadSource() {
    }

    @Override
    public MyNoticeEntity call() throws Exception {
        PosData<MyNoticeEntity> card = DataLoader.request().getCardNotice();
        if (card == null || card.getData() == null) {
            throw new IllegalStateException("no notice card");
        }
        return card.getData();
    }
}
