package calendar.card.binder;

/** The mall card: its items as pictures, two to a row. */
public class ActivityCardBinder extends DefaultCardBinder {
}
