package app.header.model;

/** The calendar tab's first row: the month pager and the calendar's link banner. */
public class CalendarHeader {
}
