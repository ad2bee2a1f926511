package app.reminder.cache;

import android.util.LruCache;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.calendar.reminder.data.RepeatRules;
import app.calendar.reminder.model.CalendarEvent;
import app.calendar.util.CalendarDateUtils;

/**
 * The calendar tab's reminder text of a day: the title of the first reminder that occurs on it,
 * or null; worked out once a day from the events that the tab sets.
 */
public class TextProvider implements calendar.text.TextProvider {
    /** By date key (CalendarDateUtils.toDateKey); "" for a day without reminders. */
    public final LruCache<Integer, String> cache = new LruCache<>(512);
    public List<CalendarEvent> events;

    public String buildText(Calendar day) {
        int key = CalendarDateUtils.toDateKey(day);
        String text = cache.get(key);
        if (text == null) {
            text = "";
            Calendar start = CalendarDateUtils.getDayStart(day);
            long from = start.getTimeInMillis();
            start.add(Calendar.DATE, 1);
            for (CalendarEvent event : events == null ? Collections.<CalendarEvent>emptyList() : events) {
                long next = RepeatRules.nextOccurrence(event, from);
                if (next >= 0 && next < start.getTimeInMillis()) {
                    text = event.getTitle();
                    break;
                }
            }
            cache.put(key, text);
        }
        return text.isEmpty() ? null : text;
    }

    @Override
    public String getText(Calendar day) {
        return buildText(day);
    }
}
