package lib.calendar.event;

/**
 * Posted on the EventBus after each upgrade check with whether a newer version is out.
 */
public final class UpgradeEvent {
    public final boolean upgraded;

    public UpgradeEvent(boolean upgraded) {
        this.upgraded = upgraded;
    }
}
