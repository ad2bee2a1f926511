package app.calendar.tab;

import app.core.widget.adapter.ItemAdapter;
import app.device.DeviceUtils;
import app.header.model.CalendarHeader;

/** Counts each card of the tab that comes on screen, by its kind. */
public class CardViewListener implements ItemAdapter.OnItemShowListener {
    private final TabCalendarFragment fragment;

    public CardViewListener(TabCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemShow(Object item) {
        if (fragment.isAdded() && !(item instanceof CalendarHeader)) {
            DeviceUtils.statEventWithName("tabcalendar_card_show", item.getClass().getSimpleName());
        }
    }
}
