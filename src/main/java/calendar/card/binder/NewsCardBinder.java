package calendar.card.binder;

/** The pray card: its items as rows of picture, title and text. */
public class NewsCardBinder extends DefaultCardBinder {
}
