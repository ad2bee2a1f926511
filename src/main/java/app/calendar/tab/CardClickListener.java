/*
 * Routes taps on the calendar tab's cards: the almanac card opens the almanac for the fragment's
 * selected day and the fortune card follows the fortune deep link, each logging its own click
 * statistic; other items do nothing.
 */
package app.calendar.tab;

import android.net.Uri;
import android.view.View;

import app.calendar.home.almanac.AlmanacLauncher;
import app.calendar.support.AppHelper;
import app.device.DeviceUtils;
import app.core.widget.adapter.ItemAdapter;
import calendar.card.model.DateCard;
import calendar.card.model.NoticeTipCard;

/** A tap on the almanac card opens the almanac tab at the selected day; on the fortune card, the fortune. */
public class CardClickListener implements ItemAdapter.OnItemClickListener {
    private final TabCalendarFragment fragment;

    public CardClickListener(TabCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (item instanceof DateCard) {
            // selectedCalendar is read at tap time, so the almanac opens on the day selected when
            // tapped.
            AlmanacLauncher.open(view.getContext(), fragment.selectedCalendar);
            DeviceUtils.statEvent("tabcalendar_cardhuangli_click");
        } else if (item instanceof NoticeTipCard) {
            AppHelper.handleDeepLink(view.getContext(), Uri.parse("com.shzf.calendar://fortune/android"));
            DeviceUtils.statEvent("tabcalendar_cardfortune_click");
        }
    }
}
