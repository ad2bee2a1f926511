package calendar.card.model;

import com.ralrazo.http.entity.tab.CalendarTabEntity;

import java.util.Calendar;

/** The almanac card: the selected day's lunar date and what suits it; belneTor is the server's part. */
public class DateCard extends CalendarCard {
    public final CalendarTabEntity.CardBelneTor belneTor;

    public DateCard(Calendar selectedDate, CalendarTabEntity.CardBelneTor belneTor) {
        super(selectedDate);
        this.belneTor = belneTor;
    }
}
