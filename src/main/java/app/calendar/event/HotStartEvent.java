package app.calendar.event;

/**
 * The app came back to the foreground after elapsedMillis in the background.
 */
public class HotStartEvent {
    public final long elapsedMillis;

    public HotStartEvent(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }
}
