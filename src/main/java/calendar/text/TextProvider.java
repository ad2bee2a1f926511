package calendar.text;

import java.util.Calendar;

/**
 * The reminder text a calendar cell shows for a day, or null. The calendar tab's reminder cache
 * (app.reminder.cache.TextProvider, written with the reminder model) gives it.
 */
public interface TextProvider {
    String getText(Calendar day);
}
