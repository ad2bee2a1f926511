package app.calendar.tab;

import androidx.annotation.NonNull;

import calendar.card.model.NoticeCard;

/** What the calendar tab hears from its DataLoader, on the main thread. */
public interface CalendarTabListener {
    /** A Pair of the tab's CalendarTabEntity and its card list. */
    void onTabDataLoaded(Object data);

    void onNoticeUpdated(@NonNull NoticeCard card);
}
