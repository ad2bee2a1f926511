/*
 * Builds the daily forecast card in code rather than from a layout. A DailyWeatherViewContainer
 * holds a trendView and a listView. Each bind passes the whole day list to the trend view and
 * rebuilds the list view with one DailyWeatherListItemView per day, so both styles always hold the
 * same days.
 */
package app.calendar.page.weather.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.home.weather.view.daily.DailyWeatherListItemView;
import com.ralrazo.home.weather.view.daily.DailyWeatherViewContainer;
import com.ralrazo.http.entity.weather.WeatherDetailEntity;

import app.calendar.page.weather.card.DailyCard;
import app.core.widget.adapter.ItemBinder;

/** The daily forecast in both styles, the trend chart and the list; the card shows the one chosen. */
public class DailyCardBinder extends ItemBinder<DailyCard, DailyCardBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        DailyWeatherViewContainer container = new DailyWeatherViewContainer(parent.getContext(), null, 0);
        // The container is not inflated against the parent, so it needs RecyclerView.LayoutParams
        // of its own: full width, and height from its content.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(container);
    }

    @Override
    public void onBindViewHolder(Holder holder, DailyCard card) {
        holder.container.trendView.setWeatherData(card.days);
        // Holders are recycled, so the rows of the card bound before are removed first; without
        // this the days of each bind would pile up.
        holder.container.listView.removeAllViews();
        for (WeatherDetailEntity.DailyWeather day : card.days) {
            DailyWeatherListItemView row = new DailyWeatherListItemView(holder.container.getContext(), null, 0);
            row.bindDailyWeather(day);
            holder.container.listView.addView(row);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final DailyWeatherViewContainer container;

        public Holder(DailyWeatherViewContainer container) {
            super(container);
            this.container = container;
        }
    }
}
