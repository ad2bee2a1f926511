package calendar.card.model;

import java.util.Calendar;

/** A calendar tab card that shows something of the selected day; the tab sets the day. */
public class CalendarCard {
    public Calendar selectedDate;

    public CalendarCard(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }
}
