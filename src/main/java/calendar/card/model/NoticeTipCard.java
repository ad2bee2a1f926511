package calendar.card.model;

import java.util.Calendar;

/** The fortune card: the fortune profile's score of the selected day. */
public class NoticeTipCard extends CalendarCard {
    public NoticeTipCard(Calendar selectedDate) {
        super(selectedDate);
    }
}
