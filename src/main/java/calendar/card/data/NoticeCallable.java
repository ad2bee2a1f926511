/*
 * Collects the user's calendar events and keys each one by its next occurrence after now in a
 * TreeMap, so they come out soonest first. The first REMINDER_ROWS become NoticeItems linking to
 * their reminder detail, and the server's notice list follows. It also stores the notice on the
 * DataLoader, on the first build and on every reload.
 */
package calendar.card.data;

import com.ralrazo.http.entity.MyNoticeEntity;
import com.ralrazo.http.entity.NoticeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import app.base.AppGlobals;
import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.AppUtils;
import calendar.card.model.NoticeCard;

/**
 * Builds the notice card: the next three reminders to go off, each opening its reminder, then
 * the server's notices. It reads the reminders, so it runs off the main thread.
 */
public final class NoticeCallable implements Callable<NoticeCard> {
    /**
     * Caps only the reminder rows; the server's notices after them are not limited.
     */
    static final int REMINDER_ROWS = 3;

    private final MyNoticeEntity notice;
    private final DataLoader loader;

    public NoticeCallable(MyNoticeEntity notice, DataLoader loader) {
        this.notice = notice;
        this.loader = loader;
    }

    @Override
    public NoticeCard call() {
        // Keyed by time, two events with the same next occurrence collide, and the one later in
        // the query order replaces the earlier.
        TreeMap<Long, CalendarEvent> coming = new TreeMap<>();
        long now = System.currentTimeMillis();
        List<CalendarEvent> events = AppUtils.queryCalendarEvents(AppGlobals.application);
        for (CalendarEvent event : events == null ? new ArrayList<CalendarEvent>() : events) {
            long next = RepeatRules.nextOccurrence(event, now);
            // A negative result means the event has no coming occurrence, so it is left out.
            if (next >= 0) {
                coming.put(next, event);
            }
        }
        List<NoticeItem> items = new ArrayList<>();
        // For example, 3 May at 09:05 formats as "05-03 09:05".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        for (Long time : coming.keySet()) {
            // With five coming events, only the three earliest become rows.
            if (items.size() == REMINDER_ROWS) {
                break;
            }
            CalendarEvent event = coming.get(time);
            // The link carries the event's id as key_reminder_id, so tapping a row opens that
            // reminder.
            items.add(new NoticeItem(0, 0, 0, event.getTitle(), format.format(new Date(time)), null,
                    "com.shzf.calendar://reminderdetail/android?key_reminder_id=" + event.eventId, null));
        }
        // A null notice list adds nothing, which leaves only the reminder rows.
        if (notice.getNoticeList() != null) {
            items.addAll(notice.getNoticeList());
        }
        loader.notice = notice;
        return new NoticeCard(notice, items);
    }
}
