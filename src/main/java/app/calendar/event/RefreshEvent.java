package app.calendar.event;

import com.ralrazo.http.entity.NoticeItem;

/**
 * Posted on EventBus when a reminder went off, so that the screens showing reminders refresh; a
 * lamp, when given, is the lit lamp whose notice is to be reloaded.
 */
public class RefreshEvent {
    public final boolean refresh;
    public NoticeItem.NoticeLamp lamp;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
