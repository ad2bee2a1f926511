/*
 * Click listener for one lucky-day holder. It reads the tapped item from that holder's adapter.
 * When the item is a CardItem and the binder has an activity, it opens the query results for the
 * item's title (passing true) and records the click statistic.
 */
package calendar.card.binder;

import android.view.View;
import android.widget.AdapterView;

import com.ralrazo.http.entity.card.CardCommon;
import com.ralrazo.luckday.activity.LuckDayQueryResultActivity;

/** A tapped lucky-day item opens the days that suit its matter (its title). */
public class LuckDayItemClickListener implements AdapterView.OnItemClickListener {
    private final CardLuckDayBinder binder;
    private final CardLuckDayBinder.LuckDayViewHolder holder;

    public LuckDayItemClickListener(CardLuckDayBinder binder, CardLuckDayBinder.LuckDayViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = holder.getAdapter().getItem(position);
        // Items of any other type, or taps while binder.activity is null, do nothing and send no
        // statistic.
        if (item instanceof CardCommon.CardItem && binder.activity != null) {
            LuckDayQueryResultActivity.startActivity(binder.activity, ((CardCommon.CardItem) item).getTitle(), true);
            ((CardCommon.CardItem) item).onStatistic("tabcalendar_cardluckday_click");
        }
    }
}
