package app.event;

/** Posted on EventBus when the calendar's holidays, festivals or date badges were updated. */
public class CalendarDbEvent {
}
