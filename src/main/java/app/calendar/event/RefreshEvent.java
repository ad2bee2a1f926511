package app.calendar.event;

/** Posted on EventBus when a reminder went off, so that the screens showing reminders refresh. */
public class RefreshEvent {
    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
