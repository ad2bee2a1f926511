/*
 * Binds server cards into a vertical LinearLayout built in code rather than inflated. On every
 * bind it rebuilds the layout's children through CardViews and tags clicks with the
 * "tabcalendar_card_click" statistic key.
 */
package calendar.card.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.http.entity.card.CardCommon;

import app.calendar.page.base.binder.BaseCardBinder;
import calendar.card.adapter.CardViews;

/** A server card (tools, and by its type mall or pray) laid out as CardViews lays it. */
public class DefaultCardBinder extends BaseCardBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams make the row span the list's width and wrap its content's
        // height.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the layout.
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // A recycled row still holds the views of the card it showed last. Clearing it first keeps
        // those from stacking with the new card's views.
        layout.removeAllViews();
        CardViews.add(layout, (CardCommon) value, "tabcalendar_card_click");
    }
}
