/*
 * Binds an IndexCard to card_weather_index by refilling its ll_life_index LinearLayout with one
 * item_weather_index row per index, each row showing the name, the description and the suggestion.
 * buildCards makes this card only from the first lifestyle entry's data, and only when that data
 * is not empty.
 */
package app.calendar.page.weather.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.http.entity.weather.WeatherDetailEntity;
import com.shzf.calendar.R;

import app.calendar.page.weather.card.IndexCard;
import app.core.widget.adapter.ItemBinder;

/** The life indexes, a row each: name, level and advice. */
public class IndexCardBinder extends ItemBinder<IndexCard, IndexCardBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.card_weather_index, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, IndexCard card) {
        LinearLayout list = holder.indexesView;
        // Cleared first, because a recycled holder still holds the rows of its last card.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (WeatherDetailEntity.LifeIndex index : card.indexes) {
            // Inflated against the list without attaching, so each row gets LinearLayout params;
            // the list.addView call that follows adds it in order.
            View item = inflater.inflate(R.layout.item_weather_index, list, false);
            ((TextView) item.findViewById(R.id.tv_index_name)).setText(index.getName());
            ((TextView) item.findViewById(R.id.tv_index_desc)).setText(index.getDesc());
            ((TextView) item.findViewById(R.id.tv_index_suggest)).setText(index.getSuggest());
            list.addView(item);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final LinearLayout indexesView;

        public Holder(View itemView) {
            super(itemView);
            indexesView = itemView.findViewById(R.id.ll_life_index);
        }
    }
}
