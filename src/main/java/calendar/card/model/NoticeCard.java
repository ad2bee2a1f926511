package calendar.card.model;

import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.NoticeItem;

import java.util.List;

/** The "my reminders" card: the server's notice and the rows it shows, coming reminders first. */
public class NoticeCard {
    public MyNoticeEntity notice;
    public List<NoticeItem> items;

    public NoticeCard(MyNoticeEntity notice, List<NoticeItem> items) {
        this.notice = notice;
        this.items = items;
    }
}
